package com.melratia.trojanscanner.feedback.scanner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

/** Builds the set of ISO country codes when the class is loaded; the set is not kept. */
public abstract class CountryCodes {
    public static final int MARKER;

    static {
        MARKER = 0;
        // Holds two-letter codes; nothing refers to the set once it is built.
        new HashSet<>(Arrays.asList(Locale.getISOCountries()));
    }
}
