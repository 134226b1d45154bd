/*
 * Exposes the custom C2D_MESSAGE permission name as a compile-time constant.
 */
package com.melratia.trojanscanner;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.melratia.trojanscanner.permission.C2D_MESSAGE";
    }
}
