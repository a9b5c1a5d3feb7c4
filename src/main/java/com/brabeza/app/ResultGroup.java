/*
 * Pairs one result record with the hits added to it, kept in the order added, and a flag that
 * starts false. getEntries hands out the live list, so changes a caller makes to it show in the
 * group.
 */
package com.brabeza.app;

import java.util.LinkedList;

import com.brabeza.ResultEntry;
import com.brabeza.ResultRecord;

/**
 * One record of the search results and its hits. An expanded group hides its hits.
 */
class ResultGroup {

    /**
     * Package-visible, so code holding a group can reach its table model.
     */
    final ResultTableModel model;
    private final ResultRecord header;
    private final LinkedList<ResultEntry> entries = new LinkedList<ResultEntry>();
    private boolean expanded = false;

    ResultGroup(ResultTableModel model, ResultRecord header) {
        this.model = model;
        this.header = header;
    }

    void addEntry(ResultEntry entry) {
        entries.add(entry);
    }

    ResultRecord getHeader() {
        return header;
    }

    LinkedList<ResultEntry> getEntries() {
        return entries;
    }

    boolean isExpanded() {
        return expanded;
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
