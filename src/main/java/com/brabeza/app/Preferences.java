/*
 * Holds every setting as a static preference item with its key and default, all stored in the one
 * node that PreferenceItem uses. Static accessors hand out the items themselves, so callers read,
 * set, reset or watch them directly. A single shared instance serves the few instance methods,
 * which unwrap the last-directory item and report the default locale. The paper, margin and scale
 * items feed the print preview's page layout.
 */
package com.brabeza.app;

import java.awt.Dimension;
import java.util.Locale;

/**
 * The program's settings, an item each.
 */
public class Preferences {

    private static final Preferences preferences = new Preferences();
    private static final String COMPANY_NAME = "brabeza";
    /**
     * getLayoutSettings hands this out as it is, so every caller sees one shared 400 by 60
     * Dimension.
     */
    private static final Dimension layoutSettings = new Dimension(400, 60);

    /**
     * String items default to the empty string, which getValue returns unchanged, since it
     * converts nothing for String defaults.
     */
    private static final PreferenceItem<String> pageMode = new PreferenceItem<String>("pageMode", "");
    /**
     * Integer items parse their stored text with Integer.valueOf, so a stored "2" reads back as 2.
     */
    private static final PreferenceItem<Integer> pages = new PreferenceItem<Integer>("pages", 1);
    private static final PreferenceItem<Integer> pageLimit = new PreferenceItem<Integer>("pageLimit", 1);
    private static final PreferenceItem<Integer> listLimit = new PreferenceItem<Integer>("listLimit", 1);
    private static final PreferenceItem<String> style = new PreferenceItem<String>("style", "");
    /**
     * Boolean items read their stored text with Boolean.valueOf, so only "true", in any case,
     * reads as true.
     */
    private static final PreferenceItem<Boolean> enabled = new PreferenceItem<Boolean>("enabled", false);
    private static final PreferenceItem<Boolean> flag = new PreferenceItem<Boolean>("flag", false);
    private static final PreferenceItem<String> styleMode = new PreferenceItem<String>("styleMode", "");
    private static final PreferenceItem<Boolean> lockStyle = new PreferenceItem<Boolean>("lockStyle", false);
    private static final PreferenceItem<Boolean> noFlag = new PreferenceItem<Boolean>("noFlag", false);
    private static final PreferenceItem<Boolean> rememberFlag = new PreferenceItem<Boolean>("rememberFlag", false);
    private static final PreferenceItem<String> dateText = new PreferenceItem<String>("dateText", "");
    /**
     * The one string item with a non-empty default: dates are separated by a slash until this is
     * set.
     */
    private static final PreferenceItem<String> dateSeparator = new PreferenceItem<String>("dateSeparator", "/");
    private static final PreferenceItem<String> dateFormat = new PreferenceItem<String>("dateFormat", "");
    private static final PreferenceItem<String> dateOrder = new PreferenceItem<String>("dateOrder", "");
    private static final PreferenceItem<String> name = new PreferenceItem<String>("name", "");
    private static final PreferenceItem<String> user = new PreferenceItem<String>("user", "");
    private static final PreferenceItem<Integer> number = new PreferenceItem<Integer>("number", 0);
    private static final PreferenceItem<String> password = new PreferenceItem<String>("password", "");
    private static final PreferenceItem<String> scaleMode = new PreferenceItem<String>("scaleMode", "");
    private static final PreferenceItem<String> paperName = new PreferenceItem<String>("paperName", "");
    /**
     * The preview reads this as a percentage: 100 gives a scale of 1.0, 50 gives 0.5, and zero or
     * less is treated there as 1.0.
     */
    private static final PreferenceItem<Integer> scalePercent = new PreferenceItem<Integer>("scalePercent", 100);
    private static final PreferenceItem<Integer> pagesWide = new PreferenceItem<Integer>("pagesWide", 1);
    private static final PreferenceItem<Integer> pagesTall = new PreferenceItem<Integer>("pagesTall", 1);
    private static final PreferenceItem<Integer> orientation = new PreferenceItem<Integer>("copies", 1);
    /**
     * Defaults to -1, below any valid list index.
     */
    private static final PreferenceItem<Integer> paperIndex = new PreferenceItem<Integer>("paperIndex", -1);
    private static final PreferenceItem<Boolean> printBackground =
            new PreferenceItem<Boolean>("printBackground", false);
    private static final PreferenceItem<Boolean> printHeaders = new PreferenceItem<Boolean>("printHeaders", false);
    // an A4 sheet in points with margins of an inch: left, bottom, right (gutter) and top
    private static final PreferenceItem<Double> paperWidth = new PreferenceItem<Double>("paperWidth", 595.0);
    /**
     * With the defaults, the preview's printable height is 842 - 72 - 72 = 698 points.
     */
    private static final PreferenceItem<Double> paperHeight = new PreferenceItem<Double>("paperHeight", 842.0);
    private static final PreferenceItem<Double> leftMargin = new PreferenceItem<Double>("leftMargin", 72.0);
    private static final PreferenceItem<Double> bottomMargin = new PreferenceItem<Double>("bottomMargin", 72.0);
    /**
     * The preview subtracts this from the paper width when it clips the text area.
     */
    private static final PreferenceItem<Double> gutter = new PreferenceItem<Double>("gutter", 72.0);
    private static final PreferenceItem<Double> topMargin = new PreferenceItem<Double>("topMargin", 72.0);
    private static final PreferenceItem<String> lastDirectory = new PreferenceItem<String>("lastDirectory", "");
    /**
     * isMuted reads this unboxed, so a missing key gives false.
     */
    private static final PreferenceItem<Boolean> muted = new PreferenceItem<Boolean>("muted", false);

