/*
 * Formats dates with SimpleDateFormat patterns.
 */
package garvalia.dslrcamera.blurphoto.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String getDateFormat(Date date, String pattern) {
        // A new formatter on each call, using the default locale.
        return new SimpleDateFormat(pattern).format(date);
    }

    /** Today in the editor's first date format. */
    public static String getCurrentDate() {
        // For example, "03 07 24" for 7 March 2024.
        return getDateFormat(new Date(), "MM dd yy");
    }
}
