package com.brabeza.app;

/**
 * Text helpers.
 */
public class TextUtils {

    /**
     * @return a locale code (such as en_US) as a language tag (en-US)
     */
    public static String normalize(String localeCode) {
        // Surrounding spaces are dropped too, so " en_US " becomes "en-US". A null code throws.
        return localeCode.trim().replace('_', '-');
    }
}
