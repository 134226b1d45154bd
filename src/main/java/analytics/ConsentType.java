/*
 * Four consent kinds, covering ad and analytics storage and ad data use.
 */
package analytics;

public enum ConsentType {
    AD_STORAGE,
    ANALYTICS_STORAGE,
    AD_USER_DATA,
    AD_PERSONALIZATION
}
