/*
 * Builds a table of date display patterns keyed by DateConfig codes and answers lookups for the
 * date settings. Each code gets a long and a short pattern, built when the class loads from masked
 * text pieces and, for numeric layouts, the separator read from Settings. A static block then
 * registers them all in formatsByCode. Lookups group entries by DateConfig.First.forKey(key), in
 * DateConfig.values() order, and fall back to the fmtDdMmYy entry as the default. Preferences
 * supplies the current choice for getCurrentIndex.
 */
package com.brabeza.app;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import com.brabeza.DateConfig;

public class DateFormats {

    /**
     * This must stay first because static initializers run in textual order. Every pattern below
     * that concatenates it would otherwise see null and embed the text "null".
     */
    private static String datePartSeparator = Settings.getValue
            (decode(toChars("")));
    /**
     * Only the static block below fills this map. Keys are DateConfig.getValue() codes, so if two
     * configs shared a code, only the later entry would remain.
     */
    private static HashMap<Integer, DateFormatEntry> formatsByCode = new HashMap<>();

    public static final int fmtDdMmYyHhMm = DateConfig.DD_MM_YY_HH_MM.getValue();
    /**
     * Long and short variants join three decoded pieces with the separator. With a separator of
     * "/", for example, the result is piece1/piece2/piece3. Layouts without a separator use a
     * single decoded piece.
     */
    public static String fmtDdMmYyHhMmLong = decode(toChars(""))
            + datePartSeparator
            + decode(toChars(""))
            + datePartSeparator
            + decode(toChars(""))
            , fmtDdMmYyHhMmShort = decode(toChars(""))
            + datePartSeparator
            + decode(toChars(""))
            + datePartSeparator
            + decode(toChars(""));

    public static final int fmtDdMmYy = DateConfig.DD_MM_YY.getValue();
    public static String fmtDdMmYyLong = decode(toChars(""))
            + datePartSeparator
            + decode(toChars(""))
            + datePartSeparator
            + decode(toChars(""))
            , fmtDdMmYyShort = decode(toChars(""))
            + datePartSeparator
            + decode(toChars(""))
            + datePartSeparator
            + decode(toChars(""));

    public static final int fmtDdMmmmmYyyyHhMm = DateConfig.DD_MMMMM_YYYY_HH_MM.getValue();
    public static String fmtDdMmmmmYyyyHhMmLong = decode(toChars("")),
            fmtDdMmmmmYyyyHhMmShort = decode(toChars(""));

    public static final int fmtDdMmmmmYyyy = DateConfig.DD_MMMMM_YYYY.getValue();
    public static String fmtDdMmmmmYyyyLong = decode(toChars("")),
            fmtDdMmmmmYyyyShort = decode(toChars(""));

    public static final int fmtDdMmmHhMm = DateConfig.DD_MMM_HH_MM.getValue();
    public static String fmtDdMmmHhMmLong = decode(toChars("")),
            fmtDdMmmHhMmShort = decode(toChars(""));

    public static final int fmtDdMmmYy = DateConfig.DD_MMM_YY.getValue();
    public static String fmtDdMmmYyLong = decode(toChars("")),
            fmtDdMmmYyShort = decode(toChars(""));

    public static final int fmtDdMmmmm = DateConfig.DD_MMMMM.getValue();
    public static String fmtDdMmmmmLong = decode(toChars("")),
            fmtDdMmmmmShort = decode(toChars(""));

    public static final int fmtDdMmm = DateConfig.DD_MMM.getValue();
    public static String fmtDdMmmLong = decode(toChars("")),
            fmtDdMmmShort = decode(toChars(""));

    public static final int fmtEeeDdMmYyHhMm = DateConfig.EEE_DD_MM_YY_HH_MM.getValue();
    public static String fmtEeeDdMmYyHhMmLong = decode(toChars(""))
            + datePartSeparator
            + decode(toChars(""))
            + datePartSeparator
            + decode(toChars(""))
            , fmtEeeDdMmYyHhMmShort = decode(toChars(""))
            + datePartSeparator
            + decode(toChars(""))
            + datePartSeparator
            + decode(toChars(""));

    public static final int fmtEeeDdMmYy = DateConfig.EEE_DD_MM_YY.getValue();
    public static String fmtEeeDdMmYyLong = decode(toChars(""))
            + datePartSeparator
            + decode(toChars(""))
            + datePartSeparator
            + decode(toChars(""))
            , fmtEeeDdMmYyShort = decode(toChars(""))
            + datePartSeparator
            + decode(toChars(""))
            + datePartSeparator
            + decode(toChars(""));

    public static final int fmtEeeDdMmmYy = DateConfig.EEE_DD_MMM_YY.getValue();
    public static String fmtEeeDdMmmYyLong = decode(toChars(""))
            , fmtEeeDdMmmYyShort = decode(toChars(""));

