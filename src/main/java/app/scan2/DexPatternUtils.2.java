// The parts of app.scan2.DexPatternUtils that the built class and DexPatternUtilsLibraryRoles do
// not hold: copies of library code merged into the class by the optimizer (apksig signature
// block and signer verification, executor wrapping, activity result contracts, Kotlin collection
// checks, ...). The file stays out of the build.
package app.scan2;

import android.content.Context;
import android.content.Intent;
import androidx.lifecycle.a0_2;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import apkutil.CertificateParsing;
import apkutil.EncodedCertificate;
import apkutil.EndOfCentralDirectory;
import archive.ArchiveSections;
import archive.MalformedApkException;
import collections.BackedCollection;
import com.melratia.trojanscanner.parser.SizeLimitedDataSource;
import common.Failures;
import common.SigningBlockLocation;
import concurrent.RejectionPropagatingExecutor;
import concurrent.SameThreadExecutor;
import concurrent.TrackedFuture;
import datasource.SeekableSource;
import datasource.SourceDefaults;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import futures.CallbackFuture;
import futures.CompletionHandle;
import futures.SettableResult;
import guards.NullChecks;
import lang.UnitValue;
import operations.OperationTracker;
import operations.TracedOperationRunnable;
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
import verification.VerificationIssue;

public abstract class DexPatternUtils {

    /**
     * A same-thread executor is returned unchanged; any other executor is wrapped together with
     * the parent future, so every caller gets back an Executor it can use directly.
     */
    public static Executor wrapExecutor(Executor executor, TrackedFuture parent) {
        return executor == SameThreadExecutor.INSTANCE ? executor : new RejectionPropagatingExecutor(executor, parent);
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
        // The result is built with 2 for the v2 block checked here. It is returned even when
        // parsing stops early, so callers must inspect its errors rather than wait for an
        // exception.
        VerificationResult result = new VerificationResult(2);
        SigningBlockLocation blockSpec;
        try {
            // A missing block is rethrown as SignatureFormatException with the same message. This
            // keeps the declared failure types to those in the throws clause. The returned
            // location supplies every offset and buffer used below.
            blockSpec = SigningBlockSupport.findSignatureBlock(apk, signingBlock, 1896449818);
        } catch (MissingSignatureException e) {
            throw new SignatureFormatException(e.getMessage());
        }
        // The bytes before the signing block, the central directory slice and the
        // end-of-central-directory buffer are kept aside. They are handed to ContentDigestVerifier
        // only after all signers have been examined.
        final SeekableSource beforeBlock = apk.slice(0L, blockSpec.signingBlockOffset);
        final long centralDirectoryOffset = blockSpec.centralDirectoryOffset;
        final SeekableSource afterBlock = apk.slice(centralDirectoryOffset,
                blockSpec.endOfCentralDirectoryOffset - centralDirectoryOffset);
        final ByteBuffer endOfCentralDirectory = (ByteBuffer) blockSpec.endOfCentralDirectory;
        final ByteBuffer signers = (ByteBuffer) blockSpec.signatureBlock;
        // This set is shared with every verifySigner call. Each signature that verifies adds its
        // content digest algorithm, and the final content check receives the union over all
        // signers.
        final HashSet contentDigestAlgorithms = new HashSet<>(1);

        // Every break out of this labeled block skips straight to the content-digest stage. That
        // stage then runs only if the result reports no errors.
        parseSigners:
        {
            ByteBuffer signerBlocks;
            try {
                signerBlocks = SigningBlockSupport.readLengthPrefixedSlice(signers);
            } catch (MalformedApkException e) {
                result.addError(VerificationIssue.V2_SIG_MALFORMED_SIGNERS);
                break parseSigners;
            }
            // A present but empty signer sequence is an error of its own, kept apart from a
            // malformed one.
            if (!signerBlocks.hasRemaining()) {
                result.addError(VerificationIssue.V2_SIG_NO_SIGNERS);
                break parseSigners;
            }

            CertificateFactory certFactory;
            try {
                // One X.509 factory serves the certificate parsing of every signer. When it cannot
                // be obtained, the return null follows the fatal report.
                certFactory = CertificateFactory.getInstance("X.509");
            } catch (CertificateException e) {
                Failures.fatal("Failed to obtain X.509 CertificateFactory", e);
                return null;
            }
            int signerCounter = 0;
            while (signerBlocks.hasRemaining()) {
                // Each SignerResult is added before it is filled. A signer that fails part way
                // therefore still appears in result.signers, with its index and its errors.
                final SignerResult signerResult = new SignerResult();
                signerResult.index = signerCounter;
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
                    // A signer record that cannot be sliced or read ends the whole loop. The
                    // remaining signers are not examined, and the signer-count check below is
                    // skipped.
                    signerResult.addError(VerificationIssue.V2_SIG_MALFORMED_SIGNER);
                    break parseSigners;
                }
                ++signerCounter;
            }
            // The limit is checked only after every signer has been processed. For example, with
            // 11 signer records all 11 are verified, and then the error carries 10 and 11.
            if (signerCounter > 10) {
                result.addError(VerificationIssue.V2_SIG_MAX_SIGNATURES_EXCEEDED, 10, signerCounter);
            }
        }

