/*
 * Checks the scan database's data-access objects by writing through them and reading the rows
 * back. The tests cover four areas: scanned apps saved and found by path; how quarantine entries,
 * threats and the saved app row depend on each other; long signatures stored in chunks; and the
 * manual scan run, finding and checkpoint queries. Within a test the order of calls matters, since
 * each assertion relies on the state that the earlier inserts, updates and deletes left.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import app.records2.FileRecord;
import app.records2.ReportRecord;
import app.records2.ThreatRecord;
import container.AppContainer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import manualscan.ManualScanFinding;
import manualscan.ManualScanQueries;
import manualscan.ManualScanRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The DAOs as the program builds them, on the one database AppContainer opens (a real SQLite
 * file). The container lives for the whole process, so each test uses its own paths and values.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanDatabaseDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an app record whose lower-cased name is derived from the name. Only the package,
     * name, path, hash and type vary; the other arguments are fixed as id 0, "thumb", 1000L and
     * two nulls.
     */
    private static FileRecord apk(String packageName, String name, String path, String hash, long type) {
        return new FileRecord(0, packageName, name, name.toLowerCase(), path, "thumb", hash, type, null, 1000L, null);
    }

    @Test
    public void scannedAppsAreSavedOnceAndFoundByPath() {
        ShortApkInfoStore store = new ShortApkInfoStore(context);
        Long first = store.save(apk("com.a", "Camera", "/data/app/a.apk", "h1", 1));
        Long second = store.save(apk("com.b", "Notes", "/sdcard/b.apk", "h2", 4));
        assertNotNull(first);
        // The two paths must get different ids. The check uses equals because both ids are boxed
        // Longs.
        assertFalse(first.equals(second));
        // Saving the same app again adds no row.
        assertEquals(first, store.save(apk("com.a", "Camera", "/data/app/a.apk", "h1", 1)));
        // A type 4 file saved again gets its new hash.
        store.save(apk("com.b", "Notes", "/sdcard/b.apk", "h3", 4));
        // Lookups read the saved values through the result's info field. The hash h3 shows that
        // the later save overwrote the row for that path.
        assertEquals("h3", store.findByPath("/sdcard/b.apk").info.hash);
        assertEquals("com.a", store.findByPath("/data/app/a.apk").info.packageName);
        // The rehashed file still has the id of its first save, so the second save updated the row
        // and added none.
        assertEquals(second, store.getIdByPath("/sdcard/b.apk"));
        // A path that was never saved gives null, not an empty result.
        assertNull(store.findByPath("/nowhere.apk"));
    }

    @Test
    public void quarantiningKeepsThreatsUntilTheLastEntryGoes() {
        ShortApkInfoStore store = new ShortApkInfoStore(context);
        QuarantineDaoImpl quarantine = new QuarantineDaoImpl(context);
        ThreatDaoImpl threats = new ThreatDaoImpl(context);
        // The saved app's id is the key that the threats and quarantine entries below refer to.
        long apkId = store.save(apk("com.q", "Quarry", "/data/app/q.apk", "hq", 1));
        threats.insert(new threat.model.ThreatRecord(0, apkId, "Trojan.Fake", "HIGH"));
        threats.insert(new threat.model.ThreatRecord(0, apkId, "Adware.Ads", "LOW"));
        // With two threats on one app, findById with the app id here gives Trojan.Fake, the one
        // inserted first.
        assertEquals("Trojan.Fake", threats.findById(apkId).threatRule);

        quarantine.insert(new ReportRecord(0, apkId, 50L, "/q/one"));
        quarantine.insert(new ReportRecord(0, apkId, 50L, "/q/two"));
        // The DAO lists the entries stamped before a cutoff (the quarantine purge's query).
        ArrayList entries = quarantine.listByApkId(51L);
        // Both entries carry the stamp 50, which is before the cutoff 51, so both are listed.
        assertEquals(2, entries.size());
        assertTrue(store.exists("com.q", "/data/app/q.apk"));
        // Two entries refer to the same app, yet listQuarantined(50L) gives one row.
        assertEquals(1, store.listQuarantined(50L).size());

        // Removing one of two entries leaves the app, its threats and the other entry in place.
        quarantine.deleteByPath("/q/two");
        ReportRecord last = (ReportRecord) quarantine.listByApkId(51L).get(0);
        assertEquals("/q/one", last.entity.path);
        // findIdByApkId gives the id of the one entry that is left.
        assertEquals(Long.valueOf(last.entity.id), quarantine.findIdByApkId(apkId));

        // Deleting the last entry drops the app's threats and its short_apk_info row.
        quarantine.delete(last);
        // When no entries remain, listByApkId gives null, not an empty list.
        assertNull(quarantine.listByApkId(51L));
        assertNull(threats.findById(apkId));
        assertNull(store.findByPath("/data/app/q.apk"));
    }

    @Test
    public void longSignaturesAreStoredInChunksAndReadBackWhole() {
        SignatureDaoImpl signatures = new SignatureDaoImpl(context);
        // The rule is 40000 characters and ends in z, so a read-back that dropped or reordered its
        // last chunk would fail the equality check.
        char[] chars = new char[40000];
        Arrays.fill(chars, 'x');
        chars[39999] = 'z';
        String longRule = new String(chars);
        signatures.insertAll(Arrays.asList(new ThreatRecord(0, 5L, "md5a", longRule),
                new ThreatRecord(0, 6L, "md5b", "short")));
        // The count is 2, one per signature, however many chunks the long rule took.
        assertEquals(2, signatures.count());
        List listed = signatures.listAll();
        // listAll gives the signatures here in insertion order, with the long one first.
        assertEquals(longRule, ((ThreatRecord) listed.get(0)).signature.signatureString);
        assertEquals("md5b", ((ThreatRecord) listed.get(1)).signature.hash);
        // A new set replaces the old one.
        signatures.insertAll(Arrays.asList(new ThreatRecord(0, 7L, "md5c", "only")));
        // After the second insertAll only the single new signature is counted, so the earlier two
        // are gone.
        assertEquals(1, signatures.count());
    }

    @Test
    public void manualScanRunKeepsFindingsAndDispositions() {
        // The manual scan queries come from the container's component, not from a constructor like
        // the DAOs above.
        ManualScanQueries scans = AppContainer.from(context).component.getManualScanQueries();
        scans.insertRun("run-1", 1, "proc", "begin", "hash0", 100L, 100L, 0, "{}", "ck0");
        scans.insertFinding("run-1", "f-b", 1, "{\"b\":1}", "fb");
        scans.insertFinding("run-1", "f-a", 0, "{\"a\":1}", "fa");
        // Only f-a is marked, with 500L and its quarantine path; f-b keeps the default
        // disposition.
        scans.updateDisposition("QUARANTINED", 500L, "/q/f-a", "run-1", "f-a");

        // The findings are not in insertion order. f-a, inserted second with 0, comes before f-b,
        // inserted first with 1.
        List<ManualScanFinding> findings = scans.selectFindings("run-1").executeAsList();
        assertEquals(2, findings.size());
        assertEquals("f-a", findings.get(0).findingId);
        assertEquals("QUARANTINED", findings.get(0).disposition);
        assertEquals("/q/f-a", findings.get(0).quarantinePath);
        // A finding that was never updated reads REMAINING and has no quarantine path.
        assertEquals("REMAINING", findings.get(1).disposition);
        assertNull(findings.get(1).quarantinePath);

        scans.updateCheckpoint("op-2", "hash2", 600L, "{\"stage\":2}", "ck2", "run-1", 0);
        // The update names run-1 with revision 0 and matches, so changedRows reports one row.
        assertEquals(Long.valueOf(1L), scans.changedRows().executeAsOne());
        // A stale revision changes nothing.
        scans.updateCheckpoint("op-3", "hash3", 700L, "{}", "ck3", "run-1", 0);
        // The first update moved the run to revision 1, so a second update naming 0 matches
        // nothing and changedRows reports 0.
        assertEquals(Long.valueOf(0L), scans.changedRows().executeAsOne());

        // linkReport stores report id 42 on run-1, and selectByReport then finds the run by that
        // id.
        scans.linkReport(42L, "run-1");
        ManualScanRun run = scans.latestRunQuery().executeAsOne();
        assertEquals("run-1", run.runId);
        // Revision 1 and operation op-2 show that only the first checkpoint update took effect.
        assertEquals(1L, run.revision);
        assertEquals("op-2", run.lastOperationId);
        assertEquals(Long.valueOf(42L), run.reportId);
        assertEquals("run-1", scans.selectByReport(42L).executeAsOne().runId);
    }
}
