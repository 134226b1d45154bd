/*
 * Static helpers that choose an Android API path by Build.VERSION.SDK_INT. They cover receiver
 * registration with export flags, permission checks, outline paths, insets, starting a foreground
 * service and themed color state lists. Color state lists go through a shared cache guarded by
 * ColorListCache.lock and keyed by resources and theme, then fall back to XML inflation and
 * finally to the framework. Before API 26, registerReceiverCompat relies on
 * getDynamicReceiverPermission when a not-exported receiver has no permission of its own.
 */
package app.compat;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Insets;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.work.impl.foreground.SystemForegroundService;

import app.billing.TaskDispatcher;

import app.scan5.ScanHelpers;

import colorcache.CachedColorList;
import colorcache.ColorListCache;
import colorcache.ColorListInflater;
import colorcache.ThemedResourcesKey;

import diagnostics.Diagnostics;

import notifications.NotificationListeners;

import storage.CursorReader;

import threats.ThreatActions;

import worklog.WorkLogger;

public abstract class CompatHelper {
    public static Insets createInsets(int left, int top, int right, int bottom) {
        return Insets.of(left, top, right, bottom);
    }

    /**
     * Builds the permission name from the application package name and returns it if held (0 means
     * granted). On API 29 and later it retries with the op package name. When neither name is held
     * it throws RuntimeException, so the manifest must declare the permission.
     */
    public static String getDynamicReceiverPermission(Context context) {
        String str = context.getApplicationContext().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
        if (ScanHelpers.permissionGranted(context, str) == 0) {
            return str;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            str = context.getOpPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
            if (ScanHelpers.permissionGranted(context, str) == 0) {
                return str;
            }
        }
        throw new RuntimeException(CursorReader.concat("Permission ", str, " is required by your application to receive broadcasts, please add it to your manifest"));
    }

