package com.melratia.trojanscanner.changes;

import app.scan2.DexAnalyzer;

import java.util.Collections;
import java.util.List;

/**
 * The outcome of one DexAnalyzer2.analyze run: the evidence reports (app.scan2.Report), the bundled
 * rules whose groups all matched (app.scan2.RuleGroups), and whether every class was retained
 * (false when a very large APK set was analyzed only under the rule prefixes, with no evidence).
 * Its second role, the protection-changes reference state, is the int constructor below.
 */
public final class DexScanResult {
    public final boolean fullCoverage;
    public final List reports;
    public final List ruleGroups;

    public DexScanResult(DexAnalyzer analyzer, List reports, List ruleGroups) {
        this.fullCoverage = !analyzer.skipped;
        this.reports = Collections.unmodifiableList(reports);
        this.ruleGroups = Collections.unmodifiableList(ruleGroups);
    }

    /**
     * The protection-changes reference state read by ProtectionReferenceStore.loadReference: the
     * baseline snapshot (first), the changes of the last review (second) and whether the file
     * could not be read. An empty state has no baseline and no changes. kind is unused; the
     * analysis fields stay empty.
     */
    public Object first;
    public Object second;
    public boolean failed;

    public DexScanResult(int kind) {
        this.fullCoverage = false;
        this.reports = Collections.emptyList();
        this.ruleGroups = Collections.emptyList();
        this.second = new app.scan5.ComponentHolder(9);
    }
}
