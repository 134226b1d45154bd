/*
 * Static digest helpers: a SHA-1 of an installed package's first signing certificate, an MD5 of a
 * file's contents, and an MD5 of a string's UTF-8 bytes. Each returns lowercase hex, or null when
 * the digest cannot be made. toHex encodes the signature, while both MD5 results use lookups in
 * HEX_DIGITS.
 */
package com.melratia.trojanscanner.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;


public abstract class HashUtils {
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] bytes) {
        int length = bytes.length;
        StringBuilder hex = new StringBuilder(length * 2);
        for (byte value : bytes) {
            // For a negative byte the sign-extended int gives eight hex digits, so only the last
            // two are kept: -128 gives ffffff80, then 80; 5 gives 5, then 05.
            String val = Integer.toHexString(value);
            int len = val.length();
            if (len == 1) val = "0" + val;
            if (len > 2) val = val.substring(len - 2, len);
            hex.append(val.toLowerCase());
        }
        return hex.toString();
    }

    @Nullable
    public static String signatureSha1(Context context, String packageName) {
        try {
            // Only the first signature is hashed; a missing package or a missing SHA1 algorithm
            // yields null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(packageInfo.signatures[0].toByteArray());
            return toHex(md.digest());
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignored) {
        }
        return null;
    }

    @Nullable
    public static String fileMd5(String filePath) {
        // Reads the file in 64 KiB chunks; a missing or unreadable file yields null.
        try (InputStream in = new FileInputStream(filePath)) {
            byte[] buf = new byte[65536];
            MessageDigest md5 = MessageDigest.getInstance("MD5");

            int len;
            while ((len = in.read(buf)) != -1) {
                md5.update(buf, 0, len);
            }

            byte[] digest = md5.digest();
            StringBuilder result = new StringBuilder(32);

            for (byte by : digest) {
                // High nibble, then low nibble: byte 0xA3 appends a, then 3. Masking with 0xF
                // drops the sign extension of negative bytes.
                result.append(HEX_DIGITS[(by >> 4) & 0xF]);
                result.append(HEX_DIGITS[by & 0xF]);
            }

            return result.toString();
        } catch (NoSuchAlgorithmException | IOException ignored) {
        }
        return null;
    }

    @Nullable
    public static String stringMd5(String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Encoded characters go only into the digest, because the null stream discards them.
            try (Writer writer = new OutputStreamWriter(
                    new DigestOutputStream(new NullOutputStream(), digest), StandardCharsets.UTF_8
            )) {
                // Writes in 4096-character slices; an empty string writes nothing and yields the
                // MD5 of zero bytes.
                int chunkSize = 1024 * 4;
                for (int i = 0; i < data.length(); i += chunkSize) {
                    writer.write(data, i, Math.min(chunkSize, data.length() - i));
                }
            }

            // Read only after the writer is closed, which flushes any bytes the encoder still
            // holds into the digest.
            byte[] messageDigest = digest.digest();
            StringBuilder result = new StringBuilder();
            for (byte b : messageDigest) {
                result.append(HEX_DIGITS[(b >> 4) & 0xF]).append(HEX_DIGITS[b & 0xF]);
            }
            return result.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            timber.log.Timber.e(e, null);
        }
        return null;
    }
}
