package com.melratia.trojanscanner.log;

/**
 Used to indicate what is user's action with a detected object
 */

class UserAction {

    /**
     * These are package-private labels, usable only inside the log package.
     */
    final static String IGNORED = "Ignored";
    final static String QUARANTINED = "Quarantined";
    final static String UNKNOWN = "Unknown";
    final static String FALSE = "False";

}
