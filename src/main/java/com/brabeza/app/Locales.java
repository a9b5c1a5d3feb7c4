package com.brabeza.app;

import java.util.Locale;

/**
 * The locales the program picks runtime libraries and fonts by. No locale file or font set is shipped,
 * so each is the root locale; no shipped bundle needs re-encoding, so reencodedLocale is none.
 */
public class Locales {

    /**
     * This is null rather than Locale.ROOT, so any use must test for null before calling a method
     * on it.
     */
    public static final Locale reencodedLocale = null;

    /**
     * Every locale here is Locale.ROOT, so each lookup finds the same base resources. They are
     * kept apart so one can be changed without touching the rest.
     */
    public static final Locale BASE_LIB_FILE_LOCALE = Locale.ROOT;
    public static final Locale BASE_LIB_LOCALE = Locale.ROOT;
    public static final Locale BASE_LIB_ALT_LOCALE = Locale.ROOT;
    public static final Locale SECOND_LIB_FILE_LOCALE = Locale.ROOT;
    public static final Locale SECOND_LIB_ALT_LOCALE = Locale.ROOT;
    public static final Locale THIRD_LIB_LOCALE = Locale.ROOT;
    public static final Locale FILE_ONLY_LOCALE = Locale.ROOT;

    public static final Locale FIRST_FONT_SET_LOCALE = Locale.ROOT;
    public static final Locale FIRST_FONT_SET_ALT_LOCALE = Locale.ROOT;
    public static final Locale SECOND_FONT_SET_LOCALE = Locale.ROOT;
    public static final Locale SECOND_FONT_SET_ALT_LOCALE = Locale.ROOT;
    public static final Locale SECOND_FONT_SET_EXTRA_LOCALE = Locale.ROOT;
    public static final Locale THIRD_FONT_SET_LOCALE = Locale.ROOT;
    public static final Locale THIRD_FONT_SET_ALT_LOCALE = Locale.ROOT;
    public static final Locale FOURTH_FONT_SET_LOCALE = Locale.ROOT;
    public static final Locale FOURTH_FONT_SET_ALT_LOCALE = Locale.ROOT;
}
