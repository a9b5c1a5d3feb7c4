package com.brabeza;

/**
 * An item that sits at an outline level of the records view.
 */
public class LevelItem {

    private final int level;

    /**
     * The level is kept as given; no range is checked.
     */
    public LevelItem(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
