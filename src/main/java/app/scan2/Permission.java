/*
 * Five permission categories, used as EnumSet elements and as Report categories.
 */
package app.scan2;

public enum Permission {
    SMS,
    CONTACTS,
    CALL_LOG,
    LOCATION,
    MICROPHONE
}
