package app.scan.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.t0_2;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import asn1.DataType;
import asn1.TagClass;
import collections.BuilderMap;
import com.melratia.trojanscanner.scan.persistence.ManualScanCodes;
import app.jalrovan.ApkSplitInspector;
import core.AppContainer;
import core.ThreatNames;
import errors.ArgumentErrors;
import fields.BoolSetting;
import fields.FieldRangeException;
import fields.FieldType;
import format.BuilderFormat;
import locale.LocaleHelper;
import parcel.ParcelParseException;
import precompute.TextMetricsParams;
import runtime.ClassNames;
import runtime.NullChecks;
import sessions.SessionRepository;
import sessions.SessionsComponent;
import sessions.SessionsComponentImpl;
import strings.MessageBuilder;
import supply.CachingSupplier;
import supply.SerializableCachingSupplier;
import supply.ValueSupplier;
import app.billing.TaskDispatcher;
import text.TextAppender;
import widget.ActionModeCallbackWrapper;

/**
 * Static helpers for parcel reading, text layout, permission checks and device state.
 */
/**
 * Moved out of CommonUtils, out of the build: copied library code (SafeParcel reader, TextView
 * baseline/metrics compat, ActionMode wrapper, Room column lookup, ASN.1 tags, Guava suppliers,
 * math exact ops) and app roles without callers that need missing classes (initSharedSession:
 * sessions.*; findAnnualSubscription: billing product classes).
 */
abstract class CommonUtilsLibraryRoles {
    /**
     * The cached* and *Loaded fields act as once-only flags for reflective lookups. A flag is set
     * even when its lookup fails, so a failure is logged once and not retried.
     */
    public static Field cachedField;
    public static boolean cachedFieldLoaded;
    public static Class themedResourceCacheClass;
    public static boolean classLoaded;
    public static Field unthemedEntriesField;
    public static boolean fieldLoaded;
    public static Field cachedFieldAlt;
    public static boolean cachedFlagAlt;
    public static SessionRepository sharedSessionRepository;
    /**
     * Always 16, set by the constructor, so hashCode and toString always take their first branch.
     */
    public final int variant;

    public CommonUtilsLibraryRoles() {
        variant = 16;
    }

    public static List singletonList(Object obj) {
        List listSingleton = Collections.singletonList(obj);
        return listSingleton;
    }

    /**
     * Suppliers that are already caching come back unchanged, so wrapping never nests.
     * Serializable suppliers keep that property through SerializableCachingSupplier, and all
     * others get a plain CachingSupplier.
     */
    public static ValueSupplier ensureSerializable(ValueSupplier supplier) {
        if (supplier instanceof CachingSupplier) {
            return supplier;
        }
        if (supplier instanceof SerializableCachingSupplier) {
            return supplier;
        }
        if (supplier instanceof Serializable) {
            return new SerializableCachingSupplier(supplier);
        }
        CachingSupplier cachingSupplier = new CachingSupplier();
        cachingSupplier.delegate = supplier;
        return cachingSupplier;
    }

    /**
     * Resolves the repository lazily from the app container on the first call, then refreshes it
     * only while it is active. Any exception is swallowed, so callers get no signal of failure. If
     * the lookup threw, the field stays null and the next call tries again.
     */
    public static final void initSharedSession() {
        try {
            if (sharedSessionRepository == null) {
                AppContainer app = AppContainer.getInstance();
                app.checkNotDeleted();
                SessionRepository repository = (SessionRepository) ((SessionsComponentImpl) (SessionsComponent) app.components
                        .get(SessionsComponent.class)).repositoryProvider.get();
                sharedSessionRepository = repository;
            }
            SessionRepository repository = sharedSessionRepository;
            if (repository == null) {
                NullChecks.throwUninitialized("sharedSessionRepository");
                throw null;
            }
            if (!repository.active) {
                return;
            }
            if (repository != null) {
                repository.refresh();
            } else {
                NullChecks.throwUninitialized("sharedSessionRepository");
                throw null;
            }
        } catch (Exception unused) {
        }
    }

    public static void walkParentViews(EditorInfo editorInfo, InputConnection inputConnection, TextView textView) {
        if (inputConnection != null && editorInfo.hintText == null) {
            ViewParent parent = textView.getParent();
            while (parent instanceof View) {
                parent = parent.getParent();
            }
        }
    }

