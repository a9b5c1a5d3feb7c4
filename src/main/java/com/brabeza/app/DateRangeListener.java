package com.brabeza.app;

import java.util.Date;

/**
 * Told when the date range changes.
 */
public interface DateRangeListener {

    /**
     * The two dates may be the same object: the model starts with start and end equal.
     */
    void setDates(Date startDate, Date endDate);
}
