/*
 * Long ids for supported languages, with 0 reserved for an unknown language.
 */
package com.melratia.trojanscanner.constants.language;

public class LanguageId {
    public static final long UNKNOWN = 0;
    public static final long EN = 1;
    public static final long RU = 2;
    public static final long UA = 3;
    public static final long ES = 4;
    public static final long DE = 5;
}