    public static final int fmtEeeHhMm = DateConfig.EEE_HH_MM.getValue();
    /**
     * One pattern serves as both the long and the short form, as the static block registers it for
     * fmtEeeHhMm.
     */
    public static String fmtEeeHhMmPattern = decode(toChars(""));

    public static final int fmtDdMm = DateConfig.DD_MM.getValue();
    public static String fmtDdMmLong = decode(toChars(""))
            + datePartSeparator
            + decode(toChars("")),
            fmtDdMmShort = decode(toChars(""))
                    + datePartSeparator
                    + decode(toChars(""));

    public static final int fmtDd = DateConfig.DD.getValue();
    public static String fmtDdPattern = decode(toChars(""));

    public static final int fmtHhMm = DateConfig.HH_MM.getValue();
    public static String fmtHhMmPattern = decode(toChars(""));

    public static final int fmtEeeDdMmm = DateConfig.EEE_DD_MMM.getValue();
    public static String fmtEeeDdMmmLong = decode(toChars(""))
            , fmtEeeDdMmmShort = decode(toChars(""));

    public static final int fmtEeeDdMm = DateConfig.EEE_DD_MM.getValue();
    public static String fmtEeeDdMmLong = decode(toChars(""))
            + datePartSeparator
            + decode(toChars(""))
            , fmtEeeDdMmShort = decode(toChars(""))
            + datePartSeparator
            + decode(toChars(""));

    public static final int fmtEeeDd = DateConfig.EEE_DD.getValue();
    public static String fmtEeeDdPattern = decode(toChars(""));

    public static final int fmtDdMmYyyy = DateConfig.DD_MM_YYYY.getValue();
    public static String fmtDdMmYyyyLong = decode(toChars(""))
            + datePartSeparator
            + decode(toChars(""))
            + datePartSeparator
            + decode(toChars("")),
            fmtDdMmYyyyShort = decode(toChars(""))
                    + datePartSeparator
                    + decode(toChars(""))
                    + datePartSeparator
                    + decode(toChars(""));

    public static final int fmtYyyyMmDd = DateConfig.YYYY_MM_DD.getValue();
    public static String fmtYyyyMmDdPattern = decode(toChars(""))
            + datePartSeparator
            + decode(toChars(""))
            + datePartSeparator
            + decode(toChars(""));

    //default format
    private static final int defaultFormatId = fmtDdMmYy;

    static {
        // This block runs after all the pattern fields because it comes later in the class. Each
        // entry takes the String values current at that moment, so reassigning a public pattern
        // field later leaves the registered entry unchanged.
        formatsByCode.put(fmtDdMmYyHhMm, new DateFormatEntry(fmtDdMmYyHhMmLong, fmtDdMmYyHhMmShort,
                fmtDdMmYyHhMm));
        formatsByCode.put(fmtDdMmYy, new DateFormatEntry(fmtDdMmYyLong, fmtDdMmYyShort,
                fmtDdMmYy));
        formatsByCode.put(fmtDdMmmmmYyyyHhMm, new DateFormatEntry(fmtDdMmmmmYyyyHhMmLong,
                fmtDdMmmmmYyyyHhMmShort, fmtDdMmmmmYyyyHhMm));
        formatsByCode.put(fmtDdMmmmmYyyy, new DateFormatEntry(fmtDdMmmmmYyyyLong,
                fmtDdMmmmmYyyyShort, fmtDdMmmmmYyyy));
        formatsByCode.put(fmtDdMmmHhMm, new DateFormatEntry(fmtDdMmmHhMmLong,
                fmtDdMmmHhMmShort, fmtDdMmmHhMm));
        formatsByCode.put(fmtDdMmmYy, new DateFormatEntry(fmtDdMmmYyLong,
                fmtDdMmmYyShort, fmtDdMmmYy));
        formatsByCode.put(fmtDdMmmmm, new DateFormatEntry(fmtDdMmmmmLong,
                fmtDdMmmmmShort, fmtDdMmmmm));
        formatsByCode.put(fmtDdMmm, new DateFormatEntry(fmtDdMmmLong,
                fmtDdMmmShort, fmtDdMmm));
        formatsByCode.put(fmtEeeDdMmYyHhMm, new DateFormatEntry(fmtEeeDdMmYyHhMmLong,
                fmtEeeDdMmYyHhMmShort, fmtEeeDdMmYyHhMm));
        formatsByCode.put(fmtEeeDdMmYy, new DateFormatEntry(fmtEeeDdMmYyLong,
                fmtEeeDdMmYyShort, fmtEeeDdMmYy));
        formatsByCode.put(fmtEeeDdMmmYy, new DateFormatEntry(fmtEeeDdMmmYyLong,
                fmtEeeDdMmmYyShort, fmtEeeDdMmmYy));
        formatsByCode.put(fmtEeeHhMm, new DateFormatEntry(fmtEeeHhMmPattern,
                fmtEeeHhMmPattern, fmtEeeHhMm));
        formatsByCode.put(fmtDdMm, new DateFormatEntry(fmtDdMmLong,
                fmtDdMmShort, fmtDdMm));
        formatsByCode.put(fmtDd, new DateFormatEntry(fmtDdPattern,
                fmtDdPattern, fmtDd));
        formatsByCode.put(fmtHhMm, new DateFormatEntry(fmtHhMmPattern,
                fmtHhMmPattern, fmtHhMm));
        formatsByCode.put(fmtEeeDdMmm, new DateFormatEntry(fmtEeeDdMmmLong,
                fmtEeeDdMmmShort, fmtEeeDdMmm));
        formatsByCode.put(fmtEeeDdMm, new DateFormatEntry(fmtEeeDdMmLong,
                fmtEeeDdMmShort, fmtEeeDdMm));
        formatsByCode.put(fmtEeeDd, new DateFormatEntry(fmtEeeDdPattern,
                fmtEeeDdPattern, fmtEeeDd));
        formatsByCode.put(fmtDdMmYyyy, new DateFormatEntry(fmtDdMmYyyyLong,
                fmtDdMmYyyyShort, fmtDdMmYyyy));
        formatsByCode.put(fmtYyyyMmDd, new DateFormatEntry(fmtYyyyMmDdPattern,
                fmtYyyyMmDdPattern, fmtYyyyMmDd));
    }

