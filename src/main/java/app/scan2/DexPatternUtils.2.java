package app.scan2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;
import android.util.TypedValue;

import androidx.lifecycle.a0_2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import j$.util.Objects;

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
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.apkinfo.ApkInfo;
import apkutil.CertificateParsing;
import apkutil.EncodedCertificate;
import apkutil.EndOfCentralDirectory;
import archive.ArchiveSections;
import archive.MalformedApkException;
import checks.Checks;
import collections.BackedCollection;
import com.melratia.trojanscanner.account.PkceState;
import com.melratia.trojanscanner.parser.SizeLimitedDataSource;
import common.Failures;
import common.SigningBlockLocation;
import common.StatusTracker;
import common.TrackedStatus;
import concurrent.RejectionPropagatingExecutor;
import concurrent.SameThreadExecutor;
import concurrent.TrackedFuture;
import datasource.SeekableSource;
import datasource.SourceDefaults;
import dexpattern.FileStore;
import app.scan5.BillingServiceHelper;
import enums.BitIndex;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import futures.CallbackAttacher;
import futures.CallbackFuture;
import futures.CompletionHandle;
import futures.SettableResult;
import guards.NullChecks;
import jsonstream.JsonTokenReader;
import lang.UnitValue;
import app.domaincheck.CachedLookup;
import operations.OperationTracker;
import operations.TracedOperationRunnable;
import app.records2.FileRecord;
import results.Holder;
import signing.AttributeEntry;
import signing.ContentDigestVerifier;
import signing.DigestEntry;
import signing.MissingSignatureException;
import signing.NoUsableSignatureException;
import signing.SignatureEntry;
import signing.SignatureFormatException;
import signing.SignerResult;
import signing.SigningAlgorithm;
import signing.SigningBlockSupport;
import signing.SupportedSignature;
import signing.UnsupportedSignaturesException;
import signing.VerificationResult;
import strings.StringHelpers;
import text.Hex;
import app.scan6.CancelledException;
import app.scan6.SpaceCheckingStream;
import verification.VerificationIssue;

public abstract class DexPatternUtils {

    private static final String RULES_RESOURCE = "/antispy/dex-rules-v1.json";

    private static final int RULES_MAX_BYTES = 1048576;

    private static final int RULES_MAX_NODES = 20000;

    private static final int RULES_MAX_DEPTH = 12;

    private static final int RULES_MAX_RULES = 64;

    private static final int RULES_MAX_GROUPS = 16;

    private static final int RULES_MAX_CLAUSES = 8;

    private static final int RULES_MAX_PATTERN_VALUES = 16;

    private static final int RULES_MAX_PARAMETERS = 32;

    /**
     * Upper bound for reachable max_edges; 0 is also allowed.
     */
    private static final int RULES_MAX_REACHABLE_EDGES = 3;

    private static final int RULES_MAX_STRING_LENGTH = 1024;

    private static final int RULES_MAX_SHORT_STRING_LENGTH = 256;

    private static final int RULES_MAX_ID_LENGTH = 96;

    private static final int RULES_MAX_VERSION_LENGTH = 128;

    private static final int RULES_MAX_PERMISSION_LENGTH = 192;

    private static final int RULES_MAX_PERMISSIONS = 32;

    /**
     * Allowed entries for capabilities_all.
     */
    private static final Set<String> CAPABILITIES = new HashSet<>(Arrays.asList(new String[]{
            "own_launcher_disabled", "network", "provider_sms",
            "provider_contacts", "provider_call_log", "location", "microphone"
    }));

    /**
     * Set and read only inside loadBundledRules while holding the class lock.
     */
    public static BillingServiceHelper cachedRules;

    public static volatile boolean flag;