    /**
     * instance and getInstance return the same object, which is created when the class loads.
     */
    public static Preferences instance() {
        return preferences;
    }

    public static Preferences getInstance() {
        return instance();
    }

    /**
     * Not stored: on each call, returns the string form of the JVM's default locale, such as
     * en_US.
     */
    public String getLocaleCode() {
        return Locale.getDefault().toString();
    }

    /**
     * Empty until a directory is first set.
     */
    public String getLastDirectory() {
        return lastDirectory.getValue();
    }

    public void setLastDirectory(String directory) {
        // setValue stores String.valueOf of the value, so a null directory is stored as the text
        // "null".
        lastDirectory.setValue(directory);
    }

    public static String getCompanyName() {
        return COMPANY_NAME;
    }

    /**
     * Comes from Settings, not from the stored preferences.
     */
    public static String getProductName() {
        return Settings.PROD_NAME;
    }

    public static Dimension getLayoutSettings() {
        return layoutSettings;
    }

    public static boolean isMuted() {
        return muted.getValue();
    }

    public static PreferenceItem<String> getDateOrder() {
        return dateOrder;
    }

    public static PreferenceItem<String> getDateSeparator() {
        // Goes through the dateSeparator accessor, so both methods return the same item.
        return dateSeparator();
    }

    /**
     * @return the chosen date format, the item dateText keeps
     */
    public static PreferenceItem<String> getDateFormat() {
        return dateText();
    }

    /**
     * Each accessor from here on returns the shared item itself, so a listener added through it
     * hears every change to that key from anywhere in the program.
     */
    public static PreferenceItem<String> pageMode() {
        return pageMode;
    }

    public static PreferenceItem<Integer> pages() {
        return pages;
    }

    public static PreferenceItem<Integer> pageLimit() {
        return pageLimit;
    }

    public static PreferenceItem<Integer> listLimit() {
        return listLimit;
    }

    public static PreferenceItem<String> style() {
        return style;
    }

    public static PreferenceItem<Boolean> enabled() {
        return enabled;
    }

    public static PreferenceItem<Boolean> flag() {
        return flag;
    }

    public static PreferenceItem<String> styleMode() {
        return styleMode;
    }

    public static PreferenceItem<Boolean> lockStyle() {
        return lockStyle;
    }

    public static PreferenceItem<Boolean> noFlag() {
        return noFlag;
    }

    public static PreferenceItem<Boolean> rememberFlag() {
        return rememberFlag;
    }

    public static PreferenceItem<String> dateText() {
        return dateText;
    }

    public static PreferenceItem<String> dateSeparator() {
        return dateSeparator;
    }

    /**
     * @return the key of the field order the date formats are listed for
     */
    public static PreferenceItem<String> dateFormat() {
        return dateFormat;
    }

    public static PreferenceItem<String> name() {
        return name;
    }

    public static PreferenceItem<String> user() {
        return user;
    }

    public static PreferenceItem<Integer> number() {
        return number;
    }

    public static PreferenceItem<String> password() {
        return password;
    }

    public static PreferenceItem<String> scaleMode() {
        return scaleMode;
    }

    public static PreferenceItem<String> paperName() {
        return paperName;
    }

    public static PreferenceItem<Integer> scalePercent() {
        return scalePercent;
    }

    public static PreferenceItem<Integer> pagesWide() {
        return pagesWide;
    }

    public static PreferenceItem<Integer> pagesTall() {
        return pagesTall;
    }

    /**
     * @return the orientation: 0 landscape, 1 portrait
     */
    public static PreferenceItem<Integer> orientation() {
        return orientation;
    }

    public static PreferenceItem<Integer> paperIndex() {
        return paperIndex;
    }

    public static PreferenceItem<Boolean> printBackground() {
        return printBackground;
    }

    public static PreferenceItem<Boolean> printHeaders() {
        return printHeaders;
    }

    public static PreferenceItem<Double> paperWidth() {
        return paperWidth;
    }

    public static PreferenceItem<Double> paperHeight() {
        return paperHeight;
    }

    public static PreferenceItem<Double> leftMargin() {
        return leftMargin;
    }

    public static PreferenceItem<Double> bottomMargin() {
        return bottomMargin;
    }

    public static PreferenceItem<Double> gutter() {
        return gutter;
    }

    public static PreferenceItem<Double> topMargin() {
        return topMargin;
    }
}