    static String localize(String longDate) {
        // Always formats with the fmtDdMmYy entry, whatever pattern the user has chosen.
        return formatsByCode.get(defaultFormatId).format(longDate);
    }

    /**
     * @return the date in each format that puts first the field the key names, in code order
     */
    static Vector<String> getFormats(Date date, String key) {
        // The Vector keeps the order of entriesFor, so the position of a rendered string is the
        // same index that getFormat and getCurrentIndex use for that key.
        Vector<String> formats = new Vector<>();
        for (DateFormatEntry entry : entriesFor(key)) {
            formats.add(entry.render(date));
        }
        return formats;
    }

    /**
     * @return the pattern of the key's format at index, or the default format's outside the list
     */
    static String getFormat(int index, String key) {
        List<DateFormatEntry> entries = entriesFor(key);
        // Example: if a key selects two formats, index 1 gives the second pattern, while index 2
        // or -1 gives the fmtDdMmYy pattern.
        return (index >= 0 && index < entries.size() ? entries.get(index) : formatsByCode.get(defaultFormatId))
                .getPattern();
    }

    /**
     * @return today in the default format, or in the key's first format where the default isn't the key's
     */
    static String getDefaultFormat(String key) {
        // The key must select at least one format, because entries.get(0) is read whenever the
        // default is not among them. The default entry is the same map object that entriesFor
        // returns, so contains finds it whenever its config shares the key's First value.
        List<DateFormatEntry> entries = entriesFor(key);
        DateFormatEntry entry = formatsByCode.get(defaultFormatId);
        return (entries.contains(entry) ? entry : entries.get(0)).render(new Date());
    }

    /**
     * @return the index of the chosen format (Preferences.dateText) in the chosen key's list, or -1
     */
    static int getCurrentIndex() {
        // Matching is by pattern text rather than by code. The result is -1 whenever the stored
        // text equals none of that key's patterns, for example a pattern built with a different
        // separator.
        List<DateFormatEntry> entries = entriesFor(Preferences.dateFormat().getValue());
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getPattern().equals(Preferences.dateText().getValue())) {
                return i;
            }
        }
        return -1;
    }

    private static List<DateFormatEntry> entriesFor(String key) {
        List<DateFormatEntry> entries = new ArrayList<>();
        for (DateConfig config : DateConfig.values()) {
            // First.forKey(key) is evaluated again for each config and compared by identity, which
            // suits enum constants. A key that maps to no config's First yields an empty list.
            if (config.getFormatFirst() == DateConfig.First.forKey(key)) {
                entries.add(formatsByCode.get(config.getValue()));
            }
        }
        return entries;
    }

    // single-character strings carry an extra mask on their only character
    private static char[] toChars(String s) {
        // toCharArray returns a fresh array, so decode can mask it in place. For a single
        // character, this extra 0x22 and decode's position-0 mask of 12 combine into one XOR of
        // 46.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x22;
        }
        return chars;
    }

    // removes the XOR mask the stored strings are kept under
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Masks cycle with a period of five: positions 0, 5 and 10 use 12, positions 1 and 6
            // use 10, and positions 4 and 9 use 34.
            switch (i % 5) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 10;
                    break;
                case 2:
                    mask = 83;
                    break;
                case 3:
                    mask = 28;
                    break;
                default:
                    mask = 34;
                    break;
            }
            chars[i] ^= mask;
        }
        // Interning makes equal decoded pieces share one String instance.
        return new String(chars).intern();
    }
}