    public static FileStore parsePattern(JsonObject rule, String expectedNamespace) {
        String namespace = expectedNamespace;
        if (rule.members.containsKey("namespace")) {
            namespace = readString(requireField(rule, "namespace"), RULES_MAX_SHORT_STRING_LENGTH);
        }
        // A namespace is an L-prefixed, slash-separated package ending in '/', for example
        // "Lcom/example/". When expectedNamespace is given, a clause may only repeat it or omit
        // it. With no expected namespace, the clause must declare one.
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
        // Capability lists are capped at 8 entries of up to 64 chars, and each entry must be one
        // of CAPABILITIES.
        Set<String> capabilitiesAll = readStringSetField(rule, "capabilities_all", 8, 64);
        if (!CAPABILITIES.containsAll(capabilitiesAll)) {
            Failures.invalidInput("Unsupported DEX pattern capability");
            return null;
        }
        // At least one invoke or capability condition is needed; method, parameters and return
        // type alone only narrow a match.
        if (invokesAll.isEmpty() && invokesAny.isEmpty() && capabilitiesAll.isEmpty()) {
            Failures.invalidInput("DEX pattern requires actual instruction evidence");
            return null;
        }
        List<String> parameterTypes = null;
        if (rule.members.containsKey("parameters")) {
            parameterTypes = new ArrayList<>();
            for (final JsonElement result : readArray(requireField(rule, "parameters"), RULES_MAX_PARAMETERS, true).elements) {
                final String type = readString(result, RULES_MAX_SHORT_STRING_LENGTH);
                checkTypeDescriptor(type, false);
                parameterTypes.add(type);
            }
        }
        String returnType = null;
        if (rule.members.containsKey("return_type")) {
            returnType = readString(requireField(rule, "return_type"), RULES_MAX_SHORT_STRING_LENGTH);
        }
        if (returnType != null) {
            checkTypeDescriptor(returnType, true);
        }
        String method = null;
        if (rule.members.containsKey("method")) {
            method = readString(requireField(rule, "method"), RULES_MAX_STRING_LENGTH);
        }
        if (method != null) {
            validateMethodDescriptor(method);
            // The method must sit inside the namespace; the trailing '/' of the namespace keeps
            // "Lcom/ex/" from matching "Lcom/example/...".
            if (!method.startsWith(namespace)) {
                Failures.invalidInput("DEX pattern method escapes namespace");
                return null;
            }
            if (parameterTypes != null) {
                // Builds "(" plus the listed types plus ")"; for ["I", "Ljava/lang/String;"] this
                // is "(ILjava/lang/String;)". Because the closing ')' is part of the compared
                // region, the method's list must match exactly and may not be longer.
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
            if (returnType != null && !method.endsWith(")" + returnType)) {
                Failures.invalidInput("Conflicting DEX pattern method return type");
                return null;
            }
        }
        return new FileStore(namespace, invokesAll, invokesAny, capabilitiesAll, parameterTypes, returnType, method);
    }

    public static BillingServiceHelper loadBundledRules() throws IOException {
        // The cache is read and written only under the class lock. If parsing throws, the cache
        // stays null and the next call tries again.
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
                    // The size is checked before writing, so the buffer never exceeds 1 MiB;
                    // 1,048,000 bytes held plus a full 8192-byte read is rejected.
                    if (bytes.size() + read > RULES_MAX_BYTES) {
                        throw new IOException("Bundled DEX rules too large");
                    }
                    bytes.write(buffer, 0, read);
                }
                cachedRules = parseRules(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
                return cachedRules;
            }
        }
    }

    public static Executor wrapExecutor(Executor executor, TrackedFuture parent) {
        // Only the same-thread instance is returned unwrapped.
        return executor == SameThreadExecutor.INSTANCE ? executor : new RejectionPropagatingExecutor(executor, parent);
    }

    public static JsonElement requireField(JsonObject rule, String name) {
        // A JSON null counts as missing, just like an absent key.
        if (!rule.members.containsKey(name) || rule.members.get(name) instanceof JsonNull) {
            Failures.invalidInput("Missing DEX pattern field: " + name);
            return null;
        }
        return rule.members.get(name);
    }

    public static final void clearRange(Object[] array, int fromIndex, int toIndex) {
        // Fails on a null array even when the range is empty. An empty or reversed range changes
        // nothing.
        array.getClass();
        while (fromIndex < toIndex) {
            array[fromIndex] = null;
            fromIndex++;
        }
    }

    public static TypedValue resolveThemeAttribute(Context context, int attribute) {
        final TypedValue typedValue = new TypedValue();
        return (context.getTheme().resolveAttribute(attribute, typedValue, true)) ? typedValue : null;
    }

    public static boolean getThemeBoolean(Context context, int attribute, boolean defaultValue) {
        TypedValue resolveThemeAttribute = resolveThemeAttribute(context, attribute);
        // Type 18 is TypedValue.TYPE_INT_BOOLEAN; any other type or an unresolved attribute yields
        // defaultValue, and any nonzero data counts as true.
        return (resolveThemeAttribute == null || resolveThemeAttribute.type != 18) ? defaultValue : resolveThemeAttribute.data != 0;
    }

    public static boolean sameSignature(ApkInfo left, ApkInfo right) {
        FileRecord leftSignature = left.getShortApkInfo();
        FileRecord rightSignature = right.getShortApkInfo();
        // type uses ==; the other fields use null-safe equality, so two nulls match.
        return leftSignature.details.type == rightSignature.details.type
                && Objects.equals(leftSignature.details.path, rightSignature.details.path)
                && Objects.equals(leftSignature.details.packageName, rightSignature.details.packageName)
                && Objects.equals(leftSignature.details.hash, rightSignature.details.hash);
    }

    public static String readString(JsonElement value, int maxLength) {
        if (!(value instanceof JsonPrimitive) || !(value.getAsJsonPrimitive().value instanceof String)) {
            Failures.invalidInput("Expected DEX pattern string");
            return null;
        }
        final String string = value.getAsString();
        // Rejects empty strings, strings over maxLength, and any leading or trailing char up to
        // U+0020 such as " a".
        if (string.isEmpty() || string.length() > maxLength || !string.equals(string.trim())) {
            Failures.invalidInput("Invalid DEX pattern string");
            return null;
        }
        // Interior control chars are rejected as well.
        for (int index = 0; index < string.length(); index++) {
            if (Character.isISOControl(string.charAt(index))) {
                Failures.invalidInput("Invalid DEX pattern control character");
                return null;
            }
        }
        return string;
    }

    public static LinkedHashSet readStringSet(JsonElement value, int maxCount, int maxLength) {
        final LinkedHashSet<String> result = new LinkedHashSet<>();
        for (final JsonElement item : readArray(value, maxCount, true).elements) {
            // A repeated value rejects the whole list rather than being dropped; LinkedHashSet
            // keeps file order.
            if (!result.add(readString(item, maxLength))) {
                Failures.invalidInput("Duplicate DEX pattern value");
                return null;
            }
        }
        return result;
    }

    public static void checkTypeDescriptor(String type, boolean allowVoid) {
        // The whole string must be exactly one descriptor, so "II" is rejected because parsing
        // stops at index 1.
        if (skipTypeDescriptor(0, type, allowVoid) != type.length()) {
            Failures.invalidInput("Invalid DEX type descriptor");
        }
    }

    /** Returns the index just past the type descriptor that starts at {@code offset}. */
    public static int skipTypeDescriptor(int offset, String value, boolean allowVoid) {
        if (offset >= value.length()) {
            Failures.invalidInput("Invalid DEX type descriptor");
            return 0;
        }
        int cursor = offset;
        while (cursor < value.length() && value.charAt(cursor) == '[') {
            cursor++;
        }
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
            if (end > cursor + 1
                    && value.substring(cursor + 1, end).matches("[A-Za-z0-9_$]+(?:/[A-Za-z0-9_$]+)*")) {
                return end + 1;
            }
        }
        Failures.invalidInput("Invalid DEX type descriptor");
        return 0;
    }

    public static JsonElement parseJsonValue(JsonTokenReader reader, int depth, int[] totalNodes) {
        // Depth starts at 0 for the root, so 13 nesting levels are allowed. totalNodes is a
        // one-element array so that every recursive call shares one count, and containers count as
        // nodes too.
        if (depth > RULES_MAX_DEPTH || ++totalNodes[0] > RULES_MAX_NODES) {
            Failures.invalidInput("DEX pattern JSON structure limit exceeded");
            return null;
        }
        switch (BitIndex.ordinalOf(reader.peekToken())) {
            case 0: {
                reader.beginArray();
                final JsonArray array = new JsonArray();
                while (reader.hasNext()) {
                    // Each array is capped at 1024 elements, independent of the overall node
                    // limit.
                    if (array.elements.size() >= 1024) {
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
                    // Duplicate keys are rejected rather than letting the last one win.
                    if (!names.add(name)) {
                        Failures.invalidInput("Duplicate DEX pattern JSON key");
                        return null;
                    }
                    object.members.put(name, parseJsonValue(reader, depth + 1, totalNodes));
                }
                reader.endObject();
                return object;
            }
            case 5:
                return new JsonPrimitive(reader.nextString());
            case 6: {
                final String number = reader.nextString();
                // Only plain integers of up to 9 digits are accepted, so 999999999 always fits in
                // an int; fractions and exponents are rejected.
                if (!number.matches("-?[0-9]{1,9}")) {
                    Failures.invalidInput("DEX pattern numbers must be bounded integers");
                    return null;
                }
                return new JsonPrimitive(Integer.valueOf(Integer.parseInt(number)));
            }
            case 7:
                return new JsonPrimitive(Boolean.valueOf(reader.nextBoolean()));
            // Any token kind not handled above is rejected.
            default:
                Failures.invalidInput("Unsupported DEX pattern JSON value");
                return null;
        }
    }

    /**
     * Verifies the signers found in the v2 signature block of the APK and, when no errors were
     * recorded, the APK content digests.
     */
    public static VerificationResult verifySignatureBlock(
            SizeLimitedDataSource apk,
            ArchiveSections signingBlock,
            Map<Integer, String> knownSignerApkSigSchemeIds,
            HashSet<Integer> foundApkSigSchemeIds,
            int minSdkVersion,
            int maxSdkVersion) throws IOException, NoSuchAlgorithmException, SignatureFormatException {
        int sourceDefault = SourceDefaults.value;
        VerificationResult result = new VerificationResult(2);
        SigningBlockLocation blockSpec;
        try {
            blockSpec = SigningBlockSupport.findSignatureBlock(apk, signingBlock, 1896449818);
        } catch (MissingSignatureException e) {
            // Rethrown as the declared format exception so callers only handle one exception type
            // for a bad block.
            throw new SignatureFormatException(e.getMessage());
        }
        // The signed region excludes the signing block itself. With the block at 1000, the central
        // directory at 5000 and the end record at 6000, this covers [0, 1000) and [5000, 6000).
        final SeekableSource beforeBlock = apk.slice(0L, blockSpec.signingBlockOffset);
        final long centralDirectoryOffset = blockSpec.centralDirectoryOffset;
        final SeekableSource afterBlock = apk.slice(centralDirectoryOffset,
                blockSpec.endOfCentralDirectoryOffset - centralDirectoryOffset);
        final ByteBuffer endOfCentralDirectory = (ByteBuffer) blockSpec.endOfCentralDirectory;
        final ByteBuffer signers = (ByteBuffer) blockSpec.signatureBlock;
        final HashSet contentDigestAlgorithms = new HashSet<>(1);

        parseSigners:
        {
            ByteBuffer signerBlocks;
            try {
                signerBlocks = SigningBlockSupport.readLengthPrefixedSlice(signers);
            } catch (MalformedApkException e) {
                result.addError(VerificationIssue.V2_SIG_MALFORMED_SIGNERS);
                break parseSigners;
            }
            if (!signerBlocks.hasRemaining()) {
                result.addError(VerificationIssue.V2_SIG_NO_SIGNERS);
                break parseSigners;
            }

            CertificateFactory certFactory;
            try {
                certFactory = CertificateFactory.getInstance("X.509");
            } catch (CertificateException e) {
                Failures.fatal("Failed to obtain X.509 CertificateFactory", e);
                return null;
            }
            int signerCounter = 0;
            while (signerBlocks.hasRemaining()) {
                final SignerResult signerResult = new SignerResult();
                signerResult.index = signerCounter;
                // The signer is added before verification so that a malformed signer still shows
                // up in the result with its own error.
                result.signers.add(signerResult);
                try {
                    verifySigner(
                            SigningBlockSupport.readLengthPrefixedSlice(signerBlocks),
                            certFactory,
                            signerResult,
                            contentDigestAlgorithms,
                            knownSignerApkSigSchemeIds,
                            foundApkSigSchemeIds,
                            minSdkVersion,
                            maxSdkVersion
                    );
                } catch (MalformedApkException | BufferUnderflowException e) {
                    signerResult.addError(VerificationIssue.V2_SIG_MALFORMED_SIGNER);
                    break parseSigners;
                }
                ++signerCounter;
            }
            // The limit is checked only after every signer was parsed; 11 signers report the limit
            // 10 and the count 11.
            if (signerCounter > 10) {
                result.addError(VerificationIssue.V2_SIG_MAX_SIGNATURES_EXCEEDED, 10, signerCounter);
            }
        }

        // Content digests are checked only when the signer stage recorded no errors, and the
        // result counts as verified only when both stages pass.
        if (!result.containsErrors()) {
            ContentDigestVerifier.verify(beforeBlock, afterBlock, endOfCentralDirectory, contentDigestAlgorithms, result);
            if (!result.containsErrors()) {
                result.verified = true;
            }
        }
        return result;
    }

    public static void verifySigner(
            ByteBuffer signerBlock,
            CertificateFactory certFactory,
            SignerResult result,
            HashSet contentDigestAlgorithms,
            Map<Integer, String> knownSignerApkSigSchemeIds,
            HashSet<Integer> foundApkSigSchemeIds,
            int minSdkVersion,
            int maxSdkVersion)
            throws NoSuchAlgorithmException, MalformedApkException {
        final ByteBuffer signedData = SigningBlockSupport.readLengthPrefixedSlice(signerBlock);
        // Reading every byte and then flipping leaves position 0 and the limit at the old end, so
        // later reads see the whole signed data.
        signedData.get(new byte[signedData.remaining()]);
        signedData.flip();

        final List<DigestEntry> digests = result.contentDigests;
        final List<EncodedCertificate> certificates = result.certificates;
        final List<SignatureEntry> signedWithAlgorithms = result.signatures;
        final ByteBuffer signatures = SigningBlockSupport.readLengthPrefixedSlice(signerBlock);
        final byte[] publicKeyBytes = SigningBlockSupport.readLengthPrefixedBytes(signerBlock);
        final ArrayList<SupportedSignature> supportedSignatures = new ArrayList<>(1);
        int signatureCount = 0;
        while (signatures.hasRemaining()) {
            signatureCount++;
            try {
                ByteBuffer signature = SigningBlockSupport.readLengthPrefixedSlice(signatures);
                int sigAlgorithmId = signature.getInt();
                byte[] sigBytes = SigningBlockSupport.readLengthPrefixedBytes(signature);
                // Every entry is recorded before the algorithm lookup, so unknown algorithms still
                // count for the empty check below and for the id comparison against the digests.
                signedWithAlgorithms.add(new SignatureEntry(sigAlgorithmId));
                SigningAlgorithm sigAlgorithm = SigningAlgorithm.findById(sigAlgorithmId);
                if (sigAlgorithm == null) {
                    result.addWarning(VerificationIssue.V2_SIG_UNKNOWN_SIG_ALGORITHM, sigAlgorithmId);
                    continue;
                }
                supportedSignatures.add(new SupportedSignature(sigAlgorithm, sigBytes));
            } catch (MalformedApkException | BufferUnderflowException e) {
                result.addError(VerificationIssue.V2_SIG_MALFORMED_SIGNATURE, signatureCount);
                return;
            }
        }
        // This checks all listed signatures, known or not; whether any of them is usable is left
        // to the selection below.
        if (signedWithAlgorithms.isEmpty()) {
            result.addError(VerificationIssue.V2_SIG_NO_SIGNATURES);
            return;
        }

        // Verify the signatures over the signed data.
        List<SupportedSignature> sigs;
        try {
            sigs = SigningBlockSupport.selectSignaturesToVerify(supportedSignatures, minSdkVersion, maxSdkVersion, false);
        } catch (UnsupportedSignaturesException e) {
            result.addError(VerificationIssue.V2_SIG_NO_SUPPORTED_SIGNATURES, new NoUsableSignatureException(e.getMessage()));
            return;
        }
        for (SupportedSignature sig : sigs) {
            SigningAlgorithm algorithm = sig.algorithm;
            EndOfCentralDirectory p = algorithm.jcaSignature;
            String jcaSignatureAlgorithm = (String) p.first;
            AlgorithmParameterSpec jcaSignatureAlgorithmParams = (AlgorithmParameterSpec) p.second;
            String keyAlgorithm = algorithm.jcaKeyAlgorithm;
            PublicKey publicKey;
            try {
                publicKey = KeyFactory.getInstance(keyAlgorithm).generatePublic(
                        new X509EncodedKeySpec(publicKeyBytes));
            } catch (Exception e) {
                result.addError(VerificationIssue.V2_SIG_MALFORMED_PUBLIC_KEY, e);
                return;
            }

            Signature sig1;
            try {
                sig1 = Signature.getInstance(jcaSignatureAlgorithm);
                sig1.initVerify(publicKey);
                if (jcaSignatureAlgorithmParams != null) {
                    sig1.setParameter(jcaSignatureAlgorithmParams);
                }
                // Each update consumes the buffer, so without this rewind every signature after
                // the first would be checked over empty input.
                signedData.position(0);
                sig1.update(signedData);
                byte[] sigBytes = sig.signature;
                if (!sig1.verify(sigBytes)) {
                    result.addError(VerificationIssue.V2_SIG_DID_NOT_VERIFY, algorithm);
                    return;
                }
                result.verifiedSignatures.put(algorithm, sigBytes);
                // This set is shared by all signers and is only filled from signatures that
                // verified, so the content digest step checks only algorithms some signer proved.
                contentDigestAlgorithms.add(algorithm.contentDigestAlgorithm);
            } catch (InvalidKeyException | InvalidAlgorithmParameterException |
                     SignatureException e) {
                result.addError(VerificationIssue.V2_SIG_VERIFY_EXCEPTION, algorithm, e);
                return;
            }
        }

        // The signed data holds the digests, the certificates and the additional attributes.
        signedData.position(0);

        final ByteBuffer digestsRaw = SigningBlockSupport.readLengthPrefixedSlice(signedData);
        final ByteBuffer certificatesRaw = SigningBlockSupport.readLengthPrefixedSlice(signedData);
        final ByteBuffer additionalAttributesRaw = SigningBlockSupport.readLengthPrefixedSlice(signedData);

        int certIndex = 0;
        for (; certificatesRaw.hasRemaining(); certIndex++) {
            byte[] encodedCertData = SigningBlockSupport.readLengthPrefixedBytes(certificatesRaw);
            X509Certificate signingCert;
            try {
                signingCert = CertificateParsing.parse(
                        encodedCertData, certFactory);
            } catch (CertificateException e) {
                result.addError(VerificationIssue.V2_SIG_MALFORMED_CERTIFICATE,
                        certIndex,
                        certIndex + 1,
                        e);
                return;
            }
            certificates.add(new EncodedCertificate(
                    signingCert, encodedCertData));
        }

        if (certificates.isEmpty()) {
            result.addError(VerificationIssue.V2_SIG_NO_CERTIFICATES);
            return;
        }
        X509Certificate mainCertificate = certificates.get(0);
        byte[] encodedPublicKey;
        try {
            encodedPublicKey = ContentDigestVerifier.encodePublicKey(
                    mainCertificate.getPublicKey());
        } catch (InvalidKeyException e) {
            System.out.println("Caught an exception encoding the public key: " + e);
            e.printStackTrace();
            encodedPublicKey = mainCertificate.getPublicKey().getEncoded();
        }
        // The key in the signature record must match the first certificate's key, encoded the same
        // way; when that encoding fails, the certificate's own getEncoded() form is compared
        // instead.
        if (!Arrays.equals(publicKeyBytes, encodedPublicKey)) {
            result.addError(VerificationIssue.V2_SIG_PUBLIC_KEY_MISMATCH_BETWEEN_CERTIFICATE_AND_SIGNATURES_RECORD,
                    SigningBlockSupport.toHex(encodedPublicKey),
                    SigningBlockSupport.toHex(publicKeyBytes));
            return;
        }

        // Parse the sequence of digests.
        int digestIndex = 0;
        while (digestsRaw.hasRemaining()) {
            digestIndex++;
            try {
                ByteBuffer digestBytes = SigningBlockSupport.readLengthPrefixedSlice(digestsRaw);
                int sigAlgorithmId = digestBytes.getInt();
                byte[] digest = SigningBlockSupport.readLengthPrefixedBytes(digestBytes);
                digests.add(new DigestEntry(sigAlgorithmId, digest));
            } catch (MalformedApkException | BufferUnderflowException e) {
                result.addError(VerificationIssue.V2_SIG_MALFORMED_DIGEST, digestIndex);
                return;
            }
        }

        ArrayList<Integer> signedWithAlgorithmsIds = new ArrayList<>(signedWithAlgorithms.size());
        for (int index = 0, alen = signedWithAlgorithms.size(); index < alen; index++) {
            signedWithAlgorithmsIds.add(signedWithAlgorithms.get(index).algorithmId);
        }

        ArrayList<Integer> digestsIds = new ArrayList<>(digests.size());
        for (int index = 0, dlen = digests.size(); index < dlen; index++) {
            digestsIds.add(digests.get(index).algorithmId);
        }
        // List equality depends on order and count: signature ids [1, 2] against digest ids [2,
        // 1], or against [1], are both rejected.
        if (!signedWithAlgorithmsIds.equals(digestsIds)) {
            result.addError(
                    VerificationIssue.V2_SIG_SIG_ALG_MISMATCH_BETWEEN_SIGNATURES_AND_DIGESTS_RECORDS,
                    signedWithAlgorithmsIds,
                    digestsIds);
            return;
        }

        // Parse the sequence of additional attributes.
        final Set<Integer> knownSignerApkSigSchemeIdsSet = knownSignerApkSigSchemeIds.keySet();
        final HashSet<Integer> allFoundApkSigSchemeIdsTmp = new HashSet<>(1);
        int additionalAttributeCounter = 0;
        while (additionalAttributesRaw.hasRemaining()) {
            additionalAttributeCounter++;
            try {
                ByteBuffer attribute = SigningBlockSupport.readLengthPrefixedSlice(additionalAttributesRaw);
                final int id = attribute.getInt();
                final byte[] value = new byte[attribute.remaining()];
                attribute.get(value);
                result.additionalAttributes.add(new AttributeEntry(id, value));
                switch (id) {
                    case 0xbeeff00d:
                        // The value is read as a little-endian int; a value shorter than 4 bytes
                        // throws BufferUnderflowException and is reported as a malformed
                        // attribute.
                        final int foundScheme = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN).getInt();
                        if (knownSignerApkSigSchemeIdsSet.contains(foundScheme)) {
                            allFoundApkSigSchemeIdsTmp.add(foundScheme);
                        } else {
                            result.addWarning(VerificationIssue.V2_SIG_UNKNOWN_APK_SIG_SCHEME_ID,
                                    result.index,
                                    foundScheme
                            );
                        }
                        break;
                    default:
                        result.addWarning(VerificationIssue.V2_SIG_UNKNOWN_ADDITIONAL_ATTRIBUTE, id);
                }
            } catch (MalformedApkException | BufferUnderflowException e) {
                result.addError(VerificationIssue.V2_SIG_MALFORMED_ADDITIONAL_ATTRIBUTE, additionalAttributeCounter);
                return;
            }
        }

        // Every scheme referenced by the signer must have been found.
        for (Integer referencedSchemeId : allFoundApkSigSchemeIdsTmp) {
            if (!foundApkSigSchemeIds.contains(referencedSchemeId)) {
                String schemeName = knownSignerApkSigSchemeIds.get(referencedSchemeId);
                result.addError(VerificationIssue.V2_SIG_MISSING_APK_SIG_REFERENCED, result.index, schemeName);
            }
        }
    }

    public static void checkElementsNotNull(int count, Object[] elements) {
        for (int index = 0; index < count; index++) {
            if (elements[index] == null) {
                // Only the first null is reported; the capacity adds 9 for "at index ".
                int length = String.valueOf(index).length();
                NullChecks.fail(StringHelpers.appendAll(new StringBuilder(length + 9), "at index ", index));
                break;
            }
        }
    }

    public static final String collectionToString(Object[] elements, int offset, int length, BackedCollection collection) {
        StringBuilder builder = new StringBuilder(length * 3 + 2);
        builder.append("[");
        for (int index = 0; index < length; index++) {
            if (index > 0) {
                builder.append(", ");
            }
            Object element = elements[offset + index];
            // A collection containing itself prints a placeholder instead of recursing forever.
            if (element == collection) {
                builder.append("(this Collection)");
            } else {
                builder.append(element);
            }
        }
        return builder.append("]").toString();
    }

    public static void appendValue(StringBuilder stringBuilder, Object obj, Function1 unaryFunction) throws IOException {
        if (unaryFunction != null) {
            stringBuilder.append((CharSequence) unaryFunction.invoke(obj));
            return;
        }
        // With no mapper, null appends "null", a Character appends as a single char, and anything
        // else appends via toString().
        if (obj == null ? true : obj instanceof CharSequence) {
            stringBuilder.append((CharSequence) obj);
        } else if (obj instanceof Character) {
            stringBuilder.append(((Character) obj).charValue());
        } else {
            stringBuilder.append((CharSequence) obj.toString());
        }
    }

    public static JsonArray readArray(JsonElement value, int maxCount, boolean allowEmpty) {
        // Non-arrays and arrays over maxCount are rejected, and empty arrays too unless allowEmpty
        // is set.
        if (!(value instanceof JsonArray)
                || value.getAsJsonArray().elements.size() > maxCount
                || !allowEmpty && value.getAsJsonArray().elements.size() == 0) {
            Failures.invalidInput("Invalid DEX pattern array");
            return null;
        }
        return value.getAsJsonArray();
    }

    public static boolean containsSameSignature(ArrayList list, ApkInfo apk) {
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
        if (budget < 0L) {
            Failures.illegalArgument("Negative copy budget");
            return 0L;
        }
        byte[] buffer = new byte[65536];
        long copied = 0L;
        int read;
        while ((read = input.read(buffer)) != -1) {
            // Interruption is checked once per 64 KiB chunk.
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedIOException();
            }
            // The budget is checked before writing, so the output never exceeds it; a copy of
            // exactly the budget is allowed. With budget 100000 and 65536 already copied, a second
            // 65536-byte read is cancelled.
            if (read > budget - copied) {
                throw new CancelledException();
            }
            output.write(buffer, 0, read);
            // Both digests see exactly the bytes written, in the same order.
            if (firstDigest != null) {
                firstDigest.update(buffer, 0, read);
            }
            if (secondDigest != null) {
                secondDigest.update(buffer, 0, read);
            }
            copied += read;
        }
        // Empty input is an error, so with budget 0 every call fails.
        if (copied == 0L) {
            throw new EOFException("Empty APK");
        }
        return copied;
    }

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
        // Disk writes are allowed on this thread only for the copy; the previous policy is
        // restored in finally even on failure.
        StrictMode.ThreadPolicy prevPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream fos = null;
        try {
            // Existing content is truncated. On an IOException a partial file may remain. The
            // input stream is left open for the caller.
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

    /**
     * MD5 and SHA-256 are computed in the same pass as the copy, then hex-encoded with the size.
     */
    public static PkceState hashFile(FileInputStream input, SpaceCheckingStream output, long budget)
            throws IOException {
        MessageDigest md5;
        MessageDigest sha256;
        try {
            md5 = MessageDigest.getInstance("MD5");
            sha256 = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException("File hash unavailable", e);
        }
        long size = copyWithBudget(input, output, budget, md5, sha256);
        return new PkceState(size, Hex.encode(md5.digest()), Hex.encode(sha256.digest()));
    }

    public static boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static CallbackFuture runTask(CallbackAttacher attacher) {
        final CompletionHandle completionHandle = new CompletionHandle();
        completionHandle.cancellationFuture = new SettableResult();
        final CallbackFuture future = new CallbackFuture(completionHandle);
        completionHandle.future = future;
        // The attacher's class is the default tag, replaced by the attach result when non-null.
        // Exceptions from attach fail the future instead of propagating.
        completionHandle.tag = attacher.getClass();
        try {
            Object tag = attacher.attach(completionHandle);
            if (tag != null) {
                completionHandle.tag = tag;
            }
        } catch (Exception e) {
            future.delegate.setException(e);
        }
        return future;
    }

    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) return null;

        // The pid and tid in the name keep threads and processes from racing for the same names;
        // createNewFile fails on existing files, so each returned file is new.
        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";

        // After 100 taken or failing names the method gives up and returns null.
        for (int i = 0; i < 100; ++i) {
            File file = new File(cacheDir, prefix + i);
            try {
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
        return StatusTracker.isActive(ctx);
    }

    public static int readInt(JsonElement value) {
        // Only numeric primitives are accepted; parseJsonValue creates them as Integer only.
        if (!(value instanceof JsonPrimitive) || !(value.getAsJsonPrimitive().value instanceof Number)) {
            Failures.invalidInput("Expected DEX pattern integer");
            return 0;
        }
        return value.getAsInt();
    }

    /**
     * Only extra fields are rejected here, with an IOException; required fields are checked by
     * requireField.
     */
    public static void checkOnlyFields(JsonObject object, String... names) throws IOException {
        final Set<String> allowed = new HashSet<>(Arrays.asList(names));
        for (final Map.Entry<String, JsonElement> entry : object.members.entrySet()) {
            if (!allowed.contains(entry.getKey())) {
                throw new IOException("Unsupported DEX pattern field: " + entry.getKey());
            }
        }
    }

    public static final OperationTracker runAsync(OperationTracker tracker, final String label, Executor executor, final Function0 nullaryFunction) {
        // Fails early on a null tracker or executor.
        tracker.getClass();
        executor.getClass();
        final a0_2 state = new a0_2(OperationTracker.PENDING);
        final CompletionHandle completionHandle = new CompletionHandle();
        completionHandle.cancellationFuture = new SettableResult();
        final CallbackFuture future = completionHandle.future = new CallbackFuture(completionHandle);
        completionHandle.tag = StringHelpers.class;
        try {
            executor.execute(new TracedOperationRunnable(tracker, label, nullaryFunction, state, completionHandle, 0));
            // The tag changes only after the executor accepted the task; a rejection is stored in
            // the future instead of being thrown.
            completionHandle.tag = UnitValue.INSTANCE;
        } catch (Exception e) {
            future.delegate.setException(e);
        }
        return new OperationTracker();
    }

    /**
     * Expected form is class descriptor, "->", name, parameter list, return type, for example
     * "Lcom/example/Foo;->run(ILjava/lang/String;)V". A missing ";->" gives -1 and fails the first
     * test. An empty name fails the second. A missing ')' fails the third. A ')' as the last
     * character means there is no return type.
     */
    public static void validateMethodDescriptor(String signature) {
        final int classSeparator = signature.indexOf(";->");
        final int nameStart = classSeparator + 3;
        final int nameEnd = signature.indexOf('(', nameStart);
        final int parameterStart = nameEnd + 1;
        final int parameterEnd = signature.indexOf(')', parameterStart);
        if (classSeparator < 2 || nameEnd <= nameStart || parameterEnd < nameEnd || parameterEnd == signature.length() - 1) {
            Failures.invalidInput("Invalid DEX method descriptor");
            return;
        }
        // The class part includes its ';' so it parses as a full "L...;" descriptor.
        checkTypeDescriptor(signature.substring(0, classSeparator + 1), false);
        final String name = signature.substring(nameStart, nameEnd);
        if (!name.matches("(?:<init>|<clinit>|[A-Za-z0-9_$]+)")) {
            Failures.invalidInput("Invalid DEX method name");
            return;
        }
        final String parameters = signature.substring(parameterStart, parameterEnd);
        int index = 0;
        // Parameters have no separators, so they are walked one descriptor at a time until the end
        // of the list.
        while (index < parameters.length()) {
            index = skipTypeDescriptor(index, parameters, false);
        }
        checkTypeDescriptor(signature.substring(parameterEnd + 1), true);
    }

    /**
     * Returns null when no descriptor is available or on any IOException.
     */
    public static MappedByteBuffer mapUriReadOnly(Context context, Uri uri) {
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r", null)) {
            if (pfd == null) return null;
            try (FileInputStream fis = new FileInputStream(pfd.getFileDescriptor())) {
                // The mapping stays valid after the channel and descriptor are closed.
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
        // StatusTracker class lock.
        if (hasFeature(ctx)) {
            return false;
        }
        synchronized (StatusTracker.class) {
            return StatusTracker.currentStatus() == TrackedStatus.UNKNOWN;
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
        // An absent field yields an empty set; a present field holding null is reported as
        // missing.
        if (!object.members.containsKey(name)) return Collections.emptySet();
        return readStringSet(requireField(object, name), maxCount, maxLength);
    }

    public static BillingServiceHelper parseRules(String content) throws IOException {
        // This limit counts chars, while the loader counted UTF-8 bytes against the same number.
        if (content.isEmpty() || content.length() > RULES_MAX_BYTES) {
            Failures.invalidInput("DEX pattern JSON unavailable/too large");
            return null;
        }
        final JsonElement root;
        try (final JsonTokenReader reader = new JsonTokenReader(new StringReader(content))) {
            root = parseJsonValue(reader, 0, new int[]{0});
            // 10 is the end-of-document token.
            if (reader.peekToken() != 10) {
                throw new IOException("Trailing DEX pattern JSON");
            }
        } catch (RuntimeException e) {
            throw new IOException("Invalid DEX pattern JSON", e);
        }
        final JsonObject file = readObject(root);
        checkOnlyFields(file, "version", "rules");
        if (readInt(requireField(file, "version")) != 1) {
            Failures.invalidInput("Unsupported DEX pattern version");
            return null;
        }
        final JsonArray ruleArray = readArray(requireField(file, "rules"), RULES_MAX_RULES, true);
        final ArrayList<AppInfo> rules = new ArrayList<>();
        for (final JsonElement value : ruleArray.elements) {
            final JsonObject rule = readObject(value);
            checkOnlyFields(rule, "version", "id", "family", "rule_version", "enabled",
                    "permissions_all", "manifest", "groups");
            if (readInt(requireField(rule, "version")) != 1) {
                Failures.invalidInput("Unsupported DEX pattern version");
                return null;
            }
            final String id = readString(requireField(rule, "id"), RULES_MAX_ID_LENGTH);
            if (!id.matches("[A-Za-z0-9][A-Za-z0-9._-]*")) {
                Failures.invalidInput("Invalid DEX pattern id");
                return null;
            }
            final String family = readString(requireField(rule, "family"), RULES_MAX_ID_LENGTH);
            final String ruleVersion = readString(requireField(rule, "rule_version"), RULES_MAX_VERSION_LENGTH);
            boolean enabled = true;
            // enabled defaults to true when absent, but must be a real boolean when present.
            if (rule.members.containsKey("enabled")) {
                final JsonElement value1 = requireField(rule, "enabled");
                if (!(value1 instanceof JsonPrimitive) || !(value1.getAsJsonPrimitive().value instanceof Boolean)) {
                    Failures.invalidInput("Invalid DEX pattern enabled flag");
                    return null;
                }
                enabled = value1.getAsBoolean();
            }
            // permissions_all is required but may be empty. Each entry needs at least one dot, for
            // example "android.permission.SEND_SMS".
            final LinkedHashSet<String> required = readStringSet(requireField(rule, "permissions_all"), RULES_MAX_PERMISSIONS, RULES_MAX_PERMISSION_LENGTH);
            for (final String permission : required) {
                if (!permission.matches("[A-Za-z][A-Za-z0-9_]*(?:\\.[A-Za-z0-9_]+)+")) {
                    Failures.invalidInput("Invalid DEX pattern permission");
                    return null;
                }
            }
            final JsonObject manifest = readObject(requireField(rule, "manifest"));
            // Gates are optional, but each one present must be a boolean; LinkedHashMap keeps them
            // in file order.
            checkOnlyFields(manifest, "boot_receiver", "launcher", "screen_access", "notification_access", "administrator");
            final Map<String, Boolean> gates = new LinkedHashMap<>();
            for (final Map.Entry<String, JsonElement> entry : manifest.members.entrySet()) {
                final JsonElement value1 = entry.getValue();
                if (!(value1 instanceof JsonPrimitive) || !(entry.getValue().getAsJsonPrimitive().value instanceof Boolean)) {
                    Failures.invalidInput("Invalid DEX manifest gate");
                    return null;
                }
                gates.put(entry.getKey(), entry.getValue().getAsBoolean());
            }
            final ArrayList<Group> groups = new ArrayList<>();
            final Set<String> groupIdentifiers = new HashSet<>();
            // Each rule needs 1 to 16 groups whose ids are unique within the rule, and each group
            // needs 1 to 8 clauses.
            for (final JsonElement groupValue : readArray(requireField(rule, "groups"), RULES_MAX_GROUPS, false).elements) {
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
                for (final JsonElement clauseValue : readArray(requireField(group, "clauses"), RULES_MAX_CLAUSES, false).elements) {
                    final JsonObject clause = readObject(clauseValue);
                    checkOnlyFields(clause, "namespace", "method", "invokes_all", "invokes_any", "capabilities_all", "parameters", "return_type", "reachable");
                    // Called with no expected namespace, so every source clause must declare its
                    // own.
                    final FileStore source = parsePattern(clause, null);
                    FileStore target = null;
                    int maximumReachableEdges = 0;
                    if (clause.members.containsKey("reachable")) {
                        final JsonObject reachable = readObject(requireField(clause, "reachable"));
                        checkOnlyFields(reachable, "max_edges", "target");
                        maximumReachableEdges = readInt(requireField(reachable, "max_edges"));
                        // A path may have 0 to 3 edges.
                        if (maximumReachableEdges < 0 || maximumReachableEdges > RULES_MAX_REACHABLE_EDGES) {
                            Failures.invalidInput("DEX pattern path limit exceeded");
                            return null;
                        }
                        final JsonObject reachableTarget = readObject(requireField(reachable, "target"));
                        // A target allows no "reachable" field, so paths cannot nest.
                        checkOnlyFields(reachableTarget, "namespace", "method", "invokes_all", "invokes_any", "capabilities_all", "parameters", "return_type");
                        // The target inherits the source namespace and may not name a different
                        // one.
                        target = parsePattern(reachableTarget, (String) source.namespace);
                    }
                    clauses.add(new IndexedPair(source, target, maximumReachableEdges));
                }
                groups.add(new Group(groupIdentifier, clauses));
            }
            rules.add(new AppInfo(id, family, ruleVersion, enabled, required, gates, groups, rule.toString()));
        }
        return new BillingServiceHelper(rules);
    }

    public static CachedLookup parseToken(String line) throws URISyntaxException, JSONException {
        // Lines over 4096 chars are rejected before any JSON parsing.
        if (line.length() > 4096) {
            Failures.illegalArgument("Failed requirement.");
            return null;
        }
        JSONObject payload = new JSONObject(line);
        String token = payload.getString("token");
        long expires = payload.getLong("expires");

        Pattern pattern = Pattern.compile("[a-f0-9]{64}");
        // The token must be exactly 64 lowercase hex chars and expires must be positive.
        if (!pattern.matcher(token).matches() || expires <= 0L) {
            Failures.illegalArgument("Failed requirement.");
            return null;
        }
        String optString = payload.optString("origin", "https://dns-service.example");
        // Throws URISyntaxException for a malformed origin; the origin must then equal the
        // built-in default, so only an absent or identical origin passes.
        new URI(optString);
        if (!Checks.areEqual(optString, "https://dns-service.example")) {
            Failures.illegalArgument("Failed requirement.");
            return null;
        }
        return new CachedLookup(expires, token, java.util.Objects.requireNonNull(optString));
    }

    /**
     * Returns null unless a subclass provides a session.
     */
    public Holder getDefaultSession(Context context, Object parsedData) {
        return null;
    }

    public abstract Intent createIntent(Context context, Object input);

    public abstract Object parseResult(Intent intent, int code);
}
