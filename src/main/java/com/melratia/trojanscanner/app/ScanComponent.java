package com.melratia.trojanscanner.app;

public final class ScanComponent extends d1.b_2 implements d8.b_2 {

    public final w9.l_2 contentStore;

    public final aa.i detailStore;

    public final aa.i fileStore;

    public final aa.i historyStore;

    public final aa.i listStore;

    public final w9.l_2 summaryStore;

    public final aa.i settingsStore;

    public final aa.i shieldStore;

    /**
     * All stores share one queryRunner; only the two w9.l_2 stores also get manualScanCounters.
     */
    public ScanComponent(q2.j_2 queryRunner, k2.l_2 manualScanCounters) {
        super(queryRunner);
        this.listStore = new aa.i(queryRunner);
        this.contentStore = new w9.l_2(queryRunner, manualScanCounters);
        this.detailStore = new aa.i(queryRunner);
        this.summaryStore = new w9.l_2(queryRunner, manualScanCounters);
        this.historyStore = new aa.i(queryRunner);
        this.settingsStore = new aa.i(queryRunner);
        this.shieldStore = new aa.i(queryRunner);
        this.fileStore = new aa.i(queryRunner);
    }

    @Override
    public w9.l_2 e() {
        return this.contentStore;
    }

}
