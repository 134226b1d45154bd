/*
 * Text labels for application categories, such as "In memory" for MEMORY; these are separate from
 * the integer codes in ApplicationType.
 */
package com.melratia.trojanscanner.constants;

public class ApplicationStringType {
    public static final String SYSTEM = "System";
    public static final String GAME = "Game";
    public static final String AUTORUN = "Autorun";
    public static final String INSTALLED = "Installed";
    public static final String MEMORY = "In memory";
    public static final String UNKNOWN = "Unknown";
    public static final String NONINSTALLED = "Noninstalled";
}
