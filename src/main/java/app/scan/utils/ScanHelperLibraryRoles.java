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

    public static String buildSummaryText(Context context, ScanResult result, boolean includeDate) {
        int i;
        List parts = new ArrayList();
        for (Object issue : result.issues) {
            // The mapping uses ordinals, so reordering ScanIssue changes which text is shown.
            // Ordinal 3 and any unlisted ordinal fall to the generic incomplete text.
            switch (((ScanIssue) issue).ordinal()) {
                case 0:
                    // The saved-result notice carries the save date and is only shown on request
                    if (includeDate) {
                        int dateText = result.savedAsLast ? R.string.scan_saved_last_result : R.string.scan_saved_result_at;
                        long savedAt = result.savedAt;
                        // Uses the first configured locale and falls back to the default locale
                        // when that entry is null. The date uses MEDIUM style and the time uses
                        // SHORT style.
                        Locale locale = androidx.core.os.ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
                        if (locale == null) {
                            locale = Locale.getDefault();
                        }
                        parts.add(context.getString(dateText, DateFormat.getDateTimeInstance(2, 3, locale).format(new Date(savedAt))));
                    }
                    continue;
                case 1:
                    i = R.string.scan_save_failed;
                    break;
                case 2:
                    i = R.string.scan_result_stopped;
                    break;
                case 4:
                    i = R.string.dialog_no_signatures_main_text;
                    break;
                case 5:
                    i = R.string.scan_saved_no_apps;
                    break;
                case 6:
                    i = R.string.scan_start_failed;
                    break;
                case 7:
                    i = R.string.scan_result_partial_explanation;
                    break;
                case 8:
                    i = R.string.file_cloud_incomplete;
                    break;
                case 9:
                    i = R.string.scan_files_incomplete;
                    break;
                case 10:
                    i = R.string.scan_files_no_access;
                    break;
                case 11:
                    i = R.string.scan_result_skipped_note;
                    break;
                case 12:
                    i = R.string.scan_result_added_exclusions_note;
                    break;
                default:
                    i = R.string.scan_summary_incomplete;
                    break;
            }
            parts.add(context.getString(i));
        }
        // Paragraphs are separated by a blank line. An empty issue list yields an empty string.
        return TextUtils.join("\n\n", parts);
    }
}
