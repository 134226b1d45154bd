package app.scanning;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import app.history.adapter.IgnoreItemHolder;
import app.history.adapter.ScanProgressViewHolder;
import app.records2.FileRecord;
import app.scan4.AppScanTask;
import app.util.CommonHelpers;
import appinfo.AppInfo;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.util.PackageHelper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.jsoup.Jsoup;

/**
 * Background loads chosen by kind: 3 the icon of an ignore-list row, 4 the icon of a quarantine
 * row, 5 the store rating of one installed app for AppScanTask.
 */
public final class ScanTask implements Callable {
    public static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";
    public static final String USER_AGENT = "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6";

    public final int kind;
    public final Object owner;
    public final Object item;

    public ScanTask(int kind, Object owner, Object item) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 3: {
                Context context = ((IgnoreItemHolder) owner).itemView.getContext();
                return iconOf(context, (FileRecord) item);
            }
            case 4: {
                Context context = ((ScanProgressViewHolder) owner).itemView.getContext();
                return iconOf(context, (FileRecord) item);
            }
            default: {
                PackageHelper helper = ((AppScanTask) owner).appUtil;
                ApplicationInfo info = (ApplicationInfo) item;
                AppInfo appInfo = new AppInfo();
                appInfo.packageName = info.packageName;
                appInfo.title = helper.getAppLabel(info.packageName);
                appInfo.icon = CommonHelpers.getAppIcon(helper.context, helper.packageManager, info.packageName);
                // The rating stays null when the store page cannot be read; the row then shows
                // the unavailable text.
                try {
                    appInfo.path = CommonHelpers.parseRating(Jsoup.connect(STORE_PAGE + info.packageName + "&hl=en")
                            .timeout(5000)
                            .userAgent(USER_AGENT)
                            .referrer("https://www.google.com")
                            .get());
                } catch (IOException e) {
                    appInfo.path = null;
                }
                return appInfo;
            }
        }
    }

    /** The installed app's icon, else the icon inside the APK file at the record's path. */
    public static Drawable iconOf(Context context, FileRecord record) {
        PackageManager pm = context.getPackageManager();
        String path = record.info.path;
        if (record.info.packageName != null) {
            try {
                return pm.getApplicationIcon(record.info.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed: try the file below
            }
        }
        if (path != null && new File(path).isFile()) {
            PackageInfo archive = pm.getPackageArchiveInfo(path, 0);
            if (archive != null && archive.applicationInfo != null) {
                archive.applicationInfo.sourceDir = path;
                archive.applicationInfo.publicSourceDir = path;
                return archive.applicationInfo.loadIcon(pm);
            }
        }
        return context.getDrawable(R.mipmap.ic_default_launcher);
    }
}
