package app.chat;

import java.util.Date;

/**
 * Room type conversion for message dates: stored as epoch milliseconds, null as NULL.
 */
public final class DateConverter {
    public static Long dateToMillis(Date date) {
        return date == null ? null : date.getTime();
    }
}
