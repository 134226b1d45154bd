/*
 * Bundled JSON rules describing DEX code patterns are loaded and checked strictly here.
 * loadBundledRules reads the resource under a size cap and caches the parsed BillingServiceHelper.
 * parseRules first builds a bounded Gson tree through parseJsonValue, then walks rules, groups and
 * clauses with the small readers readObject, readArray, readString, readInt, requireField and
 * checkOnlyFields. parsePattern and validateMethodDescriptor check each pattern's namespace and
 * smali-style descriptors, and a reachable target is confined to its source's namespace. The rest
 * is separate: theme attributes, APK signature comparison, budgeted copying with MD5 and SHA-256,
 * temp font files, trial state and token parsing.
 */
package app.scan2;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;
import android.util.TypedValue;


import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.util.Objects;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.apkinfo.ApkInfo;
import com.melratia.trojanscanner.account.PkceState;
import common.Failures;
import app.billing.TrialManager;
import app.billing.TrialState;
import dexpattern.FileStore;
import app.scan5.BillingServiceHelper;
import app.domaincheck.CachedLookup;
import app.records2.FileRecord;
import com.melratia.trojanscanner.util.HashUtils;
import app.scan6.CancelledException;
import app.scan6.SpaceCheckingStream;

public abstract class DexPatternUtils {

    /**
     * The classpath resource read by loadBundledRules. The RULES_ limits below bound that
     * document: bytes or characters, total JSON nodes, nesting depth, and list and string sizes.
     */
    private static final String RULES_RESOURCE = "/antispy/dex-rules-v1.json";

    private static final int RULES_MAX_BYTES = 1048576;

    private static final int RULES_MAX_NODES = 20000;

    private static final int RULES_MAX_DEPTH = 12;

    private static final int RULES_MAX_RULES = 64;

    private static final int RULES_MAX_GROUPS = 16;

    private static final int RULES_MAX_CLAUSES = 8;

    private static final int RULES_MAX_PATTERN_VALUES = 16;

    private static final int RULES_MAX_PARAMETERS = 32;

    private static final int RULES_MAX_REACHABLE_EDGES = 3;

    private static final int RULES_MAX_STRING_LENGTH = 1024;

    private static final int RULES_MAX_SHORT_STRING_LENGTH = 256;

    private static final int RULES_MAX_ID_LENGTH = 96;

    private static final int RULES_MAX_VERSION_LENGTH = 128;

    private static final int RULES_MAX_PERMISSION_LENGTH = 192;

    private static final int RULES_MAX_PERMISSIONS = 32;

    /**
     * The only values capabilities_all may contain; parsePattern rejects any other.
     */
    private static final Set<String> CAPABILITIES = new HashSet<>(Arrays.asList(new String[]{
            "own_launcher_disabled", "network", "provider_sms",
            "provider_contacts", "provider_call_log", "location", "microphone"
    }));

    /**
     * loadBundledRules fills this under the class lock and returns it on later calls. A load that
     * throws leaves it null, so the next call reads the resource again.
     */
    public static BillingServiceHelper cachedRules;

    public static volatile boolean flag;

