/*
 * Static wrappers over newer platform APIs cover resource loaders, storage permission checks,
 * adaptive icons, accessibility state descriptions and edge-to-edge window flags.
 * getStringFromBaseApk builds a separate Resources on the system assets, attaches a loader for the
 * app's base APK, reads a value through y9_2.x, and detaches the loader in a finally block.
 * getExternalStorageRoots gathers canonical storage volume roots, which isPublicStorageFile uses
 * to decide whether a path sits on shared storage outside the app-private trees.
 */
package app.jalrovan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.loader.ResourcesLoader;
import android.content.res.loader.ResourcesProvider;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityNodeInfo;

import app.billing.TaskDispatcher;
import androidx.core.content.ContextCompat;

import com.google.android.gms.internal.measurement.y9_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

public abstract class CompatHelper {
    /**
     * The provider is attached before the loader is added; removeLoader undoes these two steps in
     * reverse order.
     */
    public static void addLoader(ResourcesLoader resourcesLoader, ResourcesProvider resourcesProvider, Resources resources) {
        resourcesLoader.addProvider(resourcesProvider);
        resources.addLoaders(resourcesLoader);
    }

    public static void removeLoader(Resources resources, ResourcesLoader resourcesLoader) {
        resources.removeLoaders(resourcesLoader);
        resourcesLoader.clearProviders();
    }

    public static boolean hasStoragePermission(Context context) {
        // From API 30 all-files access alone decides; earlier versions need both read and write
        // external storage granted, where 0 means granted.
        if (Build.VERSION.SDK_INT >= 30) {
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    public static Icon createAdaptiveIcon(Uri uri) {
        return Icon.createWithAdaptiveBitmapContentUri(uri);
    }

    public static CharSequence getStateDescription(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getStateDescription();
    }

    /**
     * Any Throwable raised here, including one from opening the file or from throwIoMessage when
     * sourceDir is null, is rethrown unchanged rather than wrapped.
     */
    public static String getStringFromBaseApk(Resources resources, ApplicationInfo applicationInfo, String key) {
        try {
            if (applicationInfo.sourceDir != null) {
                // A fresh Resources built from the caller's display metrics and configuration, so
                // attaching the APK loader leaves the caller's own Resources untouched.
                Resources apkResources = new Resources(Resources.getSystem().getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
                ResourcesLoader resourcesLoader = new ResourcesLoader();
                // 268435456 is ParcelFileDescriptor.MODE_READ_ONLY
                try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(new File(applicationInfo.sourceDir), 268435456);
                     ResourcesProvider provider = ResourcesProvider.loadFromApk(descriptor)) {
                    // The inner finally removes the loader first; try-with-resources then closes
                    // the provider and after it the descriptor.
                    try {
                        addLoader(resourcesLoader, provider, apkResources);
                        return y9_2.x(apkResources, applicationInfo, key);
                    } finally {
                        removeLoader(apkResources, resourcesLoader);
                    }
                }
            }
            TaskDispatcher.throwIoMessage("Base APK path unavailable");
            // Reached only if throwIoMessage returns normally.
            return null;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * The LinkedHashSet drops duplicates, such as the primary directory also found as a volume
     * root, while keeping insertion order with the primary root first; entries that fail
     * canonicalization are skipped silently.
     */
    public static ArrayList getExternalStorageRoots(Context context) {
        ArrayList arrayList;
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        File primaryExternalStorageDirectory = Environment.getExternalStorageDirectory();
        if (primaryExternalStorageDirectory != null) {
            try {
                if (primaryExternalStorageDirectory.isDirectory()) {
                    linkedHashSet.add(primaryExternalStorageDirectory.getCanonicalFile());
                }
            } catch (IOException unused) {
            }
        }
        // getExternalFilesDirs yields a null entry for a volume that is currently unavailable,
        // hence the check.
        for (File file : context.getExternalFilesDirs(null)) {
            if (file != null) {
                // Walk up from the app-specific files directory to the root of its volume
                File dir = file;
                // Four parent steps turn /storage/emulated/0/Android/data/pkg/files into
                // /storage/emulated/0 (files to pkg, data, Android, then the root).
                for (int i = 0; i < 4 && dir != null; i++) {
                    dir = dir.getParentFile();
                }
                try {
                    if (dir != null && dir.isDirectory()) {
                        linkedHashSet.add(dir.getCanonicalFile());
                    }
                } catch (IOException unused2) {
                }
            }
        }
        arrayList = new ArrayList(linkedHashSet);
        return arrayList;
    }

    public static void setEdgeToEdge(Window window) {
        View decorView = window.getDecorView();
        // 256 is View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 256);
        window.setDecorFitsSystemWindows(false);
    }

    public static void disableFitsSystemWindows(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    public static void setStateDescription(AccessibilityNodeInfo accessibilityNodeInfo, CharSequence charSequence) {
        accessibilityNodeInfo.setStateDescription(charSequence);
    }

    // True for a non-symlinked file on a storage root outside the app-private Android/data and Android/obb trees
    public static boolean isPublicStorageFile(Context context, File file) throws IOException {
        // Canonical and absolute paths match only when no symlink or relative segment alters the
        // path; otherwise the file is rejected.
        String canonicalPath = file.getCanonicalPath();
        if (canonicalPath.equals(file.getAbsolutePath())) {
            Iterator it = getExternalStorageRoots(context).iterator();
            while (it.hasNext()) {
                File root = (File) it.next();
                // The trailing separator stops root /storage/emulated/0 from matching
                // /storage/emulated/01/x.
                String path = root.getPath() + File.separator;
                if (canonicalPath.startsWith(path) && !canonicalPath.startsWith(path.concat("Android/data/"))
                        && !canonicalPath.startsWith(path.concat("Android/obb/"))) {
                    return true;
                }
            }
        }
        return false;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast lets checked exceptions escape undeclared; the RuntimeException return
        // type lets callers write throw sneakyThrow(th), although this method never returns.
        throw (T) thrown;
    }
}