    /**
     * The field must be exactly 4 bytes; any nonzero int reads as true.
     */
    public static boolean readBoolean(Parcel parcel, int i) {
        enforceFieldSize(parcel, i, 4);
        return parcel.readInt() != 0;
    }

    /**
     * A size of 0 means null, and nothing further is read. After reading, the position jumps to
     * start plus size, so the next field is found even if the reader consumed less.
     */
    public static IBinder readStrongBinder(Parcel parcel, int i) {
        int size = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        IBinder strongBinder = parcel.readStrongBinder();
        // dataPosition is taken after readSize, which may itself have consumed an extra size int,
        // so the skip is measured from the payload start.
        parcel.setDataPosition(dataPosition + size);
        return strongBinder;
    }

    public static int readInt(Parcel parcel, int i) {
        enforceFieldSize(parcel, i, 4);
        return parcel.readInt();
    }

    public static long readLong(Parcel parcel, int i) {
        enforceFieldSize(parcel, i, 8);
        return parcel.readLong();
    }

    // The size sits in the high 16 bits of the header unless they are all set; then it follows as a separate int.
    public static int readSize(Parcel parcel, int i) {
        // (char) keeps the high half unsigned. Example: header 0x00080002 gives size 8, while
        // 0xFFFF0002 reads the size from the next int.
        return ((-65536) & i) != -65536 ? (char) (i >> 16) : parcel.readInt();
    }

    public static long addExact(long j, long j2) {
        long j3 = j + j2;
        // Overflow is only possible when both operands have the same sign and the result's sign
        // differs. Example: Long.MAX_VALUE + 1 throws.
        if (((j ^ j3) >= 0) || ((j ^ j2) < 0)) {
            return j3;
        }
        throw new ArithmeticException(MessageBuilder.prefixValueSuffix(j, "The calculation caused an overflow: ", " + ")
                .append(j2).toString());
    }

    public static long subtractExact(long j, long j2) {
        long j3 = j - j2;
        // Overflow is only possible when the operands differ in sign and the result's sign differs
        // from j. Example: Long.MIN_VALUE - 1 throws.
        if (((j ^ j3) >= 0) || ((j ^ j2) >= 0)) {
            return j3;
        }
        throw new ArithmeticException(MessageBuilder.prefixValueSuffix(j, "The calculation caused an overflow: ", " - ")
                .append(j2).toString());
    }

    public static int toIntExact(long j) {
        // Both bounds are inclusive, so Integer.MIN_VALUE and Integer.MAX_VALUE convert.
        if (-2147483648L <= j && j <= 2147483647L) {
            return (int) j;
        }
        throw new ArithmeticException(MessageBuilder.concat("Value cannot fit in an int: ", j));
    }

    public static void setFirstBaselineTopPadding(TextView textView, int i) {
        // Negative distances are rejected and the view is left untouched.
        if (i < 0) {
            TaskDispatcher.illegalArgumentEmpty();
            return;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            ApkSplitInspector.setFirstBaselineHeight(textView, i);
            return;
        }
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        // ascent and top are negative, so the padding is i + i2. Example: ascent -20 and i 30 give
        // a top padding of 10. When i is not larger than |i2| the padding is not changed.
        int i2 = textView.getIncludeFontPadding() ? fontMetricsInt.top : fontMetricsInt.ascent;
        if (i > Math.abs(i2)) {
            textView.setPadding(textView.getPaddingLeft(), i + i2, textView.getPaddingRight(), textView.getPaddingBottom());
        }
    }

