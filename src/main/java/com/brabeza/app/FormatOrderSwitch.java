package com.brabeza.app;

import com.brabeza.DateConfig;

/**
 * Maps a date format's first field to the format radio of the preferences dialog:
 * 1 format one, 2 format two, 0 format three.
 */
class FormatOrderSwitch {

    /**
     * Indexed by First.ordinal(). TIME is never set, so it keeps the array's 0, which is format
     * three.
     */
    static final int[] ordinals = new int[DateConfig.First.values().length];

    static {
        ordinals[DateConfig.First.DAY.ordinal()] = 1;
        ordinals[DateConfig.First.YEAR.ordinal()] = 2;
    }
}
