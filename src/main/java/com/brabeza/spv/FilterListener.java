package com.brabeza.spv;

import java.util.List;

import com.brabeza.LevelItem;

/**
 * Told when the items that the level filter chooses from change.
 */
public interface FilterListener {

    /**
     * source may be null; ListenerRegistry passes null.
     */
    void onFilterChanged(LevelItem source, List<LevelItem> others);
}
