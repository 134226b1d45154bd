package app.scan5;

import app.records2.FileRecord;
import app.records2.ReportRecord;
import app.scan2.AppInfo;

import java.io.File;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The bundled DEX rule set (DexPatternUtils.parseRules) in file order. Kind 15 is the quarantine
 * callback of ApkScanUtils.quarantineFile (service a TreatmentManager, record the FileRecord being
 * quarantined).
 */
public final class BillingServiceHelper {
    public final List<AppInfo> rules;
    /** SHA-256 (hex) over the rules' JSON in order: it changes whenever the rule set does. */
    public final String payload;
    public final int kind;
    public final Object service;
    public final Object record;

    public BillingServiceHelper(int kind, Object service, Object record) {
        this.kind = kind;
        this.service = service;
        this.record = record;
        this.rules = Collections.emptyList();
        this.payload = null;
    }

    public BillingServiceHelper(ArrayList<AppInfo> rules) {
        this.kind = 0;
        this.service = null;
        this.record = null;
        this.rules = Collections.unmodifiableList(new ArrayList<>(rules));
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (AppInfo rule : rules) {
                digest.update(rule.version.getBytes(StandardCharsets.UTF_8));
                digest.update((byte) 0);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
            }
            this.payload = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 unavailable", e);
        }
    }

    /**
     * Kind 15: the verified copy staged in the quarantine directory becomes the record's quarantine
     * row (apk id, time, path of the copy); ApkScanUtils.cleanupQuarantineCopy removes it by path
     * when the original could not be removed.
     */
    public final void stageFile(File file) {
        FileRecord fileRecord = (FileRecord) record;
        ((threat.treatment.TreatmentManager) service).eventStore.insert(new ReportRecord(ReportRecord.idCounter += 1L,
                fileRecord.info.id, System.currentTimeMillis(), file.getAbsolutePath()));
    }
}
