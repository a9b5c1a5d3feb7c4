package com.brabeza;

/**
 * A record as the search results show it: its id and the fields that are searched.
 */
public class ResultRecord extends LevelItem {

    private final Integer id;
    private final String title;
    private final String subtitle;
    private final String description;

    public ResultRecord(Integer id, String title, String subtitle, String description, int level) {
        // LogRecord.parse always gives an id, and toLine calls toString on it, so a LogRecord's id
        // must not be null.
        super(level);
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }
}
