/*
 * Each method copies the date into a new Calendar in the default zone and locale, changes it there
 * and returns a new Date, so the argument is never modified.
 */
package cz.dalrodor.eventlist.core.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Date arithmetic in the default time zone.
 */
public class DateTimeUtils {

    /**
     * Returns midnight at the start of the given day.
     */
    public static Date truncateTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Adds amount of the Calendar field, as Calendar.add does.
     */
    public static Date addAmount(Date date, int calendarField, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // add rolls over into larger fields and clips the day to the month's length, so adding 1
        // MONTH to 31 January gives the last day of February.
        calendar.add(calendarField, amount);
        return calendar.getTime();
    }
}
