/*
 * Checks that ApkParser turns an APK's binary manifest back into XML text. A real APK built by
 * aapt must yield its package, permission, components, intent actions and process attribute, while
 * the application label is left out. A file that is not a ZIP must be refused with an IOException.
 * Both tests write their inputs into a per-test temporary folder.
 */
package com.melratia.trojanscanner.apkscan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melratia.trojanscanner.parser.ApkParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApkParserManifestTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsPackagePermissionsAndComponentsFromBinaryManifest() throws Exception {
        // Passing null as the last argument builds the APK without classes.dex, so the archive
        // holds only the compiled manifest and resources.
        File apk = ApkScanTestApks.build(tmp.newFolder("a"), ApkScanTestApks.manifest("com.example.spy",
                "<uses-permission android:name=\"android.permission.READ_SMS\"/>"
                        + "<application android:label=\"Spy\">"
                        + "<activity android:name=\"com.example.spy.Main\"><intent-filter><action android:name=\"android.intent.action.MAIN\"/></intent-filter></activity>"
                        + "<receiver android:name=\"com.example.spy.Boot\"><intent-filter><action android:name=\"android.intent.action.BOOT_COMPLETED\"/></intent-filter></receiver>"
                        + "<service android:name=\"com.example.spy.Upload\" android:process=\":up\"/>"
                        + "</application>"), null);

        // The first constructor argument evaluates to 16,777,216. Each assertion below passes the
        // XML as its message, so a failed check prints the whole decoded manifest.
        String xml = new ApkParser(16 * 1024 * 1024, true).readManifest(apk.getPath());

        assertTrue(xml, xml.contains("package=\"com.example.spy\""));
        assertTrue(xml, xml.contains("<uses-permission android:name=\"android.permission.READ_SMS\""));
        assertTrue(xml, xml.contains("<activity android:name=\"com.example.spy.Main\""));
        assertTrue(xml, xml.contains("<action android:name=\"android.intent.action.MAIN\""));
        assertTrue(xml, xml.contains("<receiver android:name=\"com.example.spy.Boot\""));
        assertTrue(xml, xml.contains("<action android:name=\"android.intent.action.BOOT_COMPLETED\""));
        // The process value must keep its leading colon exactly as written in the source manifest.
        assertTrue(xml, xml.contains("android:process=\":up\""));
        // Attributes the readers do not need (the label) are dropped.
        assertFalse(xml, xml.contains("Spy\""));
    }

    @Test
    public void refusesFileThatIsNotAZip() throws Exception {
        File bogus = tmp.newFile("bogus.apk");
        Files.write(bogus.toPath(), new byte[] {1, 2, 3, 4});
        try {
            // The bytes 1, 2, 3, 4 do not begin with a ZIP signature, so readManifest must throw;
            // reaching fail() means the file was accepted.
            new ApkParser(1024, false).readManifest(bogus.getPath());
            fail();
        } catch (IOException expected) {
        }
    }
}
