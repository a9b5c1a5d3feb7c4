package com.brabeza.spv;

import java.util.Date;

import com.brabeza.app.DateInputDialog;
import com.brabeza.app.DateRangeModel;
import com.brabeza.app.LocalizedMessages;

/**
 * Asks for a date range, its start and then its end, beginning with the range given.
 */
public class DateSelector {

    private static int count = 0;
    private static Date start = null;
    private static Date end = null;

    public static void select(DateRangeModel range) {
        // Reset first, so a cancel at either step leaves count at 0.
        count = 0;
        DateInputDialog.show(range.getStart(), LocalizedMessages.getLocalized("date.start"));
        if (DateInputDialog.result != 1) {
            return;
        }
        // The start is stored before the end is asked for. Cancelling at the end leaves the new
        // start beside the previous end.
        start = DateInputDialog.getDate();
        DateInputDialog.show(range.getEnd(), LocalizedMessages.getLocalized("date.end"));
        if (DateInputDialog.result != 1) {
            return;
        }
        end = DateInputDialog.getDate();
        // Reached only when both dates were accepted.
        count = 1;
    }

    /**
     * @return the number of ranges accepted by the last select: 1, or 0 where it was cancelled
     */
    public static int getCount() {
        return count;
    }

    public static Date getStart() {
        return start;
    }

    public static Date getEnd() {
        return end;
    }
}
