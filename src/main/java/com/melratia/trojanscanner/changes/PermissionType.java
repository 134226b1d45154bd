/*
 * Three kinds of special access recorded per package by snapshot, each with a short lowercase
 * label.
 */
package com.melratia.trojanscanner.changes;

public enum PermissionType {
    ACCESSIBILITY("accessibility"), NOTIFICATIONS("notifications"), ADMINISTRATOR("administrator");
    public final String label;
    PermissionType(String label) { this.label = label; }
}
