package com.brabeza.spv;

import java.util.Date;

import com.brabeza.app.DateInputDialog;
import com.brabeza.app.DateRangeModel;
import com.brabeza.app.LocalizedMessages;

/**
 * Asks for a single date, beginning with the start of the range given.
 */
public class DateSource {

    private static int status = 0;
    private static Date date = null;

    public static void load(DateRangeModel range, DateField field) {
        // The prompt key comes from the lower-cased field name, so DATE asks with date.date.
        DateInputDialog.show(range.getStart(), LocalizedMessages.getLocalized("date." + field.name().toLowerCase()));
        status = DateInputDialog.result;
        // Any result other than 1 clears the date to null, whereas DateSelector keeps its earlier
        // dates.
        date = status == 1 ? DateInputDialog.getDate() : null;
    }

    /**
     * @return 1 where the date was accepted
     */
    public static int getStatus() {
        return status;
    }

    public static Date getDate() {
        return date;
    }
}