    public static void setLastBaselineBottomPadding(TextView textView, int i) {
        if (i < 0) {
            TaskDispatcher.illegalArgumentEmpty();
            return;
        }
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        // descent and bottom are positive, so the padding is i - i2. Example: descent 5 and i 12
        // give a bottom padding of 7.
        int i2 = textView.getIncludeFontPadding() ? fontMetricsInt.bottom : fontMetricsInt.descent;
        if (i > Math.abs(i2)) {
            textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), i - i2);
        }
    }

    public static void setBaselineLineSpacing(TextView textView, int i) {
        if (i < 0) {
            TaskDispatcher.illegalArgumentEmpty();
            return;
        }
        // The extra spacing is the gap between the wanted baseline distance and the font's line
        // height. Example: line height 19 and i 24 add 5 px with the multiplier kept at 1.0.
        int lineHeight = textView.getPaint().getFontMetricsInt(null);
        if (i != lineHeight) {
            textView.setLineSpacing(i - lineHeight, 1.0f);
        }
    }

    public static void skipField(Parcel parcel, int i) {
        // Moves past the whole payload without reading it, using the same size rule as the
        // readers.
        int size = readSize(parcel, i);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    /**
     * i is the tag class for describeTagClass and i2 the tag number. Numbers without a name are
     * shown in hex, such as 0x1e.
     */
    public static String describeTag(int i, int i2) {
        String tagClassName = describeTagClass(i);
        String typeName = "0x" + Integer.toHexString(i2);
        if (i2 == 16) {
            typeName = "SEQUENCE";
        } else if (i2 == 17) {
            typeName = "SET";
        } else if (i2 != 23) {
            if (i2 == 24) {
                typeName = "GENERALIZED TIME";
            } else {
                switch (i2) {
                    case 1:
                        typeName = "BOOLEAN";
                        break;
                    case 2:
                        typeName = "INTEGER";
                        break;
                    case 3:
                        typeName = "BIT STRING";
                        break;
                    case 4:
                        typeName = "OCTET STRING";
                        break;
                    case 5:
                        typeName = "NULL";
                        break;
                    case 6:
                        typeName = "OBJECT IDENTIFIER";
                        break;
                }
            }
        } else {
            typeName = "UTC TIME";
        }
        // The empty class name from describeTagClass(2) leaves the type name without a prefix.
        return tagClassName.isEmpty() ? typeName : tagClassName + " " + typeName;
    }

    public static String describeTagClass(int i) {
        if (i == 0) {
            return "UNIVERSAL";
        }
        if (i == 1) {
            return "APPLICATION";
        }
        if (i == 2) {
            return "";
        }
        if (i == 3) {
            return "PRIVATE";
        }
        TaskDispatcher.illegalArgumentMessage(ManualScanCodes.concatWithIndex(i, "Unsupported type class: "));
        return null;
    }

    public static ActionMode.Callback unwrapActionModeCallback(ActionMode.Callback callback) {
        // Only unwraps on API 26 and later, which matches the only versions where
        // wrapActionModeCallback wraps.
        return (!(callback instanceof ActionModeCallbackWrapper) || Build.VERSION.SDK_INT < 26) ? callback
                : ((ActionModeCallbackWrapper) callback).wrapped;
    }

    public static int readObjectHeader(Parcel parcel) {
        int i = parcel.readInt();
        int size = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        // The low 16 bits must equal 20293. The high bits carry the size as read by readSize.
        if ((65535 & i) != 20293) {
            throw new ParcelParseException("Expected object header. Got 0x".concat(String.valueOf(Integer.toHexString(i))), parcel);
        }
        // i2 is the absolute end position of the object. Pass it to enforceNoOverread once all
        // fields have been read.
        int i2 = size + dataPosition;
        // i2 < dataPosition catches int wraparound from a huge size; the second check keeps the
        // end inside the parcel.
        if (i2 < dataPosition || i2 > parcel.dataSize()) {
            int capacity = String.valueOf(dataPosition).length() + 32 + String.valueOf(i2).length();
            String message = new StringBuilder(capacity).append("Size read is invalid start=").append(dataPosition)
                    .append(" end=").append(i2).toString();
            throw new ParcelParseException(message, parcel);
        }
        return i2;
    }

    public static void requireInRange(BoolSetting boolSetting, int i, int i2, int i3) {
        // Both bounds are inclusive: i2 and i3 themselves pass.
        if (i < i2 || i > i3) {
            throw new FieldRangeException(boolSetting.getFieldType(), Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3));
        }
    }

    public static void requireInRangeSource(FieldType fieldType, int i, int i2, int i3) {
        if (i < i2 || i > i3) {
            throw new FieldRangeException(fieldType, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3));
        }
    }

    public static ActionMode.Callback wrapActionModeCallback(ActionMode.Callback callback, TextView textView) {
        // Wraps only on API 26 and 27, never wraps twice, and passes null through.
        return (Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT > 27 || (callback instanceof ActionModeCallbackWrapper) || callback == null)
                ? callback : new ActionModeCallbackWrapper(callback, textView);
    }

    public static double getDefaultWeight() {
        synchronized (CommonUtils.class) {
        }
        return 2.0d;
    }

    public static void enforceFieldSize(Parcel parcel, int i, int i2) {
        int size = readSize(parcel, i);
        if (size == i2) {
            return;
        }
        String hexString = Integer.toHexString(size);
        // The capacity estimate counts "Expected size " (14) plus " got " (5) as 19, " (0x" as 4
        // and ")" as 1, plus the lengths of the numbers.
        int capacity = String.valueOf(hexString).length()
                + (String.valueOf(i2).length() + 19 + String.valueOf(size).length() + 4) + 1;
        String message = ManualScanCodes.appendThreeAndGet(new StringBuilder(capacity).append("Expected size ")
                .append(i2).append(" got ").append(size), " (0x", hexString, ")");
        throw new ParcelParseException(message, parcel);
    }

    // Returns the only offer that is the yearly base plan of the pro product, or null if none or several match.
    public static CommerceListener findAnnualSubscription(ProductInfo productInfo) {
        ArrayList offers = productInfo.offers;
        if (offers == null) {
            return null;
        }
        CommerceListener match = null;
        boolean found = false;
        for (Object obj : offers) {
            CommerceListener commerceListener = (CommerceListener) obj;
            ArrayList phases = commerceListener.pricing.phases;
            // Offers whose pricing has anything other than exactly one phase are skipped.
            PricePhase pricePhase = (PricePhase) (phases.size() == 1 ? phases.get(0) : null);
            if (pricePhase == null) {
                continue;
            }
            String productId = productInfo.productId;
            String basePlanId = commerceListener.basePlanId;
            String offerId = commerceListener.offerId;
            String billingPeriod = pricePhase.billingPeriod;
            boolean nonRecurring = pricePhase.recurrenceMode == 1;
            int phaseCount = phases.size();
            long priceMicros = pricePhase.priceMicros;
            // Every condition must hold: the exact product and base plan ids, no offer id, a P1Y
            // period, recurrenceMode 1 and a positive price.
            if (!productId.equals("trojan_scanner_pro") || !basePlanId.equals("annual") || offerId != null
                    || !billingPeriod.equals("P1Y") || !nonRecurring || phaseCount != 1 || priceMicros <= 0L) {
                continue;
            }
            // A second match returns null at once rather than choosing between the two.
            if (found) {
                return null;
            }
            match = commerceListener;
            found = true;
        }
        return match;
    }

    public static long getDefaultRetries() {
        synchronized (CommonUtils.class) {
        }
        return 3L;
    }

    public static BuilderMap markAndReturnIfNonEmpty(BuilderMap builderMap) {
        // The map is made read-only even when empty. An empty map is then replaced by the shared
        // EMPTY instance, so callers must not rely on getting back the same object.
        builderMap.checkMutable();
        builderMap.readOnly = true;
        return builderMap.size > 0 ? builderMap : BuilderMap.EMPTY;
    }

    /**
     * Same message format as enforceFieldSize, but for a size the caller has already read.
     */
    public static void checkSizeMatch(Parcel parcel, int i, int i2) {
        if (i == i2) {
            return;
        }
        String hexString = Integer.toHexString(i);
        int capacity = String.valueOf(hexString).length()
                + (String.valueOf(i2).length() + 19 + String.valueOf(i).length() + 4) + 1;
        String message = ManualScanCodes.appendThreeAndGet(new StringBuilder(capacity).append("Expected size ")
                .append(i2).append(" got ").append(i), " (0x", hexString, ")");
        throw new ParcelParseException(message, parcel);
    }

    public static Bundle readBundle(Parcel parcel, int i) {
        int size = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Bundle bundle = parcel.readBundle();
        parcel.setDataPosition(dataPosition + size);
        return bundle;
    }

    public static long getDefaultLimit() {
        synchronized (CommonUtils.class) {
        }
        return 100L;
    }

    public static byte[] readByteArray(Parcel parcel, int i) {
        int size = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        byte[] byteArray = parcel.createByteArray();
        parcel.setDataPosition(dataPosition + size);
        return byteArray;
    }

    public static long getDefaultTimeoutMs() {
        synchronized (CommonUtils.class) {
        }
        return 60000L;
    }

    public static byte[][] readByteArrayArray(Parcel parcel, int i) {
        int size = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        // The payload is an int count followed by that many byte arrays.
        int i2 = parcel.readInt();
        byte[][] arrays = new byte[i2][];
        for (int i3 = 0; i3 < i2; i3++) {
            arrays[i3] = parcel.createByteArray();
        }
        parcel.setDataPosition(dataPosition + size);
        return arrays;
    }

    public static int[] readIntArray(Parcel parcel, int i) {
        int size = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        int[] intArray = parcel.createIntArray();
        parcel.setDataPosition(dataPosition + size);
        return intArray;
    }

    public static Parcelable readParcelable(Parcel parcel, int i, Parcelable.Creator creator) {
        int size = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Parcelable parcelable = (Parcelable) creator.createFromParcel(parcel);
        parcel.setDataPosition(dataPosition + size);
        return parcelable;
    }

    public static String readString(Parcel parcel, int i) {
        int size = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String string = parcel.readString();
        parcel.setDataPosition(dataPosition + size);
        return string;
    }

    public static Object[] readTypedArray(Parcel parcel, int i, Parcelable.Creator creator) {
        int size = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Object[] typedArray = parcel.createTypedArray(creator);
        parcel.setDataPosition(dataPosition + size);
        return typedArray;
    }

    public static ArrayList readTypedArrayList(Parcel parcel, int i, Parcelable.Creator creator) {
        int size = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList typedList = parcel.createTypedArrayList(creator);
        parcel.setDataPosition(dataPosition + size);
        return typedList;
    }

    public static void enforceNoOverread(Parcel parcel, int i) {
        // The position must equal the end exactly. Stopping short and reading past the end both
        // throw.
        if (parcel.dataPosition() == i) {
            return;
        }
        // 26 is the length of "Overread allowed size end=".
        int capacity = String.valueOf(i).length() + 26;
        throw new ParcelParseException(BuilderFormat.appendAndGet(new StringBuilder(capacity), "Overread allowed size end=", i), parcel);
    }

    public static void flushThemedResourceCache(Object obj) {
        LongSparseArray longSparseArray;
        // The class lookup happens once. If it failed, every later call returns here.
        if (!classLoaded) {
            try {
                themedResourceCacheClass = Class.forName("android.content.res.ThemedResourceCache");
            } catch (ClassNotFoundException e) {
                Log.e("ResourcesFlusher", "Could not find ThemedResourceCache class", e);
            }
            classLoaded = true;
        }
        Class cls = themedResourceCacheClass;
        if (cls == null) {
            return;
        }
        if (!fieldLoaded) {
            try {
                // obj must be a ThemedResourceCache instance; mUnthemedEntries is read from it.
                Field declaredField = cls.getDeclaredField("mUnthemedEntries");
                unthemedEntriesField = declaredField;
                declaredField.setAccessible(true);
            } catch (NoSuchFieldException e2) {
                Log.e("ResourcesFlusher", "Could not retrieve ThemedResourceCache#mUnthemedEntries field", e2);
            }
            fieldLoaded = true;
        }
        Field field = unthemedEntriesField;
        if (field == null) {
            return;
        }
        try {
            longSparseArray = (LongSparseArray) field.get(obj);
        } catch (IllegalAccessException e3) {
            Log.e("ResourcesFlusher", "Could not retrieve value from ThemedResourceCache#mUnthemedEntries", e3);
            longSparseArray = null;
        }
        if (longSparseArray == null) {
            return;
        }
        // Clearing the array empties the cache's unthemed entries in place.
        longSparseArray.clear();
    }

    public static final int getColumnIndexOrThrow(Cursor cursor, String str) {
        int columnIndex = cursor.getColumnIndex(str);
        if (columnIndex < 0) {
            // Falls back to the backquoted form of the name.
            columnIndex = cursor.getColumnIndex('`' + str + '`');
            if (columnIndex < 0) {
                int found = -1;
                // Older SQLite versions may report columns as "table.column" or "`table.column`".
                if (Build.VERSION.SDK_INT <= 25 && str.length() != 0) {
                    String[] columnNames = cursor.getColumnNames();
                    String dotSuffix = ".".concat(str);
                    String quotedSuffix = '.' + str + '`';
                    for (int i = 0; i < columnNames.length; i++) {
                        String name = columnNames[i];
                        // The length check requires at least one character before the dot.
                        // Example: "user.id" and "`user.id`" both match "id".
                        if (name.length() >= str.length() + 2
                                && (name.endsWith(dotSuffix) || (name.charAt(0) == '`' && name.endsWith(quotedSuffix)))) {
                            found = i;
                            break;
                        }
                    }
                }
                columnIndex = found;
            }
        }
        if (columnIndex >= 0) {
            return columnIndex;
        }
        // If listing the columns fails, the message says "unknown" rather than hiding the original
        // error.
        String columnList = "unknown";
        try {
            String[] columnNames2 = cursor.getColumnNames();
            StringBuilder sb = new StringBuilder();
            sb.append("");
            int count = 0;
            for (String name : columnNames2) {
                if (++count > 1) {
                    sb.append(", ");
                }
                TextAppender.appendElement(sb, name, null);
            }
            sb.append("");
            columnList = sb.toString();
        } catch (Exception e) {
            Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e);
        }
        ArgumentErrors.throwIllegalArgument(str, "' does not exist. Available columns: ", columnList, "column '");
        return 0;
    }

    public static int encodeTagClass(TagClass tagClass) {
        // Relies on TagClass declaration order matching class numbers 0 to 3. Reordering the enum
        // changes the encoding.
        int ordinal = tagClass.ordinal();
        if (ordinal == 0) {
            return 0;
        }
        if (ordinal == 1) {
            return 1;
        }
        if (ordinal == 2) {
            return 2;
        }
        if (ordinal == 3) {
            return 3;
        }
        t0_2.r("Unsupported tag class: ", tagClass);
        return 0;
    }

    public static int encodeDataType(DataType dataType) {
        // Maps DataType ordinals to the tag numbers named in describeTag, so reordering DataType
        // breaks this. Ordinals 0 and 1 and any above 11 are unsupported.
        switch (dataType.ordinal()) {
            case 2:
                return 2;
            case 3:
                return 6;
            case 4:
                return 4;
            case 5:
            case 6:
                return 16;
            case 7:
                return 17;
            case 8:
                return 3;
            case 9:
                return 23;
            case 10:
                return 24;
            case 11:
                return 1;
            default:
                t0_2.r("Unsupported data type: ", dataType);
                return 0;
        }
    }

    public static TextMetricsParams createTextMetricsParams(AppCompatTextView textView) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 28) {
            return new TextMetricsParams(ApkSplitInspector.textMetricsParams(textView));
        }
        // The paint is copied so the parameters keep the current font state even if the view's
        // paint changes later.
        TextPaint textPaint = new TextPaint(textView.getPaint());
        TextDirectionHeuristic heuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        // Password fields always measure left to right.
        if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
            heuristic = TextDirectionHeuristics.LTR;
        } else if (sdkInt >= 28 && (textView.getInputType() & 15) == 3) {
            byte directionality = Character.getDirectionality(ApkSplitInspector.digitStrings(LocaleHelper.resolve(textView.getTextLocale()))[0].codePointAt(0));
            heuristic = (directionality == 1 || directionality == 2) ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR;
        } else {
            boolean z = textView.getLayoutDirection() == 1;
            // Values follow View.TEXT_DIRECTION_*. 6 (first strong LTR) keeps the default, and
            // inherit or first strong follows the layout direction, where 1 means RTL.
            switch (textView.getTextDirection()) {
                case 2:
                    heuristic = TextDirectionHeuristics.ANYRTL_LTR;
                    break;
                case 3:
                    heuristic = TextDirectionHeuristics.LTR;
                    break;
                case 4:
                    heuristic = TextDirectionHeuristics.RTL;
                    break;
                case 5:
                    heuristic = TextDirectionHeuristics.LOCALE;
                    break;
                case 6:
                    break;
                case 7:
                    heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    break;
                default:
                    if (z) {
                        heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    }
                    break;
            }
        }
        return new TextMetricsParams(textPaint, heuristic, textView.getBreakStrategy(), textView.getHyphenationFrequency());
    }

    @Override
    public int hashCode() {
        switch (variant) {
            case 16:
                // Agrees with toString, so all instances of the same class share one hash.
                return toString().hashCode();
            default:
                return super.hashCode();
        }
    }

    @Override
    public String toString() {
        switch (variant) {
            case 16: {
                String simpleName = ClassNames.kotlinClass(getClass()).getSimpleName();
                return simpleName;
            }
            default:
                return super.toString();
        }
    }
}