    /**
     * Returns a single-color list for a ColorDrawable and the drawable's own list for a
     * ColorStateListDrawable on API 29+. Anything else gets null, including any non-ColorDrawable
     * below API 29.
     */
    public static ColorStateList getColorStateListFromDrawable(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ColorStateList.valueOf(((ColorDrawable) drawable).getColor());
        }
        if (Build.VERSION.SDK_INT < 29 || !(drawable instanceof ColorStateListDrawable)) {
            return null;
        }
        return ((ColorStateListDrawable) drawable).getColorStateList();
    }

    /**
     * API 30+ calls InstalledAppsCallback.setPath with no check. API 29 calls
     * SettingsParams.setConvexPath and swallows IllegalArgumentException. Below 29 the path is
     * passed on only when Path.isConvex() is true; otherwise nothing happens.
     */
    public static void setOutlineConvexPath(Outline outline, Path path) {
        int i = Build.VERSION.SDK_INT;
        if (i >= 30) {
            InstalledAppsCallback.setPath(outline, path);
        } else if (i >= 29) {
            try {
                SettingsParams.setConvexPath(outline, path);
            } catch (IllegalArgumentException unused) {
            }
        } else if (path.isConvex()) {
            SettingsParams.setConvexPath(outline, path);
        }
    }

    /**
     * Returns 0 for granted and -1 for denied, like PackageManager. Below API 33,
     * POST_NOTIFICATIONS is answered by whether notifications are enabled. Every other case checks
     * the current process pid and uid.
     */
    public static int checkPermissionCompat(Context context, String str) {
        if (str == null) {
            Diagnostics.fail("permission must be non-null");
            return 0;
        }
        if (Build.VERSION.SDK_INT >= 33 || !TextUtils.equals("android.permission.POST_NOTIFICATIONS", str)) {
            return context.checkPermission(str, android.os.Process.myPid(), android.os.Process.myUid());
        }
        return new NotificationListeners(context).areNotificationsEnabled() ? 0 : -1;
    }

    public static ColorStateList getColorStateList2(Context context, int i) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ThemedResourcesKey key = new ThemedResourcesKey(resources, theme);
        ColorStateList list;
        ColorStateList cached;
        synchronized (ColorListCache.lock) {
            list = null;
            cached = null;
            // Each key maps resource ids to CachedColorList entries. The lock is held only for
            // lookup and stale-entry removal, not while resolving or inflating.
            SparseArray entries = (SparseArray) ColorListCache.entries.get(key);
            if (entries != null && entries.size() > 0) {
                CachedColorList entry = (CachedColorList) entries.get(i);
                if (entry != null) {
                    // A cached entry is only valid for the same configuration and theme
                    if (entry.configuration.equals(resources.getConfiguration())
                            && (theme == null && entry.themeHash == 0 || theme != null && entry.themeHash == theme.hashCode())) {
                        cached = entry.colors;
                    } else {
                        // A stale entry is dropped so this id is resolved again below.
                        entries.remove(i);
                    }
                }
            }
        }
        if (cached != null) {
            return cached;
        }
        // The TypedValue is kept per thread and reused across calls, so concurrent callers never
        // share one.
        ThreadLocal typedValues = ColorListCache.typedValues;
        TypedValue value = (TypedValue) typedValues.get();
        if (value == null) {
            value = new TypedValue();
            typedValues.set(value);
        }
        resources.getValue(i, value, true);
        int type = value.type;
        // Plain color values (types 28..31) are not inflated from XML
        if (type < 28 || type > 31) {
            XmlResourceParser xml = resources.getXml(i);
            try {
                list = ColorListInflater.inflate(resources, xml, theme);
            } catch (Exception e) {
                // A failed inflation leaves list null, which sends the id to
                // Resources.getColorStateList below.
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }
        // Only XML-inflated lists are cached; plain colors and framework fallbacks are resolved
        // again on every miss.
        if (list != null) {
            ColorListCache.put(key, i, list, theme);
        } else {
            list = resources.getColorStateList(i, theme);
        }
        return list;
    }

    /**
     * Requires exactly one export flag in i. When neither or both are set, it reports through
     * TaskDispatcher.illegalArgumentMessage and returns null. API 33+ and API 26+ each hand the
     * unchanged flags to ThreatActions.
     */
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String str, int i) {
        // Flag 2 is RECEIVER_EXPORTED, flag 4 is RECEIVER_NOT_EXPORTED
        boolean exported = (i & 2) != 0;
        boolean notExported = (i & 4) != 0;
        if (exported || notExported) {
            if (exported && notExported) {
                TaskDispatcher.illegalArgumentMessage("Cannot specify both RECEIVER_EXPORTED and RECEIVER_NOT_EXPORTED");
                return null;
            }
        } else {
            TaskDispatcher.illegalArgumentMessage("One of either RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED is required");
            return null;
        }
        if (Build.VERSION.SDK_INT >= 33) {
            return ThreatActions.registerReceiverApi33(context, broadcastReceiver, intentFilter, str, i);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            return ThreatActions.registerReceiverApi26(context, broadcastReceiver, intentFilter, str, i);
        }
        // Below API 26 the framework call takes no flags, so a not-exported receiver without its
        // own permission is guarded by the app's dynamic permission instead. For example, i = 4
        // with str null registers with that permission, while i = 2 registers with str as given.
        if ((i & 4) == 0 || str != null) {
            return context.registerReceiver(broadcastReceiver, intentFilter, str, null);
        }
        return context.registerReceiver(broadcastReceiver, intentFilter, getDynamicReceiverPermission(context), null);
    }

    public static void startForegroundCompat(SystemForegroundService systemForegroundService, int id, Notification notification, int foregroundServiceType) {
        systemForegroundService.startForeground(id, notification, foregroundServiceType);
    }

    /**
     * Makes the same call as startForegroundCompat, but catches
     * ForegroundServiceStartNotAllowedException and SecurityException. Either one is only logged
     * as a warning, and only when the logger's minimum level is at most 5, the Log.WARN value.
     */
    public static void startForegroundSafely(SystemForegroundService systemForegroundService, int id, Notification notification, int foregroundServiceType) {
        try {
            systemForegroundService.startForeground(id, notification, foregroundServiceType);
        } catch (ForegroundServiceStartNotAllowedException e) {
            WorkLogger logger = WorkLogger.get();
            String str = SystemForegroundService.q;
            if (logger.minLevel <= 5) {
                Log.w(str, "Unable to start foreground service", e);
            }
        } catch (SecurityException e) {
            WorkLogger logger = WorkLogger.get();
            String str = SystemForegroundService.q;
            if (logger.minLevel <= 5) {
                Log.w(str, "Unable to start foreground service", e);
            }
        }
    }
}