        // Content digests are checked only when signer parsing left no errors. verified is set
        // only when the content check also adds none.
        if (!result.containsErrors()) {
            ContentDigestVerifier.verify(beforeBlock, afterBlock, endOfCentralDirectory, contentDigestAlgorithms, result);
            if (!result.containsErrors()) {
                result.verified = true;
            }
        }
        return result;
    }

    /**
     * The signer record is read in a fixed order: signed data, signatures, public key. Problems
     * are recorded on result and end the method with a plain return; warnings and the
     * missing-scheme errors at the end let it continue. Malformed slices outside the guarded
     * loops, and an unknown JCA signature algorithm, propagate as exceptions. verifySignatureBlock
     * turns a MalformedApkException into a malformed-signer error.
     */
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
        // Reading every remaining byte and then flipping leaves the limit at the end of the signed
        // data and the position at 0. This is the state assumed each time the buffer is rewound
        // below.
        signedData.get(new byte[signedData.remaining()]);
        signedData.flip();

        final List<DigestEntry> digests = result.contentDigests;
        final List<EncodedCertificate> certificates = result.certificates;
        final List<SignatureEntry> signedWithAlgorithms = result.signatures;
        // These two reads must follow the signed-data read, because the three sections sit back to
        // back in signerBlock.
        final ByteBuffer signatures = SigningBlockSupport.readLengthPrefixedSlice(signerBlock);
        final byte[] publicKeyBytes = SigningBlockSupport.readLengthPrefixedBytes(signerBlock);
        final ArrayList<SupportedSignature> supportedSignatures = new ArrayList<>(1);
        int signatureCount = 0;
        while (signatures.hasRemaining()) {
            signatureCount++;
            try {
                ByteBuffer signature = SigningBlockSupport.readLengthPrefixedSlice(signatures);
                // Each signature record is an int algorithm id followed by length-prefixed
                // signature bytes. A short record raises BufferUnderflowException and is treated
                // like a malformed one, with its 1-based position.
                int sigAlgorithmId = signature.getInt();
                byte[] sigBytes = SigningBlockSupport.readLengthPrefixedBytes(signature);
                // The id is recorded before the lookup. Signatures with unknown algorithms still
                // count as present, and they still take part in the later comparison with the
                // digest ids, even though they are never verified.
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
        if (signedWithAlgorithms.isEmpty()) {
            result.addError(VerificationIssue.V2_SIG_NO_SIGNATURES);
            return;
        }

        // Verify the signatures over the signed data.
        List<SupportedSignature> sigs;
        try {
            // From the signatures with known algorithms, this picks those to check for the
            // minSdkVersion to maxSdkVersion range. If none is usable, the failure is recorded
            // wrapped in NoUsableSignatureException.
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
                // The key is rebuilt for each chosen signature from the same publicKeyBytes, using
                // that algorithm's key algorithm. Any failure to decode it is recorded as a
                // malformed public key.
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
                // Rewinding is needed for every signature, because update consumes the buffer and
                // leaves its position at the limit. Without it, a second signature would be
                // checked against no data.
                signedData.position(0);
                sig1.update(signedData);
                byte[] sigBytes = sig.signature;
                if (!sig1.verify(sigBytes)) {
                    result.addError(VerificationIssue.V2_SIG_DID_NOT_VERIFY, algorithm);
                    return;
                }
                // Only signatures that verified are stored and contribute their content digest
                // algorithm to the shared set. The first signature that fails or throws ends this
                // signer.
                result.verifiedSignatures.put(algorithm, sigBytes);
                contentDigestAlgorithms.add(algorithm.contentDigestAlgorithm);
            } catch (InvalidKeyException | InvalidAlgorithmParameterException |
                     SignatureException e) {
                result.addError(VerificationIssue.V2_SIG_VERIFY_EXCEPTION, algorithm, e);
                return;
            }
        }

        // The signed data holds the digests, the certificates and the additional attributes.
        signedData.position(0);

        // The three sections are length-prefixed and lie in this order. A truncated or oversized
        // prefix throws MalformedApkException out to verifySignatureBlock.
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
                // The error receives both the zero-based certificate index and that index plus
                // one.
                result.addError(VerificationIssue.V2_SIG_MALFORMED_CERTIFICATE,
                        certIndex,
                        certIndex + 1,
                        e);
                return;
            }
            // The original encoded bytes are kept next to the parsed certificate.
            certificates.add(new EncodedCertificate(
                    signingCert, encodedCertData));
        }

        if (certificates.isEmpty()) {
            result.addError(VerificationIssue.V2_SIG_NO_CERTIFICATES);
            return;
        }
        // Only the first certificate is tied to the signature record's public key. Later
        // certificates are parsed and stored but not compared.
        X509Certificate mainCertificate = certificates.get(0);
        byte[] encodedPublicKey;
        try {
            // If re-encoding fails, the plain getEncoded form is used instead. The mismatch check
            // then compares bytes exactly, and both sides are reported in hex.
            encodedPublicKey = ContentDigestVerifier.encodePublicKey(
                    mainCertificate.getPublicKey());
        } catch (InvalidKeyException e) {
            System.out.println("Caught an exception encoding the public key: " + e);
            e.printStackTrace();
            encodedPublicKey = mainCertificate.getPublicKey().getEncoded();
        }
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
                // Each digest record mirrors a signature record: an int algorithm id, then
                // length-prefixed digest bytes.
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
        // The ids are compared as ordered lists, so different counts or a different order both
        // fail. For example, signatures [a, b] with digests [b, a] are rejected.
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
                // An attribute is an int id followed by a value that fills the rest of the record.
                // Every attribute is stored, whether or not its id is recognised.
                final int id = attribute.getInt();
                final byte[] value = new byte[attribute.remaining()];
                attribute.get(value);
                result.additionalAttributes.add(new AttributeEntry(id, value));
                switch (id) {
                    case 0xbeeff00d:
                        // For this id, the first four value bytes are read as a little-endian
                        // scheme id. A value shorter than four bytes throws
                        // BufferUnderflowException and is reported as a malformed attribute.
                        final int foundScheme = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN).getInt();
                        if (knownSignerApkSigSchemeIdsSet.contains(foundScheme)) {
                            allFoundApkSigSchemeIdsTmp.add(foundScheme);
                        } else {
                            // A scheme id missing from knownSignerApkSigSchemeIds is only a
                            // warning and is not checked against the found schemes.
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
            // Each referenced scheme absent from foundApkSigSchemeIds adds an error naming it by
            // its map entry, and the loop goes on to report every such scheme.
            if (!foundApkSigSchemeIds.contains(referencedSchemeId)) {
                String schemeName = knownSignerApkSigSchemeIds.get(referencedSchemeId);
                result.addError(VerificationIssue.V2_SIG_MISSING_APK_SIG_REFERENCED, result.index, schemeName);
            }
        }
    }

    /**
     * Only the first count slots are scanned, and only the first null is passed to
     * NullChecks.fail. The builder capacity is the nine characters of "at index " plus the index
     * digits; index 12 gives 11.
     */
    public static void checkElementsNotNull(int count, Object[] elements) {
        for (int index = 0; index < count; index++) {
            if (elements[index] == null) {
                int length = String.valueOf(index).length();
                NullChecks.fail(StringHelpers.appendAll(new StringBuilder(length + 9), "at index ", index));
                break;
            }
        }
    }

    /**
     * The elements from offset to offset plus length are joined as "[a, b]". An element that is
     * the collection itself prints as "(this Collection)", so a collection containing itself does
     * not recurse into its own toString. The capacity length*3+2 is only a starting size.
     */
    public static final String collectionToString(Object[] elements, int offset, int length, BackedCollection collection) {
        StringBuilder builder = new StringBuilder(length * 3 + 2);
        builder.append("[");
        for (int index = 0; index < length; index++) {
            if (index > 0) {
                builder.append(", ");
            }
            Object element = elements[offset + index];
            if (element == collection) {
                builder.append("(this Collection)");
            } else {
                builder.append(element);
            }
        }
        return builder.append("]").toString();
    }

    /**
     * A supplied function takes precedence, and its result must be a CharSequence. Otherwise a
     * null obj reaches append(CharSequence), which appends "null". A Character is appended as a
     * single char, and anything else through toString.
     */
    public static void appendValue(StringBuilder stringBuilder, Object obj, Function1 unaryFunction) throws IOException {
        if (unaryFunction != null) {
            stringBuilder.append((CharSequence) unaryFunction.invoke(obj));
            return;
        }
        if (obj == null ? true : obj instanceof CharSequence) {
            stringBuilder.append((CharSequence) obj);
        } else if (obj instanceof Character) {
            stringBuilder.append(((Character) obj).charValue());
        } else {
            stringBuilder.append((CharSequence) obj.toString());
        }
    }

    public static final OperationTracker runAsync(OperationTracker tracker, final String label, Executor executor, final Function0 nullaryFunction) {
        // Both getClass calls only force a NullPointerException on a null tracker or executor
        // before any state is created.
        tracker.getClass();
        executor.getClass();
        // The state starts at OperationTracker.PENDING and is handed to the runnable, which
        // reports progress through it.
        final a0_2 state = new a0_2(OperationTracker.PENDING);
        final CompletionHandle completionHandle = new CompletionHandle();
        completionHandle.cancellationFuture = new SettableResult();
        final CallbackFuture future = completionHandle.future = new CallbackFuture(completionHandle);
        // The tag is set before execute and replaced with UnitValue.INSTANCE only after the
        // executor has accepted the runnable.
        completionHandle.tag = StringHelpers.class;
        try {
            executor.execute(new TracedOperationRunnable(tracker, label, nullaryFunction, state, completionHandle, 0));
            completionHandle.tag = UnitValue.INSTANCE;
        } catch (Exception e) {
            // A rejected submission is not rethrown; it is stored in the future, so the caller
            // sees the failure through the returned tracker.
            future.delegate.setException(e);
        }
        return new OperationTracker(state, future);
    }

    /**
     * The default gives no cached session. A subclass may override this to return a result without
     * launching createIntent.
     */
    public Holder getDefaultSession(Context context, Object parsedData) {
        return null;
    }

    public abstract Intent createIntent(Context context, Object input);

    public abstract Object parseResult(Intent intent, int code);
}
