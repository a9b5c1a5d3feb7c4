package com.brabeza;

/**
 * One search hit: the record, the field it was found in, and what the results show beside it.
 */
public class ResultEntry {

    private final ResultRecord record;
    private final ResultItem item;
    private final Object info;

    /**
     * Keeps the given objects themselves, and checks none of them for null.
     */
    public ResultEntry(ResultRecord record, ResultItem item, Object info) {
        this.record = record;
        this.item = item;
        this.info = info;
    }

    public ResultRecord getRecord() {
        return record;
    }

    public ResultItem getItem() {
        return item;
    }

    public Object getInfo() {
        return info;
    }
}
