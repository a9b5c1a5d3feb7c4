package com.brabeza;

import java.text.ParseException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.Date;

/**
 * One record of a database: a line of tab-separated fields,
 * id, title, subtitle, description, resource, status, type, date (yyyy-MM-dd or empty) and level.
 */
public class LogRecord extends ResultRecord {

    private static final int FIELD_COUNT = 9;

    private final String resource;
    private final String status;
    private final String type;
    private final Date date;

    public LogRecord(Integer id, String title, String subtitle, String description, String resource,
                     String status, String type, Date date, int level) {
        super(id, title, subtitle, description, level);
        this.resource = resource;
        this.status = status;
        this.type = type;
        this.date = date;
    }

    /**
     * Reads one database line.
     * @throws ParseException if the line does not hold the nine fields, or an id, date or level can't be read
     */
    public static LogRecord parse(String line) throws ParseException {
        // The -1 limit keeps empty fields at the end of the line. No field may hold a tab or line
        // break: toLine writes fields as they are, and such a line would no longer read back as
        // nine fields.
        String[] fields = line.split("\t", -1);
        if (fields.length != FIELD_COUNT) {
            throw new ParseException(line, 0);
        }
        try {
            Date date = fields[7].isEmpty() ? null
                    : Date.from(LocalDate.parse(fields[7]).atStartOfDay(ZoneId.systemDefault()).toInstant());
            // Only id and level are trimmed; the other fields keep their spaces.
            return new LogRecord(Integer.valueOf(fields[0].trim()), fields[1], fields[2], fields[3], fields[4],
                    fields[5], fields[6], date, Integer.parseInt(fields[8].trim()));
        } catch (NumberFormatException | DateTimeParseException e) {
            // Both failures become a ParseException at offset 0 that holds the whole line.
            throw new ParseException(line, 0);
        }
    }

    /**
     * @return this record as a database line
     */
    public String toLine() {
        return String.join("\t", getId().toString(), getTitle(), getSubtitle(), getDescription(), resource,
                status, type, getDay(), Integer.toString(getLevel()));
    }

    /**
     * @return the date as yyyy-MM-dd, or "" where the record has none
     */
    public String getDay() {
        return date == null ? "" : date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    public Integer getUniqueID() {
        return getId();
    }

    public String getResource() {
        return resource;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }
}
