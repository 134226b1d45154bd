/*
 * Static helpers turn bytes into hex, fetch or create an AES key in the Android keystore, frame
 * UTF-8 strings with a 4-byte length and hash metadata with SHA-256, while instance methods cast
 * thing to whatever the constructor stored. With an AtomicFile, readAccount and writeAccount keep
 * one JSON object encrypted with AES-GCM under that key. With a directory File, storeEntry writes
 * one framed record per path into the file entryFile names, then trimCache prunes the directory by
 * total size. The HashSet form serves getUnmodifiableSet, and get builds a ScanNotifier as a
 * Dagger factory.
 */
package cache;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.AtomicFile;

import com.melratia.trojanscanner.activity.SortComparator;
import com.melratia.trojanscanner.parser.CachedApkMetadata;

import app.di.ContextHolder;

import java.util.Collections;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

import scan.notification.ScanNotifier;

import timber.log.Timber;

public final class MultiTypeHolder implements dagger.internal.Factory {
    /**
     * Set by each constructor but read by no method here, so the object in thing alone decides
     * which methods work.
     */
    public final int kind;
    /**
     * Each method casts this, so calling a method meant for another role throws
     * ClassCastException.
     */
    public Object thing;
    public static volatile MultiTypeHolder instance;

    /**
     * Changing the alias makes getSecretKey create a new key, leaving an existing account file
     * unreadable; the same text is also the literal AAD in readAccount and writeAccount.
     */
    private static final String KEY_ALIAS = "trojan_scanner_member_v1";

    /**
     * 2,097,152 bytes: the limit for one string field and one entry file; 16 times it, 32 MiB,
     * bounds the cache directory.
     */
    private static final int MAX_FILE_BYTES = 2 * 1024 * 1024;

    /**
     * Gets a HashSet for getUnmodifiableSet.
     */
    public MultiTypeHolder(final int kind, final byte unused) {
        this.kind = kind;
        this.thing = new HashSet<>();
    }

    public MultiTypeHolder(final int kind, final Object thing) {
        this.kind = kind;
        this.thing = thing;
    }

    public static String toHex(final byte[] bytes) {
        char[] hexArray = "0123456789abcdef".toCharArray();
        // Two lowercase digits per byte, high nibble first: 0xAB gives v 171, 171 >>> 4 is 10 (a)
        // and 171 & 15 is 11 (b); an empty array gives an empty string.
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static SecretKey getSecretKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        final KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        // The Android keystore is opened with load(null); it has no file or password.
        ks.load(null);
        // The key is made once per alias and reused, so earlier ciphertext stays readable.
        if (!ks.containsAlias(KEY_ALIAS)) {
            final KeyGenerator k = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // AndroidKeyStore keys require randomized encryption by default, which is why
            // writeAccount lets the cipher pick the IV and reads it back with getIV.
            final KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build();
            k.init(spec);
            k.generateKey();
        }
        return (SecretKey) ks.getKey(KEY_ALIAS, null);
    }

    public static String readString(final DataInputStream in) throws IOException {
        final int n = in.readInt();
        // A negative length, one over 2 MiB, or one beyond available() gives null, e.g. a stored
        // length of 10 with 4 bytes left; the 4 length bytes are already consumed.
        if (n < 0 || n > MAX_FILE_BYTES || n > in.available()) {
            Timber.w("Invalid cache field");
            return null;
        }
        final byte[] data = new byte[n];
        in.readFully(data);
        return new String(data, StandardCharsets.UTF_8);
    }

    public static void writeString(final DataOutputStream out, final String value) throws IOException {
        // Frame is a big-endian writeInt length then the UTF-8 bytes: hé is 3 bytes, written as 00
        // 00 00 03 68 C3 A9.
        final byte[] data = value.getBytes(StandardCharsets.UTF_8);
        // An over-limit value writes nothing, not even a length.
        if (data.length > MAX_FILE_BYTES) {
            Timber.w("Cache field too large");
            return;
        }
        out.writeInt(data.length);
        out.write(data);
    }

