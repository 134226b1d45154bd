package com.melratia.trojanscanner.changes;

/** A key paired with its title and detail; the key stands in for a missing title. */
public final class LabeledValue { public final String key; public final String title; public final String detail;
    /**
     * Detail is never null: a null detail is stored as empty.
     */
    public LabeledValue(String key, String title, String detail) { this.key = key; this.title = title != null && !title.isEmpty() ? title : key; this.detail = detail == null ? "" : detail; }
}
