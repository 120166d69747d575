package id.drariren.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Turns the server's dates into display text, in English.
 * <ul>
 * <li>Kick-off and news dates come as "yyyy-MM-dd HH:mm:ss" (e.g. "2018-06-14 18:00:00"), match
 * days as "yyyy-MM-dd". getKickoffDate shows "EEE d MMM" ("Thu 14 Jun"); getKickoffTime and
 * getKickoffTimeGuess show "HH:mm" ("18:00").</li>
 * <li>Chat times come as "yyyy-MM-dd HH:mm:ss", or a bare "HH:mm:ss" for a message made on this
 * phone; getTimeChat shows "HH:mm".</li>
 * <li>Birthdays come as "yyyy-MM-dd" (the date picker gives it unpadded, "yyyy-M-d");
 * getDateProfile shows "d MMMM yyyy" ("5 June 1990") and getDateSend turns that back into
 * "yyyy-MM-dd".</li>
 * </ul>
 * A value that does not parse gives "".
 */
public class ConvertDate {

    public String getKickoffDate(String date) {
        return format(date, "yyyy-MM-dd", "EEE d MMM");
    }

    public String getKickoffTime(String kickOff) {
        return format(kickOff, "yyyy-MM-dd HH:mm:ss", "HH:mm");
    }

    public String getKickoffTimeGuess(String kickOff) {
        return format(kickOff, "yyyy-MM-dd HH:mm:ss", "HH:mm");
    }

    public String getTimeChat(String time) {
        // Only the time after the last space is read, so both forms give the same text.
        return format(time.substring(time.lastIndexOf(' ') + 1), "HH:mm:ss", "HH:mm");
    }

    public String getDateProfile(String date) {
        return format(date, "yyyy-M-d", "d MMMM yyyy");
    }

    public String getDateSend(String date) {
        return format(date, "d MMMM yyyy", "yyyy-MM-dd");
    }

    private String format(String value, String from, String to) {
        if (value == null) return "";
        try {
            return new SimpleDateFormat(to, Locale.ENGLISH).format(new SimpleDateFormat(from, Locale.ENGLISH).parse(value));
        } catch (ParseException e) {
            return "";
        }
    }
}
