/*
 * Static helpers for a Swing desktop app: sizing and spacing components, building paths under the
 * application directory, testing whether files can be opened, opening URLs with a
 * platform-specific opener, setting up look-and-feel, locale and fonts, and checking a license.
 * Most literal text comes from a string table built once at class load by decodeString over
 * toXorChars, and methods reach it by fixed index. Static fields hold state shared across calls:
 * scale, font, supportedLocales, hiddenIds, registered and debugMode. initLookAndFeel must run
 * before isSupportedLocale, getRuntimePath and scaled give locale- or platform-dependent answers,
 * and applyFonts must run before getFont returns anything but null. Many methods read
 * LocalizedMessages.mode into a local flag, and a nonzero mode changes which branches run.
 */
package com.brabeza.app;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.AppException;
import com.brabeza.AppState;

/**
 * Implements SettingsSource only through applyState; every other member is static, so most callers
 * never need an instance.
 */
public class UiHelper implements SettingsSource {

    public static final Color LIGHT_GRAY = Color.lightGray;
    public static final Color BLUE = Color.blue;

    /**
     * Stays null until applyFonts assigns it, so getFont returns null before that call.
     */
    private static Font font = null;

    /**
     * Multiplier for pixel sizes; 1.0 unless initLookAndFeel raises it to 1.2, which turns
     * scaled(10) into 12.
     */
    private static float scale = 1.0f;

