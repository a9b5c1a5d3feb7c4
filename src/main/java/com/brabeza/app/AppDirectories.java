/*
 * Builds the per-user data directory for a program from a platform-specific base folder, then
 * appends company and product as two nested folders.
 */
package com.brabeza.app;

import java.io.File;

/**
 * Where this platform keeps a program's per-user data.
 */
class AppDirectories {

    private final String company;
    private final String product;

    AppDirectories(String company, String product) {
        this.company = company;
        this.product = product;
    }

    String getUserDataDir() {
        String base;
        switch (new OsDetector().getPlatform()) {
            case WINDOWS_9X:
            case WINDOWS_NT:
                base = System.getenv("APPDATA");
                break;
            case MAC:
                base = System.getProperty("user.home") + "/Library/Application Support";
                break;
            // Non-Windows, non-Mac platforms use XDG_DATA_HOME when set and non-empty, else
            // ~/.local/share; for example, company c and product p give ~/.local/share/c/p.
            default:
                base = System.getenv("XDG_DATA_HOME");
                if (base == null || base.isEmpty()) {
                    base = System.getProperty("user.home") + "/.local/share";
                }
        }
        return base + File.separator + company + File.separator + product;
    }
}
