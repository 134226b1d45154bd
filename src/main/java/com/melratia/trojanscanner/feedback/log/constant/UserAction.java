/*
 * Defines the string labels for what a user did about a detection: ignored, marked false,
 * quarantined, or unknown.
 */
package com.melratia.trojanscanner.feedback.log.constant;

public class UserAction  {

    //User action
    public static final String IGNORED = "Ignored";
    public static final String FALSE = "False";
    public static final String QUARANTINED = "Quarantined";
    public static final String UNKNOWN = "Unknown";

}
