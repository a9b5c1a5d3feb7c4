package com.brabeza.app;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One date display format: its long and short patterns.
 */
class DateFormatEntry {

    private final String longPattern;
    private final String shortPattern;

    /**
     * @param code the DateConfig code the entry is filed under in DateFormats
     */
    DateFormatEntry(String longPattern, String shortPattern, int code) {
        this.longPattern = longPattern;
        this.shortPattern = shortPattern;
    }

    String getPattern() {
        return longPattern;
    }

    /**
     * @return the date in the long pattern
     */
    String render(Date date) {
        // A fresh SimpleDateFormat on each call, since one instance must not be shared between
        // threads. It uses the default locale and zone.
        return new SimpleDateFormat(longPattern).format(date);
    }

    /**
     * @return a date written in the long pattern, written again in the short one; other text as it is
     */
    String format(String text) {
        try {
            // parse reads from the start and may stop before the end, so text with trailing
            // characters still converts.
            return new SimpleDateFormat(shortPattern).format(new SimpleDateFormat(longPattern).parse(text));
        } catch (ParseException e) {
            return text;
        }
    }
}
