package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date text for server times. A server time is either epoch milliseconds as text or
 * "yyyy-MM-dd HH:mm:ss" in the given zone.
 */
public class DateUtil {
    public static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Epoch milliseconds in the device zone with the given pattern.
     */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A server time shown in the given zone (e.g. "GMT+7:00") with the given pattern; "" for an
     * empty or unreadable time.
     */
    public static String format(String time, String timeZone, String pattern) {
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        TimeZone zone = TimeZone.getTimeZone(timeZone);
        Date date;
        try {
            date = new Date(Long.parseLong(time.trim()));
        } catch (NumberFormatException e) {
            SimpleDateFormat parser = new SimpleDateFormat(SERVER_PATTERN, Locale.getDefault());
            parser.setTimeZone(zone);
            try {
                date = parser.parse(time.trim());
            } catch (ParseException pe) {
                return "";
            }
        }
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        formatter.setTimeZone(zone);
        return formatter.format(date);
    }

    /**
     * Re-formats date text from one pattern to another; the text is returned unchanged when it does
     * not match the source pattern.
     */
    public static String reformatDate(String time, String fromPattern, String toPattern) {
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(time);
            return new SimpleDateFormat(toPattern, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * True when both instants fall on the same calendar day in the device zone.
     */
    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
