/*
 * Holds one AnalyticsSession that is set at construction and never replaced.
 */
package config;

import analytics.AnalyticsSession;

public final class ConfigHolder {

    public final AnalyticsSession settings;

    public ConfigHolder(AnalyticsSession settings) {
        this.settings = settings;
    }
}
