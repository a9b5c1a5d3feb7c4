package com.brabeza.app;

/**
 * A column of the search results: its header, width, alignment (a SwingConstants value) and index.
 */
class Column {

    /**
     * Looked up once, as the class loads, so a later change of language does not reach these
     * headers.
     */
    static final String[] headers = {
        LocalizedMessages.getLocalized("column.title"),
        LocalizedMessages.getLocalized("column.subtitle"),
        LocalizedMessages.getLocalized("column.description")
    };

    final String header;
    final int width;
    final int style;
    final int index;

    Column(String header, int width, int style, int index) {
        this.header = header;
        this.width = width;
        this.style = style;
        this.index = index;
    }
}