    /**
     * expectedNamespace is null for a clause source and the source's prefix for a reachable
     * target. A target may omit namespace or repeat that exact value, but cannot name another one.
     */
    public static FileStore parsePattern(JsonObject rule, String expectedNamespace) {
        String namespace = expectedNamespace;
        if (rule.has("namespace")) {
            namespace = readString(requireField(rule, "namespace"), RULES_MAX_SHORT_STRING_LENGTH);
        }
        // A namespace must start with L and end with a slash, with identifier segments between.
        // "Lcom/example/" passes, while "Lcom/example" and "com/example/" fail.
        if (namespace == null
                || !namespace.matches("L[A-Za-z0-9_$]+(?:/[A-Za-z0-9_$]+)*/")
                || expectedNamespace != null && !expectedNamespace.equals(namespace)) {
            Failures.invalidInput("Invalid/escaping DEX pattern namespace");
            return null;
        }
        Set<String> invokesAll = readStringSetField(rule, "invokes_all", RULES_MAX_PATTERN_VALUES, RULES_MAX_STRING_LENGTH);
        Set<String> invokesAny = readStringSetField(rule, "invokes_any", RULES_MAX_PATTERN_VALUES, RULES_MAX_STRING_LENGTH);
        for (String signature : invokesAll) {
            validateMethodDescriptor(signature);
        }
        for (String signature : invokesAny) {
            validateMethodDescriptor(signature);
        }
        // Capabilities are limited to 8 entries of at most 64 characters each, tighter than the
        // invoke lists.
        Set<String> capabilitiesAll = readStringSetField(rule, "capabilities_all", 8, 64);
        if (!CAPABILITIES.containsAll(capabilitiesAll)) {
            Failures.invalidInput("Unsupported DEX pattern capability");
            return null;
        }
        // At least one of invokes_all, invokes_any and capabilities_all must be non-empty. Type
        // and method constraints alone are not enough for a pattern.
        if (invokesAll.isEmpty() && invokesAny.isEmpty() && capabilitiesAll.isEmpty()) {
            Failures.invalidInput("DEX pattern requires actual instruction evidence");
            return null;
        }
        List<String> parameterTypes = null;
        if (rule.has("parameters")) {
            parameterTypes = new ArrayList<>();
            for (final JsonElement result : readArray(requireField(rule, "parameters"), RULES_MAX_PARAMETERS, true)) {
                final String type = readString(result, RULES_MAX_SHORT_STRING_LENGTH);
                // Parameter types may not be void, while the return type below may be V.
                checkTypeDescriptor(type, false);
                parameterTypes.add(type);
            }
        }
        String returnType = null;
        if (rule.has("return_type")) {
            returnType = readString(requireField(rule, "return_type"), RULES_MAX_SHORT_STRING_LENGTH);
        }
        if (returnType != null) {
            checkTypeDescriptor(returnType, true);
        }
        String method = null;
        if (rule.has("method")) {
            method = readString(requireField(rule, "method"), RULES_MAX_STRING_LENGTH);
        }
        if (method != null) {
            validateMethodDescriptor(method);
            // The method must lie inside the namespace by plain prefix test. With namespace
            // "Lcom/example/", the method "Lcom/example/A;->run(I)V" passes.
            if (!method.startsWith(namespace)) {
                Failures.invalidInput("DEX pattern method escapes namespace");
                return null;
            }
            if (parameterTypes != null) {
                // The expected text includes both parentheses, so the region match is exact.
                // Parameters ["I"] give "(I)", which matches "run(I)V" but not "run(IJ)V", where
                // the compared region is "(IJ".
                final StringBuilder expectedParameters = new StringBuilder("(");
                for (final String type : parameterTypes) {
                    expectedParameters.append(type);
                }
                expectedParameters.append(')');
                final int parameterStart = method.indexOf('(');
                if (!method.regionMatches(parameterStart, expectedParameters.toString(), 0, expectedParameters.length())) {
                    Failures.invalidInput("Conflicting DEX pattern method parameters");
                    return null;
                }
            }
            // The descriptor must end with ")" followed by the return type. return_type "V"
            // accepts "run(I)V" but not "run(I)Z".
            if (returnType != null && !method.endsWith(")" + returnType)) {
                Failures.invalidInput("Conflicting DEX pattern method return type");
                return null;
            }
        }
        return new FileStore(namespace, invokesAll, invokesAny, capabilitiesAll, parameterTypes, returnType, method);
    }

