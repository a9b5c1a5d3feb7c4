/*
 * Reads os.name once per instance and lower-cases it with the root locale, so the checks don't
 * depend on the default locale. It then maps the name to a platform by prefix or substring tests,
 * taken in a fixed order.
 */
package com.brabeza.app;

import java.util.Locale;

/**
 * Tells the platform the program runs on by its os.name.
 */
class OsDetector {

    enum Platform {
        WINDOWS_9X, WINDOWS_NT, MAC, LINUX, UNIX, OTHER
    }

    private final String name = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

    Platform getPlatform() {
        if (name.startsWith("windows")) {
            // Only these three exact names count as 9x; "Windows 10" becomes "windows 10" and so
            // yields WINDOWS_NT.
            return name.equals("windows 95") || name.equals("windows 98") || name.equals("windows me")
                    ? Platform.WINDOWS_9X : Platform.WINDOWS_NT;
        }
        if (name.startsWith("mac")) {
            return Platform.MAC;
        }
        if (name.startsWith("linux")) {
            return Platform.LINUX;
        }
        if (name.contains("bsd") || name.contains("sunos") || name.contains("solaris") || name.contains("aix")
                || name.contains("hp-ux")) {
            return Platform.UNIX;
        }
        // An unset os.name gives the empty string, which passes every test and lands here.
        return Platform.OTHER;
    }
}