    public static String checksum(final String version, final CachedApkMetadata metadata) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            final String[] values = new String[]{
                    version, metadata.label, metadata.certSha1, metadata.sourceMd5
            };
            // Each value is prefixed with its length so that the concatenation is unambiguous.
            for (final String value : values) {
                final byte[] data = value.getBytes(StandardCharsets.UTF_8);
                // Values ab and c hash as 00000002 ab 00000001 c, while a and bc hash as 00000001
                // a 00000002 bc, so the two differ.
                digest.update(ByteBuffer.allocate(4).putInt(data.length).array());
                digest.update(data);
            }
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            Timber.e(e);
            return null;
        }
    }

    public Set getUnmodifiableSet() {
        // The lock only covers making the view; the result is a live read-only view, not a copy,
        // so later changes to the set show through it.
        synchronized ((HashSet) thing) {
            return Collections.unmodifiableSet((HashSet) thing);
        }
    }

    public MultiTypeHolder(Context context) {
        this.kind = 5;
        // Kind 5; the no-backup directory keeps the file out of automatic backups.
        thing = new AtomicFile(new File(context.getNoBackupFilesDir(), "member-account.bin"));
    }

    // Writes the entry to a temporary file first and only then moves it into place.
    public synchronized void storeEntry(final String path, final String digest, final CachedApkMetadata metadata) {
        if (digest == null) return;
        File temp = null;
        try {
            // If the directory cannot be created, nothing is written.
            if (!((File) thing).isDirectory() && !((File) thing).mkdirs()) return;
            temp = File.createTempFile("pending-", ".tmp", (File) thing);
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(temp)))) {
                // Format 1, then digest, label, certificate hash, source hash and a checksum
                // computed with the digest in its version slot, each framed by writeString.
                out.writeInt(1);
                writeString(out, digest);
                writeString(out, metadata.label);
                writeString(out, metadata.certSha1);
                writeString(out, metadata.sourceMd5);
                writeString(out, checksum(digest, metadata));
            }
            // The stream is closed by now, so length counts every byte; a file over 2 MiB or a
            // failed rename leaves temp set for deletion below.
            if (temp.length() <= MAX_FILE_BYTES && temp.renameTo(entryFile(path))) {
                // Clearing temp stops finally from deleting the file now sitting under the entry
                // name.
                temp = null;
                trimCache();
            }
        } catch (IOException | RuntimeException ignored) {
        } finally {
            // Runs on every early exit or failure, removing any leftover temp file.
            if (temp != null) temp.delete();
        }
    }

    public File entryFile(final String key) {
        try {
            final byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(key.getBytes(StandardCharsets.UTF_8));
            // 64 hex digits plus .bin, so any path maps to one flat name and the same path always
            // to the same file.
            return new File((File) thing, toHex(digest) + ".bin");
        } catch (NoSuchAlgorithmException e) {
            Timber.e(e);
            return null;
        }
    }

    // Layout of the stored file: 12-byte IV followed by the AES-GCM ciphertext.
    public JSONObject readAccount() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        final AtomicFile file = (AtomicFile) thing;
        // AtomicFile keeps its backup at the base path plus .bak, so data only there still counts;
        // with neither file an empty object comes back, not null.
        if (!file.getBaseFile().exists() && !new File(file.getBaseFile().getPath() + ".bak").exists()) return new JSONObject();
        if (file.getBaseFile().length() > 65536) {
            Timber.w("Invalid account storage");
            return null;
        }
        final byte[] encrypted = file.readFully();
        // 28 bytes is the smallest valid file: the 12-byte IV plus the 16-byte tag of an empty
        // plaintext.
        if (encrypted.length < 28) {
            Timber.w("Invalid account storage");
            return null;
        }
        final Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        final byte[] iv = Arrays.copyOf(encrypted, 12);
        final GCMParameterSpec spec = new GCMParameterSpec(128, iv);
        c.init(Cipher.DECRYPT_MODE, getSecretKey(), spec);
        // A different AAD, key or any altered byte fails with AEADBadTagException, a
        // BadPaddingException.
        c.updateAAD("trojan_scanner_member_v1".getBytes("UTF-8"));
        final byte[] plain = c.doFinal(encrypted, 12, encrypted.length - 12);
        return new JSONObject(new String(plain, "UTF-8"));
    }

    public void writeAccount(final JSONObject json) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final AtomicFile file = (AtomicFile) thing;
        final Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        // No IV is passed, so the cipher generates a fresh one on each write.
        c.init(Cipher.ENCRYPT_MODE, getSecretKey());
        c.updateAAD("trojan_scanner_member_v1".getBytes("UTF-8"));
        final byte[] encrypted = c.doFinal(json.toString().getBytes("UTF-8"));
        FileOutputStream out = null;
        try {
            out = file.startWrite();
            out.write(c.getIV());
            out.write(encrypted);
            // finishWrite swaps the new file in; on error failWrite drops the partial file and
            // keeps the old data, then the error is rethrown.
            file.finishWrite(out);
        } catch (Exception e) {
            if (out != null) file.failWrite(out);
            throw e;
        }
    }

    // Deletes files in comparator order until the directory holds at most 32 MiB.
    public void trimCache() {
        File[] files = ((File) thing).listFiles();
        // listFiles gives null when the directory is missing or unreadable.
        if (files == null) return;
        long total = 0;
        for (File f : files) total += f.length();
        if (total <= 16L * MAX_FILE_BYTES) return;
        Arrays.sort(files, new SortComparator(3));
        for (File f : files) {
            if (total <= 16L * MAX_FILE_BYTES) {
                break;
            }
            long len = f.length();
            // A file that cannot be deleted leaves the total unchanged; e.g. 40 MiB of 3 MiB files
            // drops to 37, 34, then 31 MiB and stops.
            if (f.delete()) total -= len;
        }
    }

    @Override
    public Object get() {
        // Kind 21 is the bootstrap's notifier provider. (Kind 20 built a library object that
        // nothing here asks for.)
        return new ScanNotifier(((ContextHolder) this.thing).context);
    }
}
