package com.brabeza.app;

/**
 * The files a database is exported to.
 */
class SaveFileFilter extends ExtensionFilter {

    String getExtension() {
        // The extension includes its leading dot.
        return ".tsv";
    }

    public String getDescription() {
        return LocalizedMessages.getLocalized("filter.database");
    }
}
