/*
 * Builds small real APKs for the tests by writing a manifest to disk and running the aapt tool.
 * build packages the manifest against the framework resources and, when dex bytes are given, adds
 * them as classes.dex. manifest wraps a body in a manifest element that declares the android
 * namespace. The aapt command must be found on the PATH and FRAMEWORK must exist, or build throws.
 */
package com.melratia.trojanscanner.apkscan;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** Builds tiny APK files for the tests with Debian's aapt (binary manifest, optional classes.dex). */
public final class ApkScanTestApks {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    private ApkScanTestApks() {
    }

    public static File build(File dir, String manifestXml, byte[] classesDex) throws IOException, InterruptedException {
        dir.mkdirs();
        File manifest = new File(dir, "AndroidManifest.xml");
        Files.write(manifest.toPath(), manifestXml.getBytes(StandardCharsets.UTF_8));
        File apk = new File(dir, "app.apk");
        // -f overwrites an existing app.apk, so a second build in the same folder replaces it.
        run(dir, "aapt", "package", "-f", "-M", manifest.getPath(), "-I", FRAMEWORK, "-F", apk.getPath());
        if (classesDex != null) {
            Files.write(new File(dir, "classes.dex").toPath(), classesDex);
            // aapt runs in dir with the bare name classes.dex, so the entry lands at the archive
            // root.
            run(dir, "aapt", "add", apk.getPath(), "classes.dex");
        }
        return apk;
    }

    public static String manifest(String pkg, String body) {
        return "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + pkg
                + "\" android:versionCode=\"3\">" + body + "</manifest>";
    }

    private static void run(File dir, String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        // Output is read to the end before waiting, so a full pipe cannot stall the tool; stderr
        // is merged in so the exception carries aapt's errors.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
            throw new IOException("aapt failed: " + output);
        }
    }
}
