package com.brabeza.app;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The licence file beside a database. No licence format is known here, so no licence matches this version,
 * and every licence counts as withdrawn and misplaced: the checks refuse.
 */
public class LicenseFile {

    private static final String EXTENSION = ".license";

    /**
     * @return the path as it stands in a URL, its spaces and other reserved characters escaped
     */
    static String convertPath(String path) {
        try {
            // The multi-argument URI constructor percent-escapes characters that are illegal in a
            // path, and toASCIIString also escapes non-ASCII ones. For example, "my db" becomes
            // "my%20db".
            return new URI(null, null, path, null).toASCIIString();
        } catch (URISyntaxException e) {
            // A path that cannot form a URI comes back unchanged, unescaped.
            return path;
        }
    }

    static boolean exists(String databasePath) {
        // The licence sits at the database path plus ".license", e.g. "data/x.db.license". A
        // directory of that name does not count.
        return new File(databasePath + EXTENSION).isFile();
    }

    public static String read(String databasePath) throws IOException {
        return new String(Files.readAllBytes(new File(databasePath + EXTENSION).toPath()), StandardCharsets.UTF_8);
    }

    public static boolean matchesVersion(String licence, int level) {
        return false;
    }

    static boolean isEvicted(String licence) {
        return true;
    }

    static boolean isMisplaced(String licence) {
        return true;
    }
}