    public static BillingServiceHelper loadBundledRules() throws IOException {
        // The class lock makes concurrent first calls read and parse the resource only once. Later
        // calls return the cached value.
        synchronized (DexPatternUtils.class) {
            if (cachedRules != null) {
                return cachedRules;
            }
            try (InputStream input = DexPatternUtils.class.getResourceAsStream(RULES_RESOURCE)) {
                if (input == null) {
                    throw new IOException("Bundled DEX rules unavailable");
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    // The size is checked before each chunk is written, so a resource larger than
                    // RULES_MAX_BYTES fails without being buffered in full. parseRules checks the
                    // decoded length again, in characters.
                    if (bytes.size() + read > RULES_MAX_BYTES) {
                        throw new IOException("Bundled DEX rules too large");
                    }
                    bytes.write(buffer, 0, read);
                }
                // The bytes are decoded as UTF-8 only after the whole stream is read. A multi-byte
                // character split across chunk boundaries therefore decodes correctly.
                cachedRules = parseRules(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
                return cachedRules;
            }
        }
    }

    public static JsonElement requireField(JsonObject rule, String name) {
        // A key that is present with a JSON null value is treated the same as a missing key.
        if (!rule.has(name) || rule.get(name) instanceof JsonNull) {
            Failures.invalidInput("Missing DEX pattern field: " + name);
            return null;
        }
        return rule.get(name);
    }

    public static final void clearRange(Object[] array, int fromIndex, int toIndex) {
        // getClass only forces a NullPointerException on a null array. Slots from fromIndex up to
        // but excluding toIndex are set to null, and nothing happens when fromIndex is not below
        // toIndex.
        array.getClass();
        while (fromIndex < toIndex) {
            array[fromIndex] = null;
            fromIndex++;
        }
    }

    public static TypedValue resolveThemeAttribute(Context context, int attribute) {
        final TypedValue typedValue = new TypedValue();
        // References are resolved through to their final value (resolveRefs true). An attribute
        // the theme does not define yields null.
        return (context.getTheme().resolveAttribute(attribute, typedValue, true)) ? typedValue : null;
    }

    public static boolean getThemeBoolean(Context context, int attribute, boolean defaultValue) {
        TypedValue resolveThemeAttribute = resolveThemeAttribute(context, attribute);
        // Only a resolved value of type 18 is read, with nonzero data meaning true. An undefined
        // attribute or any other type gives defaultValue.
        return (resolveThemeAttribute == null || resolveThemeAttribute.type != 18) ? defaultValue : resolveThemeAttribute.data != 0;
    }

    public static boolean sameSignature(ApkInfo left, ApkInfo right) {
        FileRecord leftSignature = left.getShortApkInfo();
        FileRecord rightSignature = right.getShortApkInfo();
        // Two APKs match only when all four fields of their short info agree. type is compared
        // with ==, and the three others with null-safe Objects.equals.
        return leftSignature.info.type == rightSignature.info.type
                && Objects.equals(leftSignature.info.path, rightSignature.info.path)
                && Objects.equals(leftSignature.info.packageName, rightSignature.info.packageName)
                && Objects.equals(leftSignature.info.hash, rightSignature.info.hash);
    }

    public static String readString(JsonElement value, int maxLength) {
        if (!(value instanceof JsonPrimitive) || !(value.getAsJsonPrimitive().isString())) {
            Failures.invalidInput("Expected DEX pattern string");
            return null;
        }
        final String string = value.getAsString();
        // The string must be non-empty, no longer than maxLength, and free of leading or trailing
        // whitespace. For example, " a" and "a " both fail the trim comparison.
        if (string.isEmpty() || string.length() > maxLength || !string.equals(string.trim())) {
            Failures.invalidInput("Invalid DEX pattern string");
            return null;
        }
        for (int index = 0; index < string.length(); index++) {
            // Every character is checked, so an embedded newline or tab is rejected even in the
            // middle of the string.
            if (Character.isISOControl(string.charAt(index))) {
                Failures.invalidInput("Invalid DEX pattern control character");
                return null;
            }
        }
        return string;
    }

    public static LinkedHashSet readStringSet(JsonElement value, int maxCount, int maxLength) {
        // A LinkedHashSet keeps the JSON order, and the failing add turns a repeated value into an
        // error rather than dropping it silently.
        final LinkedHashSet<String> result = new LinkedHashSet<>();
        for (final JsonElement item : readArray(value, maxCount, true)) {
            if (!result.add(readString(item, maxLength))) {
                Failures.invalidInput("Duplicate DEX pattern value");
                return null;
            }
        }
        return result;
    }

    public static void checkTypeDescriptor(String type, boolean allowVoid) {
        // The descriptor must consume the whole string. "II" stops after one character, so 1 ≠ 2
        // and it is rejected; "[I" is consumed fully.
        if (skipTypeDescriptor(0, type, allowVoid) != type.length()) {
            Failures.invalidInput("Invalid DEX type descriptor");
        }
    }

    /** Returns the index just past the type descriptor that starts at {@code offset}. */
    public static int skipTypeDescriptor(int offset, String value, boolean allowVoid) {
        // On each failure path the return of 0 follows the report. Callers compare the result with
        // a length or loop on it as the next offset.
        if (offset >= value.length()) {
            Failures.invalidInput("Invalid DEX type descriptor");
            return 0;
        }
        int cursor = offset;
        while (cursor < value.length() && value.charAt(cursor) == '[') {
            cursor++;
        }
        // At most 255 leading '[' are allowed, and something must follow them.
        if (cursor >= value.length() || cursor - offset > 255) {
            Failures.invalidInput("Invalid DEX array descriptor");
            return 0;
        }
        final char primitive = value.charAt(cursor);
        if ("ZBSCIJFD".indexOf(primitive) >= 0
                || primitive == 'V' && allowVoid && cursor == offset) {
            return cursor + 1;
        }
        if (primitive == 'L') {
            final int end = value.indexOf(';', cursor + 1);
            // The class name needs at least one character before ';' and slash-separated
            // identifier segments. "[Ljava/lang/String;" at offset 0 returns 19, its length; "L;"
            // and "Ljava//X;" fail.
            if (end > cursor + 1
                    && value.substring(cursor + 1, end).matches("[A-Za-z0-9_$]+(?:/[A-Za-z0-9_$]+)*")) {
                return end + 1;
            }
        }
        Failures.invalidInput("Invalid DEX type descriptor");
        return 0;
    }

    public static JsonElement parseJsonValue(JsonReader reader, int depth, int[] totalNodes) throws IOException {
        // Depth is checked before the node is counted. totalNodes is a one-element array so that
        // every recursive call adds to the same count for the whole document. The root is depth 0,
        // so a value nested 13 levels down is rejected.
        if (depth > RULES_MAX_DEPTH || ++totalNodes[0] > RULES_MAX_NODES) {
            Failures.invalidInput("DEX pattern JSON structure limit exceeded");
            return null;
        }
        // Each case matches the reader call it makes. JSON null and any other token fall to
        // default and are rejected.
        switch (reader.peek().ordinal()) {
            case 0: {
                reader.beginArray();
                final JsonArray array = new JsonArray();
                while (reader.hasNext()) {
                    // Arrays are also capped at 1024 elements each, separately from the total node
                    // limit.
                    if (array.size() >= 1024) {
                        Failures.invalidInput("DEX pattern JSON array limit exceeded");
                        return null;
                    }
                    array.add(parseJsonValue(reader, depth + 1, totalNodes));
                }
                reader.endArray();
                return array;
            }
            case 2: {
                reader.beginObject();
                final JsonObject object = new JsonObject();
                final Set<String> names = new HashSet<>();
                while (reader.hasNext()) {
                    final String name = reader.nextName();
                    // A repeated key is an error, where JsonObject.add would silently keep the
                    // last value.
                    if (!names.add(name)) {
                        Failures.invalidInput("Duplicate DEX pattern JSON key");
                        return null;
                    }
                    object.add(name, parseJsonValue(reader, depth + 1, totalNodes));
                }
                reader.endObject();
                return object;
            }
            case 5:
                return new JsonPrimitive(reader.nextString());
            case 6: {
                final String number = reader.nextString();
                // nextString returns the number's literal text, which must be an optional minus
                // and 1 to 9 digits. Every accepted value fits in an int, while "1.0", "1e3" and
                // "1234567890" are rejected.
                if (!number.matches("-?[0-9]{1,9}")) {
                    Failures.invalidInput("DEX pattern numbers must be bounded integers");
                    return null;
                }
                return new JsonPrimitive(Integer.valueOf(Integer.parseInt(number)));
            }
            case 7:
                return new JsonPrimitive(Boolean.valueOf(reader.nextBoolean()));
            default:
                Failures.invalidInput("Unsupported DEX pattern JSON value");
                return null;
        }
    }

    public static JsonArray readArray(JsonElement value, int maxCount, boolean allowEmpty) {
        // A non-array, an array longer than maxCount, or an empty array where allowEmpty is false
        // is rejected. readStringSet always passes allowEmpty as true.
        if (!(value instanceof JsonArray)
                || value.getAsJsonArray().size() > maxCount
                || !allowEmpty && value.getAsJsonArray().size() == 0) {
            Failures.invalidInput("Invalid DEX pattern array");
            return null;
        }
        return value.getAsJsonArray();
    }

    public static boolean containsSameSignature(ArrayList list, ApkInfo apk) {
        // The scan is linear and stops at the first element for which sameSignature holds.
        for (int index = 0, size = list.size(); index < size; index++) {
            if (sameSignature((ApkInfo) list.get(index), apk)) {
                return true;
            }
        }
        return false;
    }

    /** Copies at most {@code budget} bytes to {@code output}, updating the given digests on the way. */
    public static long copyWithBudget(FileInputStream input, SpaceCheckingStream output, long budget,
            MessageDigest firstDigest, MessageDigest secondDigest) throws IOException {
        // The budget is checked per chunk, before writing. An oversized input is cut off without
        // ever exceeding the budget: with budget 100000, a first read of 65536 is written, and a
        // second read of 65536 exceeds the remaining 34464 and cancels.
        if (budget < 0L) {
            Failures.illegalArgument("Negative copy budget");
            return 0L;
        }
        byte[] buffer = new byte[65536];
        long copied = 0L;
        int read;
        while ((read = input.read(buffer)) != -1) {
            // Interruption is checked once per chunk, so a stopped thread ends the copy with
            // InterruptedIOException.
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedIOException();
            }
            if (read > budget - copied) {
                throw new CancelledException();
            }
            output.write(buffer, 0, read);
            // Each digest is optional and receives exactly the bytes that were written.
            if (firstDigest != null) {
                firstDigest.update(buffer, 0, read);
            }
            if (secondDigest != null) {
                secondDigest.update(buffer, 0, read);
            }
            copied += read;
        }
        // An input that yields no bytes at all is an error, not a zero-length result.
        if (copied == 0L) {
            throw new EOFException("Empty APK");
        }
        return copied;
    }

