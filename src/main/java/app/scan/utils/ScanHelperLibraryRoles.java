package app.scan.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EdgeEffect;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.pro.ProScanWorker;
import com.melratia.trojanscanner.pro.ScanSessionPrefs;
import com.melratia.trojanscanner.changes.DexScanResult;
import com.melratia.trojanscanner.scan.persistence.ManualScanCodes;
import com.melratia.trojanscanner.util.MarkerInterface;
import com.melratia.trojanscanner.util.SentinelInterface;
import com.melratia.trojanscanner.util.StackTraceIOException;

import app.billing.TaskDispatcher;
import app.scan2.AppInfo;
import app.scan2.DexPatternUtils;
import app.scan2.Permission;
import app.scan2.Report;
import app.scan2.RuleGroups;
import app.scan5.BillingServiceHelper;
import app.scan5.SignatureUpdateTask;
import app.scan6.ManifestState;
import app.support.AppHelpers;
import autoscan.ScanFinding;
import scanmodel.ScanRecord;
import app.summary.ScanIssue;
import app.summary.ScanResult;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.URI;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLException;

/**
 * Subclasses supply the screen accessors. The static helpers keep no state of their own.
 */
/**
 * Moved out of ScanHelper, out of the build: buildSummaryText (app code, caller
 * app.history.ScanResultAdapter) needs the missing app.summary.ScanResult/ScanIssue; move it back
 * into ScanHelper once app.summary exists.
 */
abstract class ScanHelperLibraryRoles {

}
