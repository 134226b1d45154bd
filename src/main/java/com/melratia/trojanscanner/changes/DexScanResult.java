package com.melratia.trojanscanner.changes;

import app.scan2.DexAnalyzer;

import java.util.Collections;
import java.util.List;

/**
 * The outcome of one DexAnalyzer2.analyze run: the evidence reports (app.scan2.Report), the bundled
 * rules whose groups all matched (app.scan2.RuleGroups), and whether every class was retained
 * (false when a very large APK set was analyzed only under the rule prefixes, with no evidence).
 * Other roles of this name (the protection-changes reference state) are not written here yet.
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
}