    /**
     * The resource stream is closed here, since copyStreamToFile does not close it. Errors on
     * close are ignored.
     */
    public static boolean copyResourceToFile(File file, Resources resources, int id) {
        InputStream is = null;
        try {
            is = resources.openRawResource(id);
            return copyStreamToFile(file, is);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    public static boolean copyStreamToFile(File file, InputStream is) {
        // Disk writes are allowed for this thread only while copying. The finally block restores
        // the previous policy on every path.
        StrictMode.ThreadPolicy prevPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream fos = null;
        try {
            // Opening with append false replaces any existing file content.
            fos = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int readLen = 0;
            while ((readLen = is.read(buffer)) != -1) {
                fos.write(buffer, 0, readLen);
            }
            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            StrictMode.setThreadPolicy(prevPolicy);
        }
    }

    public static PkceState hashFile(FileInputStream input, SpaceCheckingStream output, long budget)
            throws IOException {
        MessageDigest md5;
        MessageDigest sha256;
        try {
            // Both digests are obtained before copying, so a missing algorithm fails before any
            // byte is read.
            md5 = MessageDigest.getInstance("MD5");
            sha256 = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException("File hash unavailable", e);
        }
        // Both hashes come from the single copy pass. The PkceState holds the byte count and the
        // hex MD5 and SHA-256 of exactly those bytes.
        long size = copyWithBudget(input, output, budget, md5, sha256);
        return new PkceState(size, HashUtils.toHex(md5.digest()), HashUtils.toHex(sha256.digest()));
    }

    public static boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) return null;

        // The process and thread ids in the prefix keep names from concurrent callers apart. The
        // loop then tries suffixes 0 to 99.
        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";

        for (int i = 0; i < 100; ++i) {
            File file = new File(cacheDir, prefix + i);
            try {
                // createNewFile succeeds only for a file that did not exist. The first free name
                // is returned, and null is returned when all 100 are taken or the cache directory
                // is missing.
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
                // Continue trying
            }
        }
        return null;
    }

