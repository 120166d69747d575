/*
 * Checks ConvertDate's conversions between the server's yyyy-MM-dd HH:mm:ss forms and the texts
 * the app shows.
 */
package id.drariren.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConvertDateTest {

    private final ConvertDate convertDate = new ConvertDate();

    @Test
    public void kickoffAndMatchDays() {
        assertEquals("Thu 14 Jun", convertDate.getKickoffDate("2018-06-14 18:00:00"));
        // A date with no time still yields the weekday form. A null input gives an empty string.
        assertEquals("Thu 14 Jun", convertDate.getKickoffDate("2018-06-14"));
        assertEquals("18:00", convertDate.getKickoffTime("2018-06-14 18:00:00"));
        assertEquals("18:00", convertDate.getKickoffTimeGuess("2018-06-14 18:00:00"));
        assertEquals("", convertDate.getKickoffDate(null));
    }

    @Test
    public void chatTimes() {
        assertEquals("18:05", convertDate.getTimeChat("2018-06-14 18:05:09"));
        // A bare time with no date is accepted too.
        assertEquals("07:30", convertDate.getTimeChat("07:30:00"));
    }

    @Test
    public void birthdays() {
        assertEquals("5 June 1990", convertDate.getDateProfile("1990-06-05"));
        // An unpadded month and day parse the same way. getDateSend reverses getDateProfile, and
        // an empty input gives an empty output.
        assertEquals("5 June 1990", convertDate.getDateProfile("1990-6-5"));
        assertEquals("1990-06-05", convertDate.getDateSend("5 June 1990"));
        assertEquals("", convertDate.getDateSend(""));
    }
}
