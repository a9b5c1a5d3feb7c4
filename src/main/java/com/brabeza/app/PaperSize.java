package com.brabeza.app;

/**
 * A paper size of the paper sizes file, in points (1/72 inch).
 */
class PaperSize {

    private final String name;
    private final String description;
    private final int width;
    private final int height;

    /**
     * Sizes are in whole points: an 8.5 by 11 inch sheet is 612 by 792. Nothing here checks their
     * sign.
     */
    PaperSize(String name, String description, int width, int height) {
        this.name = name;
        this.description = description;
        this.width = width;
        this.height = height;
    }

    String getName() {
        return name;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