    public static boolean hasFeature(Context ctx) {
        return TrialManager.isActive(ctx);
    }

    public static int readInt(JsonElement value) {
        if (!(value instanceof JsonPrimitive) || !(value.getAsJsonPrimitive().isNumber())) {
            Failures.invalidInput("Expected DEX pattern integer");
            return 0;
        }
        // The bounded parser stores numbers only as Integer values, so getAsInt returns them
        // unchanged.
        return value.getAsInt();
    }

    /**
     * Only unknown keys are rejected, and with an IOException rather than through Failures.
     * Whether a required key is present is checked separately by requireField.
     */
    public static void checkOnlyFields(JsonObject object, String... names) throws IOException {
        final Set<String> allowed = new HashSet<>(Arrays.asList(names));
        for (final Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (!allowed.contains(entry.getKey())) {
                throw new IOException("Unsupported DEX pattern field: " + entry.getKey());
            }
        }
    }

    /**
     * The expected form is "Lpkg/Cls;->name(params)ret". In "Lcom/example/A;->run(I)V", ";->" is
     * at 14, the name spans 17 to 19, the parameters are "I" and the return type is "V".
     */
    public static void validateMethodDescriptor(String signature) {
        final int classSeparator = signature.indexOf(";->");
        final int nameStart = classSeparator + 3;
        final int nameEnd = signature.indexOf('(', nameStart);
        final int parameterStart = nameEnd + 1;
        final int parameterEnd = signature.indexOf(')', parameterStart);
        // A missing ";->" gives -1 and a missing ')' gives a parameterEnd below nameEnd, so both
        // fail here. So do an empty name and a ')' with nothing after it.
        if (classSeparator < 2 || nameEnd <= nameStart || parameterEnd < nameEnd || parameterEnd == signature.length() - 1) {
            Failures.invalidInput("Invalid DEX method descriptor");
            return;
        }
        // The class part includes the trailing ';' and is checked as a single non-void type.
        checkTypeDescriptor(signature.substring(0, classSeparator + 1), false);
        final String name = signature.substring(nameStart, nameEnd);
        if (!name.matches("(?:<init>|<clinit>|[A-Za-z0-9_$]+)")) {
            Failures.invalidInput("Invalid DEX method name");
            return;
        }
        final String parameters = signature.substring(parameterStart, parameterEnd);
        int index = 0;
        while (index < parameters.length()) {
            // The parameter list is walked one descriptor at a time, so "ILjava/lang/String;" is
            // read as two types. An empty list skips the loop.
            index = skipTypeDescriptor(index, parameters, false);
        }
        checkTypeDescriptor(signature.substring(parameterEnd + 1), true);
    }

