/*
 * Integer codes for four application categories, numbered from 0 with MEMORY first.
 */
package com.melratia.trojanscanner.constants;

public class ApplicationType {
    public static final int MEMORY = 0;
    public static final int SYSTEM = 1;
    public static final int AUTORUN = 2;
    public static final int INSTALLED = 3;
}
