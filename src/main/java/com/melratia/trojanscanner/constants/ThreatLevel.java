/*
 * Threat levels held as numeric strings, from "1" lowest to "3" highest.
 */
package com.melratia.trojanscanner.constants;

public class ThreatLevel {
    public static final String LOW = "1";
    public static final String MEDIUM = "2";
    public static final String HIGH = "3";
}
