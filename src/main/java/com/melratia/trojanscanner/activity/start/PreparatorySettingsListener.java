/*
 * Callbacks for the quarantine list being cleaned and the reports being cleaned.
 */
package com.melratia.trojanscanner.activity.start;

public interface PreparatorySettingsListener {
    void onQuarantineListCleaned();

    void onReportsCleaned();
}