    /**
     * Built during class initialization, before subPath, because static initializers run in
     * textual order. Methods read fixed positions from 0 to 91, so inserting or removing an
     * element shifts the meaning of every later index.
     */
    private static final String[] strings = {
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),

        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),

        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),

        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),

        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),

        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),

        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),

        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),

        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),

        decodeString(toXorChars("")),
        decodeString(toXorChars(""))
    };

    /**
     * Ends with the file separator so getRuntimePath can append the library path directly after
     * it.
     */
    private static final String subPath = decodeString(toXorChars("")) + LocalizedMessages.fileSeparator;

    /**
     * Filled by initLookAndFeel; each call appends the same six locales again, and contains still
     * gives the same answer.
     */
    private static Vector<Locale> supportedLocales = new Vector<Locale>();

    /**
     * Replaced by applyState with the list from the current AppState and queried by isNotHidden.
     */
    private static ArrayList<Integer> hiddenIds = new ArrayList<Integer>();

    /**
     * Set only by applyState and reset to false whenever the state passed in is null.
     */
    private static boolean registered = false;

    private static boolean debugMode = false;


    public static float getScale() {
        return scale;
    }

    /**
     * Protected so only this class, subclasses and the package can change the global scale.
     */
    protected static void setScale(float scale) {
        UiHelper.scale = scale;
    }

    /**
     * Pixel sizes routed through here grow with the scale, for example scaled(10) is 10 at scale
     * 1.0 and 12 at 1.2.
     */
    public static float scaled(float value) {
        return scale * value;
    }

    /**
     * Returns everything before the last separator, adding the separator back when asked: "a/b/c"
     * gives "a/b" or "a/b/" with "/" as separator. A path with no separator makes substring(0, -1)
     * throw, and a null path throws too; both are caught and give "".
     */
    public static String parentPath(String path, boolean withSeparator) {

        try {
            int pos = path.lastIndexOf(LocalizedMessages.fileSeparator);
            return path.substring(0, pos) +
                (withSeparator ? LocalizedMessages.fileSeparator : "");
        } catch(Exception e) {
            return "";
        }
    }

    /**
     * A path without a separator yields ""; otherwise the result starts as the text after the last
     * separator.
     */
    public static String getBaseName(String path) {
        boolean fallThrough = LocalizedMessages.mode != 0;

        int slash = path.lastIndexOf(LocalizedMessages.fileSeparator);
        if(slash <= -1) {
            return "";
        }
        String result = path.substring(slash + 1, path.length());

        while((result.endsWith(""))) {
            result = result.substring(0, result.length() - 1);

            if(fallThrough) break;
        }

        return result;
    }

    /**
     * The label doubles as the action command so one shared listener can tell buttons apart with
     * getActionCommand.
     */
    public static JButton makeButton(String str, ActionListener actionListener) {
        JButton btn = new JButton(str);
        btn.setActionCommand(str);
        btn.addActionListener(actionListener);

        return btn;
    }

    /**
     * The horizontal gap is a fixed 5 pixels, while defaultVerticalGap goes through scaled and
     * grows with the scale.
     */
    public static Component defaultHorizontalGap() {
        return horizontalStrut(5);
    }

    public static Component horizontalStrut(int size) {
        return Box.createRigidArea(new Dimension(size, 0));
    }

    public static Component defaultVerticalGap() {
        return verticalStrut((int)scaled(10));
    }

    public static Component verticalStrut(int size) {
        return Box.createRigidArea(new Dimension(0, size));
    }

    /**
     * The app directory and the table entry are joined directly, so any separator between them
     * must already be part of one of the two.
     */
    public static String getInstallDir() {
        return SPVFrame.getAppDir() + strings[10];
    }

    /**
     * Sits under the install directory, so it moves whenever getInstallDir changes.
     */
    public static String getConfigDir() {
        return getInstallDir() + strings[88];
    }

    /**
     * Settings, log and license files are all resolved under this directory.
     */
    public static String getBaseDir() {
        return SPVFrame.getAppDir() + strings[0];
    }

    /**
     * Builds prefix + java home + separator + subPath + library name + separator + fixed entry +
     * separator. The java home comes from a system property and defaults to "" when absent, and
     * the library name depends on the default locale, with strings[29] as the fallback.
     */
    public static String getRuntimePath() {
        boolean fallThrough = LocalizedMessages.mode != 0;


        String javaHome = System.getProperties().getProperty(strings[26], "");
        String libPath = strings[29];

        Locale currentLocale = Locale.getDefault();
        if((currentLocale.equals(Locales.BASE_LIB_FILE_LOCALE)) ||
                currentLocale.equals(Locales.BASE_LIB_LOCALE) ||
                currentLocale.equals(Locales.BASE_LIB_ALT_LOCALE)) {

            libPath = strings[24];
            // With mode 0 the first matching locale group returns at once; otherwise execution
            // continues to the later checks and the shared return at the end.
            if(!fallThrough) {
                // The separator is added only when java home lacks it, so "/opt/jre" and
                // "/opt/jre/" both yield "/opt/jre/" before subPath is appended.
                return  strings[27] + javaHome + (javaHome.endsWith(LocalizedMessages.fileSeparator) ? "" : LocalizedMessages.fileSeparator) +
                        subPath + libPath + LocalizedMessages.fileSeparator + strings[28] + LocalizedMessages.fileSeparator
                        ;
            }
        }
        if((currentLocale.equals(Locales.SECOND_LIB_FILE_LOCALE)) || (currentLocale.equals(Locales.SECOND_LIB_ALT_LOCALE))) {

            libPath = strings[25];
            if(!fallThrough) {
                return  strings[27] + javaHome + (javaHome.endsWith(LocalizedMessages.fileSeparator) ? "" : LocalizedMessages.fileSeparator) +
                        subPath + libPath + LocalizedMessages.fileSeparator + strings[28] + LocalizedMessages.fileSeparator
                        ;
            }
        }
        if((currentLocale.equals(Locales.THIRD_LIB_LOCALE))) {

            libPath = strings[30];
        }

        return  strings[27] + javaHome + (javaHome.endsWith(LocalizedMessages.fileSeparator) ? "" : LocalizedMessages.fileSeparator) +
                subPath + libPath + LocalizedMessages.fileSeparator + strings[28] + LocalizedMessages.fileSeparator
                ;
    }

    /**
     * Prefers a copy under the per-user data directory and falls back to a location built from a
     * system property. The fallback path is returned even when no file exists there, so callers
     * must check existence themselves.
     */
    public static String getDatabasePath() {

        boolean fallThrough = LocalizedMessages.mode != 0;

        AppDirectories dirs = new AppDirectories(Preferences.getCompanyName(), Preferences.getProductName());

        // Uses File.separator, unlike the path helpers above that use
        // LocalizedMessages.fileSeparator.
        File f = new File(dirs.getUserDataDir() + File.separator + strings[5]);

        if(f.exists()) {

            Logger.info(strings[4]);
            return f.getPath();
        }

        String result = System.getProperties().getProperty(strings[9], "") + File.separator + strings[8] + File.separator +
            strings[5];

        f = new File(result);
        if(!f.exists()) {

            Logger.error(strings[7] + result);
            // With mode 0 a missing fallback file returns right after the error log; with a
            // nonzero mode it also reaches the info log below.
            if(!fallThrough) {
                return result;
            }
        }

        Logger.info(strings[6]);

        return result;
    }

    public static String getSettingsFile() {

        return getBaseDir() + strings[91];
    }

    public static String getLogFile() {
        return getBaseDir() + strings[23];
    }

    public static String getLicenseFile() {
        return getBaseDir() + strings[89];
    }

    /**
     * Opening a FileReader is the whole test; any exception, including a missing file or denied
     * access, gives false. No content is read, and the reader is closed at once.
     */
    public static boolean isSettingsReadable() {

        try {

            FileReader reader = new FileReader(getSettingsFile());
            reader.close();
        } catch(Exception e) {

            return false;
        }

        return true;
    }

    public static boolean isLogReadable() {

        try {

            FileReader reader = new FileReader(getLogFile());
            reader.close();
        } catch(Exception e) {

            return false;
        }

        return true;
    }

    public static boolean isLicenseReadable() {

        try {

            FileReader reader = new FileReader(getLicenseFile());
            reader.close();
        } catch(Exception e) {

            return false;
        }

        return true;
    }

    // Whether the given component id is not in the hidden list of the current app state
    public static boolean isNotHidden(int id) {

        return !hiddenIds.contains(id);
    }

    public static boolean isRegistered() {
        return registered;
    }

    /**
     * Clearing and resetting come before the null check, so a null state leaves nothing hidden and
     * the app unregistered.
     */
    public void applyState(AppState appState) {

        hiddenIds.clear();

        registered = false;

        if(appState != null) {

            hiddenIds = appState.getHiddenIds();

            registered = appState.isRegistered();
        }
    }

    /**
     * Asks for a target file, remembers the selection as the last directory, adds the filter's
     * extension when it is missing and saves the open document there. Cancelling the dialog
     * returns before anything is stored.
     */
    public static void exportFile() {

        boolean fallThrough = LocalizedMessages.mode != 0;

        JFileChooser chooser = new JFileChooser();
        ExtensionFilter filter = new SaveFileFilter();
        String cur = Preferences.getInstance().getLastDirectory();
        if((cur != null) && (cur.length() > 0)) {
            chooser.setCurrentDirectory(new File(cur));
        }
        chooser.setFileFilter(filter);

        if(chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) return;

        String filePath = chooser.getSelectedFile().getAbsolutePath();
        Preferences.getInstance().setLastDirectory(chooser.getSelectedFile().getPath());

        // With a nonzero mode the method returns here, after the last directory was updated but
        // before anything is saved.
        if(!fallThrough) {
            if(!filter.hasExtension(filePath)) {

                filePath += filter.getExtension();
            }
        } else return;

        if(SPVFrame.getDocument() != null) {
            // Pending edits are committed before save so the written file includes them.
            SPVFrame.commitEdits();
            try {
                SPVFrame.commitEdits();
                SPVFrame.getDocument().save(filePath);

                Logger.status(LocalizedMessages.getLocalized(strings[12]) + filePath);
            } catch(AppException e) {
                Logger.message(30, LocalizedMessages.getLocalized(strings[11]));
            }

            SPVFrame.refresh(true);
        }
    }

    /**
     * Replaces every space with strings[14] and copies all other characters. With a nonzero mode
     * the first loop pass returns the input unchanged, and an empty path yields "" in either mode
     * because the loop never runs.
     */
    public static String escapeSpaces(String path) {

        boolean fallThrough = LocalizedMessages.mode != 0;
        StringBuffer buffer = new StringBuffer();
        for(int i = 0, length = path.length(); i < length; i++) {

            if(fallThrough) {
                return path;
            }

            char ch = path.charAt(i);
            if(ch == ' ') {

                buffer.append(strings[14]);
            } else {

                buffer.append(ch);
            }
        }

        return buffer.toString();
    }

    /**
     * Picks an opener from the detected platform and returns its result; an unrecognized platform
     * returns false without trying anything.
     */
    public static boolean openWithDefault(String url, String path) {

        boolean fallThrough = LocalizedMessages.mode != 0;
        boolean result = false;

        OsDetector detector = new OsDetector();
        switch(detector.getPlatform()) {
            case WINDOWS_9X:
            case WINDOWS_NT:
                result = new WindowsOpener().open(url, path);

                // With a nonzero mode the breaks are skipped, so a Windows platform runs the
                // Windows, shell and default openers in turn and the last one decides the result.
                if(!fallThrough) break;
            case MAC:
                result = new ShellOpener().open(url);

                if(!fallThrough) break;
            case LINUX:
            case UNIX:
                result = new DefaultOpener().open(url);
                break;
            default: break;
        }

        return result;
    }

    public static boolean open(String url) {
        return openOrReport(url, "");
    }

    /**
     * Tries the URL as given, then again with strings[3] in front of it, and logs at level 20 only
     * when both attempts fail.
     */
    public static boolean openOrReport(String url, String path) {

        boolean result = UiHelper.openWithDefault(url, path);

        if(!result) {

            result = UiHelper.openWithDefault(strings[3] + url, path);
        }

        if(!result) {
            Logger.log(20, strings[2]);
        }

        return result;
    }

    /**
     * Runs license checks in a fixed order and stops at the first failure, returning notify &&
     * ErrorReporter.report(code). When notify is false the report call is skipped and false comes
     * back. The codes are 4 when a check is forced, 1 when no license exists, 2 for a version
     * mismatch, 3 when evicted and 7 when misplaced.
     */
    static boolean checkLicense(boolean checkLicense, int errorLevel, boolean notify) {

        boolean b6 = LocalizedMessages.mode != 0;

        if(checkLicense) {

            // With a nonzero mode the forced, missing, evicted and misplaced failures are ignored,
            // and only the version check can make the result false.
            if(!b6) return notify && ErrorReporter.report(4);
        }

        if(!LicenseFile.exists(getDatabasePath())) {

            if(!b6) return notify && ErrorReporter.report(1);
        }

        String path;
        // A read failure is replaced by "" and passed on, so the version check below decides the
        // outcome.
        try {
            path = LicenseFile.read(getDatabasePath());
        } catch(Exception e) {
            path = "";
        }

        if(!LicenseFile.matchesVersion(path, errorLevel)) {
            return notify && ErrorReporter.report(2);
        }

        if(LicenseFile.isEvicted(path)) {

            if(!b6) return notify && ErrorReporter.report(3);
        }

        if(!LicenseFile.isMisplaced(path)) {
            return true;
        }

        if(b6) return true;

        return notify && ErrorReporter.report(7);
    }

    /**
     * Returns 0 when the system property strings[1] is absent or empty and 1 otherwise;
     * initLookAndFeel branches on this value.
     */
    public static int detectPlatform() {

        if(System.getProperties().getProperty(strings[1], "").equals("")) {
            return 0;
        }
        return 1;
    }

    public static boolean isWindows() {

        return System.getProperties().getProperty(strings[87], "").toLowerCase().startsWith(strings[86]);
    }

    /**
     * True only when isWindows holds and the installed look-and-feel class is exactly the system
     * look-and-feel class.
     */
    public static boolean isNativeLookAndFeel() {

        return isWindows() && UIManager.getSystemLookAndFeelClassName().equals(UIManager.getLookAndFeel().getClass().getName());
    }

    /**
     * Reads at most 80 characters in a single read call, so longer content is cut off, and returns
     * the trimmed text. Any failure to open or read gives "".
     */
    static String readLocaleFile() {

        char[] buffer = new char[80];
        int bytesRead = 0;

        try(FileReader reader = new FileReader(strings[90])) {

            bytesRead = reader.read(buffer);
        } catch(Exception e) {
            return "";
        }

        // an empty file yields -1
        if(bytesRead < 0) {
            return "";
        }

        return new String(buffer, 0, bytesRead).trim();
    }

    /**
     * Sets a system property first, then on platform 0 installs the frame's look-and-feel and
     * picks a default locale from the locale file's first line. On any other platform the scale
     * becomes 1.2 and the locale is left alone.
     */
    static void initLookAndFeel() {

        boolean localeChanged = false;
        boolean fallThrough = LocalizedMessages.mode != 0;

        System.getProperties().setProperty(strings[15], strings[20]);
        if(UiHelper.detectPlatform() == 0) {

            try {

                UIManager.setLookAndFeel(SPVFrame.getLookAndFeelName());

                String line = readLocaleFile();

                // Comparisons run in a fixed order and, with mode 0, the first match wins. With a
                // nonzero mode localeChanged never becomes true, so every check runs and the last
                // matching one sets the default.
                if(line.compareTo(strings[22]) == 0) {

                    Locale.setDefault(Locales.FILE_ONLY_LOCALE);

                    if(!fallThrough) localeChanged = true;
                }
                if(!localeChanged && (line.compareTo(strings[21]) == 0)) {

                    Locale.setDefault(Locales.BASE_LIB_FILE_LOCALE);

                    if (!fallThrough) localeChanged = true;
                }
                if(!localeChanged && (line.compareTo(strings[17]) == 0)) {

                    Locale.setDefault(Locales.SECOND_LIB_FILE_LOCALE);

                    if (!fallThrough) localeChanged = true;
                }
                if(!localeChanged && (line.compareTo(strings[19]) == 0)) {

                    Locale.setDefault(Locales.THIRD_LIB_LOCALE);

                    if (!fallThrough) localeChanged = true;
                }
                if(!localeChanged) {

                    Locale.setDefault(Locale.getDefault());
                }

            } catch(Exception ex) {
                Logger.error(ex.getMessage());
                // A failure while setting up logs the message; with a nonzero mode it also raises
                // the scale to 1.2, while mode 0 keeps 1.0.
                if(fallThrough) {
                    setScale(1.2f);
                }
            }
        } else {
            setScale(1.2f);
        }

        // Appended on every call, after the default locale has been chosen, so isSupportedLocale
        // is meaningful only after this method has run.
        supportedLocales.add(Locales.BASE_LIB_LOCALE);
        supportedLocales.add(Locales.BASE_LIB_FILE_LOCALE);
        supportedLocales.add(Locales.BASE_LIB_ALT_LOCALE);
        supportedLocales.add(Locales.SECOND_LIB_FILE_LOCALE);
        supportedLocales.add(Locales.SECOND_LIB_ALT_LOCALE);
        supportedLocales.add(Locales.THIRD_LIB_LOCALE);

        if(UiHelper.isWindows()) {

            // Applied only on Windows and only after the locale and look-and-feel work above.
            System.getProperties().setProperty(strings[18], strings[16]);
        }
    }

    public static boolean isSupportedLocale() {

        return supportedLocales.contains(Locale.getDefault());
    }

    /**
     * Chooses one font for the whole UI, keeping the size of the look-and-feel font stored under
     * strings[34]. UIManager must hold a Font under that key; otherwise f.getSize() throws.
     */
    static void applyFonts(SPVFrame spvFrame) {

        boolean fallThrough = LocalizedMessages.mode != 0;

        Locale currentLocale = Locale.getDefault();

        String[] fontNames = {strings[46], strings[68]};
        int fontNameIndex = 0;

        Font f = (Font)UIManager.get(strings[34]);

        try {
            UiHelper.font = new Font(strings[46], Font.PLAIN, f.getSize());
        } catch(Exception e) {
            UiHelper.font = new Font(strings[68], Font.PLAIN, f.getSize());
        }

        // Family names are requested in Locale.US so they compare against the fixed names in the
        // table whatever the default locale is.
        String[] availableFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.US);

        // Each locale group gets its own ordered list of candidates, all headed by strings[46];
        // other locales keep the two-name default list.
        if(currentLocale.equals(Locales.FIRST_FONT_SET_LOCALE) || currentLocale.equals(Locales.FIRST_FONT_SET_ALT_LOCALE)) {

            fontNames = new String[] {strings[46], strings[49], strings[67], strings[83]};
        } else if(currentLocale.equals(Locales.SECOND_FONT_SET_LOCALE) || currentLocale.equals(Locales.SECOND_FONT_SET_ALT_LOCALE) ||
                currentLocale.equals(Locales.SECOND_FONT_SET_EXTRA_LOCALE)) {

            fontNames = new String[] {strings[46], strings[45], strings[37], strings[39]};
        } else if(currentLocale.equals(Locales.THIRD_FONT_SET_LOCALE) || currentLocale.equals(Locales.THIRD_FONT_SET_ALT_LOCALE)) {

            fontNames = new String[] {strings[46], strings[69], strings[51], strings[73]};
        } else if(currentLocale.equals(Locales.FOURTH_FONT_SET_LOCALE) || currentLocale.equals(Locales.FOURTH_FONT_SET_ALT_LOCALE)) {

            fontNames = new String[] {strings[46], strings[71], strings[72], strings[58]};
        }

        // The first candidate that is installed wins. For a first-group locale where strings[46]
        // is missing but strings[49] is installed, the font becomes strings[49]. A nonzero mode
        // skips the loop and keeps the font built above.
        for(; (fontNameIndex < fontNames.length) && !fallThrough; fontNameIndex++) {

            String fontName = fontNames[fontNameIndex];
            if(LocalizedMessages.indexOf(availableFonts, fontName) > -1) {

                UiHelper.font = new Font(fontName, Font.PLAIN, f.getSize());

                if(!fallThrough) break;
            }
        }

        // The same font is stored under 39 UIManager keys so components whose UI is installed
        // after this call pick it up. A nonzero mode skips all of them.
        if(!fallThrough) {
            UIManager.put(strings[41], UiHelper.font);
            UIManager.put(strings[80], UiHelper.font);
            UIManager.put(strings[42], UiHelper.font);
            UIManager.put(strings[34], UiHelper.font);
            UIManager.put(strings[44], UiHelper.font);
            UIManager.put(strings[31], UiHelper.font);
            UIManager.put(strings[63], UiHelper.font);
            UIManager.put(strings[60], UiHelper.font);
            UIManager.put(strings[55], UiHelper.font);
            UIManager.put(strings[81], UiHelper.font);
            UIManager.put(strings[79], UiHelper.font);
            UIManager.put(strings[82], UiHelper.font);
            UIManager.put(strings[47], UiHelper.font);
            UIManager.put(strings[70], UiHelper.font);
            UIManager.put(strings[59], UiHelper.font);
            UIManager.put(strings[54], UiHelper.font);
            UIManager.put(strings[57], UiHelper.font);
            UIManager.put(strings[65], UiHelper.font);
            UIManager.put(strings[62], UiHelper.font);
            UIManager.put(strings[61], UiHelper.font);
            UIManager.put(strings[53], UiHelper.font);
            UIManager.put(strings[76], UiHelper.font);
            UIManager.put(strings[52], UiHelper.font);
            UIManager.put(strings[78], UiHelper.font);
            UIManager.put(strings[77], UiHelper.font);
            UIManager.put(strings[36], UiHelper.font);
            UIManager.put(strings[48], UiHelper.font);
            UIManager.put(strings[43], UiHelper.font);
            UIManager.put(strings[74], UiHelper.font);
            UIManager.put(strings[50], UiHelper.font);
            UIManager.put(strings[40], UiHelper.font);
            UIManager.put(strings[33], UiHelper.font);
            UIManager.put(strings[32], UiHelper.font);
            UIManager.put(strings[64], UiHelper.font);
            UIManager.put(strings[56], UiHelper.font);
            UIManager.put(strings[66], UiHelper.font);
            UIManager.put(strings[75], UiHelper.font);
            UIManager.put(strings[35], UiHelper.font);
            UIManager.put(strings[38], UiHelper.font);
        }

        // The frame gets the font directly, and its family name is recorded in AppState.
        spvFrame.setFont(UiHelper.font);

        AppState.setFontName(UiHelper.font.getName());
    }

    public static Font getFont() {

        return font;
    }

    public static boolean isDebug() {
        return debugMode;
    }

    /**
     * Every change is logged at level 10, with a different table message for on and off.
     */
    public static void setDebug(boolean debug) {

        debugMode = debug;

        Logger.message(10, debugMode ? strings[84] : strings[85]);
    }

    /**
     * True only when the user picks Yes; No or closing the dialog gives false. The dialog is
     * centered on the main frame instance.
     */
    public static boolean confirm(String msg, String title) {

        return JOptionPane.showOptionDialog(SPVFrame.instance,
                msg,
                title,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null, null, null) == JOptionPane.YES_OPTION;
    }

    /**
     * Loaded from a file under the install directory each time it is called, not cached.
     */
    public static Image getIconImage() {
        return (new ImageIcon(UiHelper.getInstallDir() + strings[13])).getImage();
    }

    /**
     * A one-character input has its only character XORed with 0x54 in place; inputs of length 0 or
     * 2 and more come back unchanged. The loop body always returns, so it runs at most once, and
     * the array is a fresh copy from toCharArray, so later in-place changes leave the source
     * String alone.
     */
    private static char[] toXorChars(String sImg) {

        char[] charArray = sImg.toCharArray();
        char[] ch = charArray;
        while(ch.length < 2) {

            if(ch.length != 0) {
                ch[0] ^= 0x54;
                return charArray;
            } else {
                return charArray;
            }
        }
        return charArray;
    }

    /**
     * XORs each character in place with a key that repeats every five positions, 75, 113, 127,
     * 114, 84 for index mod 5 equal to 0 through 4. Index 6, for example, has 6 % 5 = 1 and uses
     * 113. An empty array returns "" before the do-while, which would otherwise read index 0, and
     * the result is interned.
     */
    private static String decodeString(char[] encrypted) {
        char[] decrypted = encrypted;
        int circleLength = encrypted.length;
        int i = 0;
        if(circleLength == 0) return "";
        do {
            char c = decrypted[i];

            decrypted[i] = (char) (c ^
                ((i % 5 != 0) ?
                    (i % 5 != 1) ?
                        (i % 5 != 2) ?
                            (i % 5 != 3) ?
                                84
                            : 114
                        : 127
                    : 113
                : 75)
            );

            i++;
        } while(i < circleLength);
        return new String(decrypted).intern();
    }
}