    public static MappedByteBuffer mapUriReadOnly(Context context, Uri uri) {
        // The whole file is mapped read-only. The mapping stays valid after the descriptor and
        // stream are closed by try-with-resources. A null descriptor or any IOException gives
        // null.
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r", null)) {
            if (pfd == null) return null;
            try (FileInputStream fis = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel ch = fis.getChannel();
                long sz = ch.size();
                return ch.map(FileChannel.MapMode.READ_ONLY, 0, sz);
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isUnknownState(Context ctx) {
        // An active feature short-circuits to false; otherwise the status is read under the
        // TrialManager class lock.
        if (hasFeature(ctx)) {
            return false;
        }
        synchronized (TrialManager.class) {
            return TrialManager.currentState() == TrialState.UNKNOWN;
        }
    }

    public static JsonObject readObject(JsonElement value) {
        if (!(value instanceof JsonObject)) {
            Failures.invalidInput("Expected DEX pattern object");
            return null;
        }
        return value.getAsJsonObject();
    }

    public static Set readStringSetField(JsonObject object, String name, int maxCount, int maxLength) {
        // An absent field gives an empty immutable set. A present field must be a valid string
        // array, and an explicit null is rejected by requireField.
        if (!object.has(name)) return Collections.emptySet();
        return readStringSet(requireField(object, name), maxCount, maxLength);
    }

    public static BillingServiceHelper parseRules(String content) throws IOException {
        // The limit here counts characters of the decoded text.
        if (content.isEmpty() || content.length() > RULES_MAX_BYTES) {
            Failures.invalidInput("DEX pattern JSON unavailable/too large");
            return null;
        }
        final JsonElement root;
        try (final JsonReader reader = new JsonReader(new StringReader(content))) {
            root = parseJsonValue(reader, 0, new int[]{0});
            // Anything after the first complete value is rejected, so "{...}{...}" fails instead
            // of reading only the first object.
            if (reader.peek() != JsonToken.END_DOCUMENT) {
                throw new IOException("Trailing DEX pattern JSON");
            }
        } catch (RuntimeException e) {
            throw new IOException("Invalid DEX pattern JSON", e);
        }
        final JsonObject file = readObject(root);
        checkOnlyFields(file, "version", "rules");
        // Both the file and each rule must carry version 1 as a JSON integer.
        if (readInt(requireField(file, "version")) != 1) {
            Failures.invalidInput("Unsupported DEX pattern version");
            return null;
        }
        final JsonArray ruleArray = readArray(requireField(file, "rules"), RULES_MAX_RULES, true);
        final ArrayList<AppInfo> rules = new ArrayList<>();
        for (final JsonElement value : ruleArray) {
            final JsonObject rule = readObject(value);
            checkOnlyFields(rule, "version", "id", "family", "rule_version", "enabled",
                    "permissions_all", "manifest", "groups");
            if (readInt(requireField(rule, "version")) != 1) {
                Failures.invalidInput("Unsupported DEX pattern version");
                return null;
            }
            final String id = readString(requireField(rule, "id"), RULES_MAX_ID_LENGTH);
            // Ids start with a letter or digit and may then contain dots, underscores and hyphens;
            // "sms-1.a" passes and "-sms" fails.
            if (!id.matches("[A-Za-z0-9][A-Za-z0-9._-]*")) {
                Failures.invalidInput("Invalid DEX pattern id");
                return null;
            }
            final String family = readString(requireField(rule, "family"), RULES_MAX_ID_LENGTH);
            final String ruleVersion = readString(requireField(rule, "rule_version"), RULES_MAX_VERSION_LENGTH);
            // enabled defaults to true when absent. A disabled rule is still parsed and added to
            // the result.
            boolean enabled = true;
            if (rule.has("enabled")) {
                final JsonElement value1 = requireField(rule, "enabled");
                if (!(value1 instanceof JsonPrimitive) || !(value1.getAsJsonPrimitive().isBoolean())) {
                    Failures.invalidInput("Invalid DEX pattern enabled flag");
                    return null;
                }
                enabled = value1.getAsBoolean();
            }
            // permissions_all is required but may be an empty array. Each entry needs at least one
            // dot-separated segment after the first, for example "android.permission.SEND_SMS".
            final LinkedHashSet<String> required = readStringSet(requireField(rule, "permissions_all"), RULES_MAX_PERMISSIONS, RULES_MAX_PERMISSION_LENGTH);
            for (final String permission : required) {
                if (!permission.matches("[A-Za-z][A-Za-z0-9_]*(?:\\.[A-Za-z0-9_]+)+")) {
                    Failures.invalidInput("Invalid DEX pattern permission");
                    return null;
                }
            }
            final JsonObject manifest = readObject(requireField(rule, "manifest"));
            checkOnlyFields(manifest, "boot_receiver", "launcher", "screen_access", "notification_access", "administrator");
            // Every manifest key is optional. Those present must be booleans and are kept in JSON
            // order.
            final LinkedHashMap<String, Boolean> gates = new LinkedHashMap<>();
            for (final Map.Entry<String, JsonElement> entry : manifest.entrySet()) {
                final JsonElement value1 = entry.getValue();
                if (!(value1 instanceof JsonPrimitive) || !(entry.getValue().getAsJsonPrimitive().isBoolean())) {
                    Failures.invalidInput("Invalid DEX manifest gate");
                    return null;
                }
                gates.put(entry.getKey(), entry.getValue().getAsBoolean());
            }
            final ArrayList<Group> groups = new ArrayList<>();
            final Set<String> groupIdentifiers = new HashSet<>();
            // groups and each clauses list must be non-empty. Group ids must be unique within the
            // rule.
            for (final JsonElement groupValue : readArray(requireField(rule, "groups"), RULES_MAX_GROUPS, false)) {
                final JsonObject group = readObject(groupValue);
                checkOnlyFields(group, "id", "clauses");
                final String groupIdentifier = readString(requireField(group, "id"), RULES_MAX_ID_LENGTH);
                if (!groupIdentifier.matches("[A-Za-z0-9][A-Za-z0-9._-]*")) {
                    Failures.invalidInput("Invalid DEX pattern id");
                    return null;
                }
                if (!groupIdentifiers.add(groupIdentifier)) {
                    Failures.invalidInput("Duplicate DEX pattern group");
                    return null;
                }
                final ArrayList<IndexedPair> clauses = new ArrayList<>();
                for (final JsonElement clauseValue : readArray(requireField(group, "clauses"), RULES_MAX_CLAUSES, false)) {
                    final JsonObject clause = readObject(clauseValue);
                    checkOnlyFields(clause, "namespace", "method", "invokes_all", "invokes_any", "capabilities_all", "parameters", "return_type", "reachable");
                    // A clause source is parsed with no expected namespace. Its own namespace
                    // becomes the bound for the reachable target.
                    final FileStore source = parsePattern(clause, null);
                    FileStore target = null;
                    int maximumReachableEdges = 0;
                    if (clause.has("reachable")) {
                        final JsonObject reachable = readObject(requireField(clause, "reachable"));
                        checkOnlyFields(reachable, "max_edges", "target");
                        maximumReachableEdges = readInt(requireField(reachable, "max_edges"));
                        // max_edges must lie between 0 and RULES_MAX_REACHABLE_EDGES, inclusive.
                        if (maximumReachableEdges < 0 || maximumReachableEdges > RULES_MAX_REACHABLE_EDGES) {
                            Failures.invalidInput("DEX pattern path limit exceeded");
                            return null;
                        }
                        final JsonObject reachableTarget = readObject(requireField(reachable, "target"));
                        checkOnlyFields(reachableTarget, "namespace", "method", "invokes_all", "invokes_any", "capabilities_all", "parameters", "return_type");
                        // Passing source.prefix confines the target to the source's namespace. A
                        // clause without reachable keeps a null target and 0 edges.
                        target = parsePattern(reachableTarget, source.prefix);
                    }
                    clauses.add(new IndexedPair(source, target, maximumReachableEdges));
                }
                groups.add(new Group(groupIdentifier, clauses));
            }
            // The rule's serialized JSON is stored beside its parsed parts.
            rules.add(new AppInfo(id, family, ruleVersion, enabled, required, gates, groups, rule.toString()));
        }
        return new BillingServiceHelper(rules);
    }

    public static CachedLookup parseToken(String line) throws URISyntaxException, JSONException {
        // Lines over 4096 characters are rejected before any JSON parsing.
        if (line.length() > 4096) {
            Failures.illegalArgument("Failed requirement.");
            return null;
        }
        JSONObject payload = new JSONObject(line);
        String token = payload.getString("token");
        long expires = payload.getLong("expires");

        Pattern pattern = Pattern.compile("[a-f0-9]{64}");
        // token must be exactly 64 lowercase hexadecimal characters, and expires must be positive.
        // A missing token or expires throws JSONException from the getters.
        if (!pattern.matcher(token).matches() || expires <= 0L) {
            Failures.illegalArgument("Failed requirement.");
            return null;
        }
        String optString = payload.optString("origin", "https://dns-service.example");
        // A malformed origin throws URISyntaxException. A well-formed origin still has to equal
        // the fixed default exactly, so any other origin is rejected.
        new URI(optString);
        if (!kotlin.jvm.internal.Intrinsics.areEqual(optString, "https://dns-service.example")) {
            Failures.illegalArgument("Failed requirement.");
            return null;
        }
        return new CachedLookup(expires, token, java.util.Objects.requireNonNull(optString));
    }

}
