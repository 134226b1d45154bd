package snapshot;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import app.apkinfo.ApkInfo;
import app.records2.FileRecord;
import com.melratia.trojanscanner.parser.CachedApkMetadata;

import java.util.List;

/**
 * Снэпшот одного хита в виде {@link ApkInfo} — результат
 * {@link SnapshotItem#toBundle()}. Все геттеры возвращают
 * сохранённые данные как есть.
 */
public final class SnapshotBundle extends ApkInfo {

    /**
     * Lists are kept by reference and returned by the getters unchanged; when built by toBundle
     * they are copies owned by this bundle.
     */
    public final FileRecord appInfo;
    public final List serviceNames;
    public final List components;
    public final List providerNames;
    public final List properties;

    /**
     * Сохранённые сырые байты иконки приложения. Создание Drawable
     * отложено до первого {@link #getIcon()}.
     */
    public final byte[] iconBytes;
    public final CachedApkMetadata parserInfo;
    /**
     * Null until the first getIcon call, then the cached result.
     */
    public Drawable drawable;

    /**
     * Stores every argument as given, without copying; toBundle passes fresh lists but shares the
     * icon array.
     */
    public SnapshotBundle(FileRecord appInfo,
                   List serviceNames,
                   List components,
                   List providerNames,
                   List properties,
                   byte[] iconBytes,
                   CachedApkMetadata parserInfo) {
        this.parserInfo = parserInfo;
        this.appInfo = appInfo;
        this.serviceNames = serviceNames;
        this.components = components;
        this.providerNames = providerNames;
        this.properties = properties;
        this.iconBytes = iconBytes;
    }

    @Override
    public final List getActivities() {
        return components;
    }

    /**
     * Возвращает метаданные парсера, сохранённые вместе со снэпшотом,
     * или {@code null}, если их нет.
     */
    @Override
    public final CachedApkMetadata getParserResult() {
        return parserInfo;
    }

    /**
     * Лениво создаёт (и кэширует) {@link Drawable} из сохранённых байтов —
     * или прозрачный заполнитель, когда иконки нет.
     */
    @Override
    public final Drawable getIcon() {
        // The drawable is built once and reused on later calls. Missing bytes and bytes that
        // BitmapFactory cannot decode both end in a transparent ColorDrawable.
        if (drawable == null) {
            Bitmap bitmap = (iconBytes == null) ? null
                    : BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
            drawable = (bitmap == null)
                    ? new ColorDrawable(0)
                    : new BitmapDrawable(Resources.getSystem(), bitmap);
        }
        return drawable;
    }

    /**
     * Возвращает сохранённые множества как есть — без копирования.
     */
    @Override
    public final List getPermissions() {
        return serviceNames;
    }

    @Override
    public final List getReceivers() {
        return providerNames;
    }

    @Override
    public final List getServices() {
        return properties;
    }

    @Override
    public final FileRecord getShortApkInfo() {
        return appInfo;
    }

}
