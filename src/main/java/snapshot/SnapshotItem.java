/*
 * Records one scanned app as copied data that does not depend on the source ApkInfo: a defensive
 * copy of its FileRecord, read-only copies of its lists, components converted to ResultSummary and
 * PropertyPair values, and its icon as PNG bytes. toBundle turns that data back into a
 * SnapshotBundle with new lists and a new record, and it can be called any number of times.
 */
package snapshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.apkinfo.ApkInfo;
import app.apkinfo.ComponentActions;
import app.apkinfo.ComponentProcess;
import app.apkinfo.ShortApkInfo;
import app.records2.FileRecord;
import com.melratia.trojanscanner.parser.CachedApkMetadata;

import java.util.Collections;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Сохранённое состояние одного хита скана — то, что попадает в снэпшот.
 * Иконка приложения хранится сырыми байтами, так что снэпшот не зависит
 * от времени жизни исходного {@link Drawable}.
 */
public final class SnapshotItem {

    /**
     * Метаданные парсера *по приложению*, сохранённые в этом снэпшоте;
     * {@code null}, если их нет.
     */
    public final CachedApkMetadata parserInfo;

    public final FileRecord appInfo;
    public final List serviceNames;
    public final List components;
    public final List providerNames;
    public final List properties;
    public final byte[] iconBytes;

    /**
     * @param apkInfo исходные данные приложения.
     */
    public SnapshotItem(ApkInfo apkInfo, CachedApkMetadata parserResult) {
        // Copies the parser metadata field by field into a new instance, and a null result stays
        // null.
        this.parserInfo = (parserResult == null)
                ? null
                : new CachedApkMetadata(
                parserResult.label, parserResult.certSha1, parserResult.sourceMd5);
        this.appInfo = copyAppInfo(apkInfo.getShortApkInfo());
        // The permission and receiver lists are copied before wrapping, so later changes to the
        // source lists do not show up here.
        this.serviceNames = Collections
                .unmodifiableList(new ArrayList(apkInfo.getPermissions()));
        this.providerNames = Collections
                .unmodifiableList(new ArrayList(apkInfo.getReceivers()));

        List comps = new ArrayList();
        // Null components stay as null slots, so the list keeps the source's size and order.
        for (ComponentActions in : (List<ComponentActions>) apkInfo.getActivities()) {
            comps.add(in == null ? null
                    : new ResultSummary(in));
        }
        this.components = Collections.unmodifiableList(comps);

        List services = new ArrayList();
        for (ComponentProcess in : (List<ComponentProcess>) apkInfo.getServices()) {
            services.add(in == null ? null : new PropertyPair(in));
        }
        this.properties = Collections.unmodifiableList(services);

        // Bytes already in the copied record win, and the drawable is only asked for when the
        // record has none.
        byte[] iconData = appInfo.info.icon;
        Drawable drawable;
        if (iconData == null && (drawable = apkInfo.getIcon()) != null) {
            try {
                iconData = bitmapBytes(drawable);
                if (iconData == null) {
                    // Иконка рисуется в битмап не больше 512×512 и сжимается в PNG.
                    Rect bounds = drawable.copyBounds();
                    try {
                        // A missing or non-positive intrinsic size falls back to 48, and sizes
                        // above 512 are capped, so 1024×300 becomes 512×300.
                        int width = Math.max(1, Math.min(512,
                                (drawable.getIntrinsicWidth() > 0)
                                        ? drawable.getIntrinsicWidth() : 48));
                        int height = Math.max(1, Math.min(512,
                                drawable.getIntrinsicHeight() > 0
                                        ? drawable.getIntrinsicHeight() : 48));
                        Bitmap raster = Bitmap.createBitmap(
                                width, height, Bitmap.Config.ARGB_8888);
                        // The drawable's bounds are changed for drawing and then restored in the
                        // finally block, so the caller's drawable keeps its layout.
                        drawable.setBounds(0, 0, width, height);
                        drawable.draw(new Canvas(raster));
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        raster.compress(
                                Bitmap.CompressFormat.PNG, 100, bos);
                        raster.recycle();
                        iconData = bos.toByteArray();
                    } finally {
                        drawable.setBounds(bounds);
                    }
                }
            } catch (RuntimeException failed) {
                // Any runtime failure while drawing or encoding leaves the item without an icon
                // instead of failing the constructor.
                iconData = null;
            }
        }
        // The kept array is a private copy.
        this.iconBytes = iconData != null ? iconData.clone() : null;
    }

    public SnapshotItem(ApkInfo apkInfo) {
        this(apkInfo, apkInfo.getParserResult());
    }

    /**
     * Defensive-копия {@link FileRecord}: те же поля,
     * клонированный блоб иконки.
     */
    /**
     * A bitmap drawable's own bitmap as PNG bytes; null for any other drawable, which the caller
     * then draws itself.
     */
    static byte[] bitmapBytes(Drawable drawable) {
        // Only a BitmapDrawable that has a bitmap is encoded here, and a null result makes the
        // caller draw the drawable itself.
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }

    /**
     * Builds a new FileRecord from the source's info fields with a cloned icon, and a null icon
     * stays null.
     */
    public static FileRecord copyAppInfo(FileRecord s) {
        ShortApkInfo n = s.info;
        return new FileRecord(
                n.id,
                n.packageName,
                n.appName,
                n.lowercaseAppName,
                n.path,
                n.thumbprint,
                n.hash,
                n.type,
                n.flags,
                n.installationTime,
                n.icon == null ? null : n.icon.clone());
    }

    /**
     * Восстанавливает {@link SnapshotBundle} с теми же данными
     * и той же иконкой, что были у исходного приложения.
     */
    public final SnapshotBundle toBundle() {
        // Each summary becomes a new ComponentActions with its own copy of the action list, and
        // null summaries and null action lists are kept as null.
        List perms = new ArrayList();
        for (ResultSummary be
                : (List<ResultSummary>) this.components) {
            perms.add(be == null ? null
                    : new ComponentActions(be.className,
                    be.actions == null ? null : new ArrayList(be.actions)));
        }
        List activities = new ArrayList();
        for (PropertyPair de
                : (List<PropertyPair>) this.properties) {
            activities.add(de == null ? null
                    : new ComponentProcess(de.key, de.value));
        }
        FileRecord info = copyAppInfo(this.appInfo);
        // The permission and receiver copies go back into the same constructor slots they were
        // read from, so getPermissions and getReceivers return what the source returned.
        List receivers = new ArrayList(this.serviceNames);
        List services = new ArrayList(this.providerNames);
        // The icon array is handed over without a copy, so the item and every bundle built from it
        // share the same bytes.
        byte[] iconData = this.iconBytes;
        return new SnapshotBundle(
                info,
                receivers,
                perms,
                services,
                activities,
                iconData,
                parserInfo);
    }
}
