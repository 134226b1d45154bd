package stalkerware;

import app.stalkerware.StalkerwareDb;
import app.stalkerware.StalkerwareEntry;

import com.melratia.trojanscanner.parser.CachedApkMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exact-file stalkerware check for installed APKs: the SHA-256 of each APK file is looked up in
 * the bundled StalkerwareDb (same evidence as app.util3.CommonUtils.findStalkerwareBySha256).
 */
public final class StalkerwareLookup {
    private StalkerwareLookup() {
    }

    /** Lower-case hex SHA-256 of the file, read in 64 KiB chunks; an interrupted thread stops it. */
    public static String fingerprintApk(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException("SHA-256 unavailable", e);
        }
        try (InputStream input = new FileInputStream(file)) {
            byte[] buffer = new byte[65536];
            int read;
            while ((read = input.read(buffer)) != -1) {
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedIOException("APK fingerprint cancelled");
                }
                digest.update(buffer, 0, read);
            }
        }
        StringBuilder hex = new StringBuilder(64);
        for (byte b : digest.digest()) {
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return hex.toString();
    }

    /**
     * Returns threat level "1", rule "Known.Stalkerware.SHA256.&lt;family&gt;" and the evidence JSON
     * for a listed hash (upper-case hex is folded), or null.
     */
    public static CachedApkMetadata lookupStalkerwareEvidence(String sha256) throws IOException {
        if (sha256 == null || sha256.length() != 64 || !sha256.matches("[0-9a-fA-F]{64}")) {
            return null;
        }
        StalkerwareEntry entry = StalkerwareDb.entries.get(sha256.toLowerCase(java.util.Locale.ROOT));
        if (entry == null) {
            return null;
        }
        try {
            String evidence = new JSONObject().put("source", "exact_apk_sha256").put("sha256", entry.sha256).put("family", entry.family)
                    .put("verification", entry.verification).put("sources", new JSONArray(entry.sources)).toString();
            return new CachedApkMetadata("1", "Known.Stalkerware.SHA256.".concat(entry.family), evidence);
        } catch (JSONException e) {
            throw new IOException("Stalkerware evidence unavailable", e);
        }
    }
}
