/*
 * Three-letter codes for the same five languages as LanguageId, with no unknown entry.
 */
package com.melratia.trojanscanner.constants.language;

public class LongLanguage {
    public static final String EN = "eng";
    public static final String RU = "rus";
    public static final String UA = "ukr";
    public static final String ES = "spa";
    public static final String DE = "deu";
}
