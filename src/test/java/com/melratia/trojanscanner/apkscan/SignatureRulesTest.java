/*
 * Checks SignatureScanner's matching of JSON rules. app builds an ApkInfoImpl from a FileRecord
 * with the given package, path and MD5, plus one Main component. The first test runs matchApp and
 * matchHash against three rules, keyed on package name, on file hash, and on a package plus two
 * permissions. The second runs matchFile on an aapt-built APK whose rule needs both its hash and
 * the package its manifest declares. On a match the result's certSha1 holds the rule name and
 * label holds the threat level; with no match the result is null.
 */
package com.melratia.trojanscanner.apkscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;

import app.apkinfo.ApkInfoImpl;
import app.apkinfo.ComponentActions;
import app.records2.FileRecord;
import app.records2.ThreatRecord;
import appscan.SignatureScanner;

import com.melratia.trojanscanner.parser.CachedApkMetadata;
import com.melratia.trojanscanner.util.HashUtils;

import java.io.File;

import scanning.ScanRequest;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignatureRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static ApkInfoImpl app(String pkg, String path, String md5, List<String> permissions) {
        // The package string fills the first three fields, while the 40-character hex string and
        // the numbers 3, 0, 0 are the same for every app built here.
        FileRecord record = FileRecord.create(pkg, pkg, pkg, path, "0123456789abcdef0123456789abcdef01234567", md5, 3L, 0L, 0L, null);
        return new ApkInfoImpl(record, permissions,
                Collections.singletonList(new ComponentActions(pkg + ".Main", Collections.emptyList())),
                Collections.emptyList(), Collections.emptyList(), new ColorDrawable());
    }

    @Test
    public void ruleMatchesByPackageNameOrFileMd5AndCleanAppMatchesNone() throws Exception {
        File apk = ApkScanTestApks.build(tmp.newFolder("h"), ApkScanTestApks.manifest("com.other.app", "<application/>"), null);
        // The real file's MD5 is taken so that rule r2 can name it.
        String md5 = HashUtils.fileMd5(apk.getPath());
        List<ThreatRecord> rules = Arrays.asList(
                new ThreatRecord(1, 0, "r1", "{\"rule\":\"Android.Trojan.ByPkg\",\"threat_level\":\"high\",\"conditions\":[{\"package_name\":\"com.evil.app\"}]}"),
                new ThreatRecord(2, 0, "r2", "{\"rule\":\"Android.Trojan.ByHash\",\"threat_level\":\"medium\",\"conditions\":[{\"hash\":\"" + md5 + "\"}]}"),
                new ThreatRecord(3, 0, "r3", "{\"rule\":\"Android.Spy.Sms\",\"threat_level\":\"low\",\"conditions\":[{\"package_name\":\"com.clean\",\"permission\":[\"android.permission.READ_SMS\",\"android.permission.SEND_SMS\"]}]}"));
        SignatureScanner scanner = new SignatureScanner();

        // This MD5 matches no rule, so only the package name com.evil.app can select r1.
        CachedApkMetadata byPackage = scanner.matchApp(app("com.evil.app", "/x.apk", "ffffffffffffffffffffffffffffffff", Collections.emptyList()), rules);
        assertEquals("high", byPackage.label);
        assertEquals("Android.Trojan.ByPkg", byPackage.certSha1);

        // com.other.app matches no package rule, so r2 is reached through the real file's MD5
        // alone. matchHash finds the same rule from the hash with no app at all.
        CachedApkMetadata byHash = scanner.matchApp(app("com.other.app", apk.getPath(), md5, Collections.emptyList()), rules);
        assertEquals("Android.Trojan.ByHash", byHash.certSha1);
        assertEquals("Android.Trojan.ByHash", scanner.matchHash(md5, rules).certSha1);

        // Only one of the two permissions the condition needs: no match.
        assertNull(scanner.matchApp(app("com.clean", "/c.apk", "00000000000000000000000000000000",
                Collections.singletonList("android.permission.READ_SMS")), rules));
    }

    @Test
    public void apkFileMatchesHashPlusPackageRuleOnlyWhenItsManifestNamesThatPackage() throws Exception {
        File apk = ApkScanTestApks.build(tmp.newFolder("f"), ApkScanTestApks.manifest("com.evil.dropper", "<application/>"), null);
        String md5 = HashUtils.fileMd5(apk.getPath());
        SignatureScanner scanner = new SignatureScanner();
        // A one-element array that matchFile fills with the package read from the APK's manifest,
        // as the next assertions check.
        String[] packageOut = new String[1];

        List<ThreatRecord> rules = Collections.singletonList(new ThreatRecord(1, 0, "r", "{\"rule\":\"Android.Dropper\",\"threat_level\":\"high\",\"conditions\":[{\"hash\":\"" + md5 + "\",\"package_name\":\"com.evil.dropper\"}]}"));
        assertEquals("Android.Dropper", scanner.matchFile(md5, rules, new ScanRequest(apk, packageOut)).certSha1);
        assertEquals("com.evil.dropper", packageOut[0]);

        // The hash is the same, but the condition names a package the manifest does not declare.
        // The condition as a whole fails, and a new scanner returns null.
        List<ThreatRecord> otherPackage = Collections.singletonList(new ThreatRecord(1, 0, "r", "{\"rule\":\"Android.Dropper\",\"threat_level\":\"high\",\"conditions\":[{\"hash\":\"" + md5 + "\",\"package_name\":\"com.other\"}]}"));
        assertNull(new SignatureScanner().matchFile(md5, otherPackage, new ScanRequest(apk, new String[1])));
    }
}
