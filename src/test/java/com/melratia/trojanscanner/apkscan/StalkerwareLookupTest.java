package com.melratia.trojanscanner.apkscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.stalkerware.StalkerwareDb;

import com.melratia.trojanscanner.parser.CachedApkMetadata;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stalkerware.StalkerwareLookup;

public class StalkerwareLookupTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listedSha256IsKnownStalkerwareAndOtherFilesAreNot() throws Exception {
        String listed = StalkerwareDb.entries.keySet().iterator().next();
        CachedApkMetadata hit = StalkerwareLookup.lookupStalkerwareEvidence(listed.toUpperCase());
        String family = StalkerwareDb.entries.get(listed).family;
        assertEquals("Known.Stalkerware.SHA256." + family, hit.certSha1);
        assertTrue(hit.sourceMd5, hit.sourceMd5.contains("\"sha256\":\"" + listed + "\""));

        File apk = tmp.newFile("clean.apk");
        Files.write(apk.toPath(), new byte[] {'P', 'K', 5, 6});
        String fingerprint = StalkerwareLookup.fingerprintApk(apk);
        assertTrue(fingerprint.matches("[0-9a-f]{64}"));
        assertNull(StalkerwareLookup.lookupStalkerwareEvidence(fingerprint));
    }

    @Test
    public void listWithMalformedHashIsRefused() {
        try {
            StalkerwareDb.parse("[{\"sha256\":\"abc\",\"family\":\"X\",\"verification\":\"v\",\"sources\":[]}]");
            fail();
        } catch (JSONException expected) {
        }
    }
}
