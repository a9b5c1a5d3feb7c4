package com.brabeza.app;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter of the files with one extension.
 */
abstract class ExtensionFilter extends FileFilter {

    /**
     * @return the extension, with its dot
     */
    abstract String getExtension();

    boolean hasExtension(String path) {
        // Lower-cased with Locale.ROOT so the match does not depend on the user's language;
        // getExtension must return lower case.
        return path.toLowerCase(Locale.ROOT).endsWith(getExtension());
    }

    public boolean accept(File file) {
        // Directories are always accepted so the chooser can move through them.
        return file.isDirectory() || hasExtension(file.getName());
    }
}
