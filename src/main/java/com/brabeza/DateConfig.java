package com.brabeza;

/**
 * A date display format: its code, the field it puts first and the separator of its date fields.
 */
public enum DateConfig {
    DD_MM_YY_HH_MM(First.DAY, "/"),
    DD_MM_YY(First.DAY, "/"),
    DD_MMMMM_YYYY_HH_MM(First.DAY, " "),
    DD_MMMMM_YYYY(First.DAY, " "),
    DD_MMM_HH_MM(First.DAY, " "),
    DD_MMM_YY(First.DAY, " "),
    DD_MMMMM(First.DAY, " "),
    DD_MMM(First.DAY, " "),
    EEE_DD_MM_YY_HH_MM(First.DAY, "/"),
    EEE_DD_MM_YY(First.DAY, "/"),
    EEE_DD_MMM_YY(First.DAY, " "),
    EEE_HH_MM(First.TIME, " "),
    DD_MM(First.DAY, "/"),
    DD(First.DAY, " "),
    HH_MM(First.TIME, " "),
    EEE_DD_MMM(First.DAY, " "),
    EEE_DD_MM(First.DAY, "/"),
    EEE_DD(First.DAY, " "),
    DD_MM_YYYY(First.DAY, "/"),
    YYYY_MM_DD(First.YEAR, "-");

    /**
     * The field a format puts first; its name is the key of the formats that put it first.
     */
    public enum First {
        DAY, YEAR, TIME;

        /**
         * @return the order the key names, or the first one for a key that names none
         */
        public static First forKey(String key) {
            for (First first : values()) {
                if (first.name().equals(key)) {
                    return first;
                }
            }
            // Unknown keys fall back to DAY. A null key does too, since name().equals(null) is
            // false.
            return DAY;
        }
    }

    private final First formatFirst;
    private final String dateSeparator;

    DateConfig(First formatFirst, String dateSeparator) {
        this.formatFirst = formatFirst;
        this.dateSeparator = dateSeparator;
    }

    /**
     * The code is the position in the list above: DD_MM_YY_HH_MM is 0 and YYYY_MM_DD is 19.
     * Reordering or inserting constants changes every later code.
     */
    public int getValue() {
        return ordinal();
    }

    public First getFormatFirst() {
        return formatFirst;
    }

    public String getDateSeparator() {
        return dateSeparator;
    }
}
