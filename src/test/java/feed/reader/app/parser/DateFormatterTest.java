/*
 * Pins down DateFormatter's reading of feed dates and its formatting of ISO 8601 durations, run
 * under Robolectric. RSS and ISO timestamps with different zone notations must reach one epoch
 * instant, unreadable input yields 0 or an empty string, and durations become clock text.
 */
package feed.reader.app.parser;

import static org.junit.Assert.assertEquals;

import app.util.DateFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateFormatterTest {

    @Test
    public void feedDatesOfEveryKindParseToTheSameInstant() {
        long instant = 1714558830000L; // 2024-05-01T10:20:30Z
        assertEquals(instant, DateFormatter.parse("Wed, 01 May 2024 10:20:30 +0000", false));
        assertEquals(instant, DateFormatter.parse("Wed, 01 May 2024 10:20:30 GMT", false));
        // Offsets are shifted back to UTC: 12:20 minus two hours and 03:20 plus seven hours both
        // give 10:20, the same instant as the RSS forms.
        assertEquals(instant, DateFormatter.parse("2024-05-01T12:20:30+02:00", false));
        assertEquals(instant, DateFormatter.parse("2024-05-01T03:20:30.000-07:00", false));
        assertEquals(instant, DateFormatter.parseDate("2024-05-01T10:20:30Z", true));
        // RSS forms are not read as ISO; text that is no date is 0 (the callers then use now)
        assertEquals(0L, DateFormatter.parse("Wed, 01 May 2024 10:20:30 +0000", true));
        assertEquals(0L, DateFormatter.parse("yesterday", false));
        assertEquals("", DateFormatter.format("not a date"));
    }

    @Test
    public void isoDurationsBecomeClockText() {
        // Hours appear only when nonzero, and then minutes are padded to two digits; without hours
        // the minutes stay unpadded, as 4:05 and 0:45 show.
        assertEquals("1:02:03", DateFormatter.formatIsoDuration("PT1H2M3S"));
        assertEquals("4:05", DateFormatter.formatIsoDuration("PT4M5S"));
        assertEquals("0:45", DateFormatter.formatIsoDuration("PT45S"));
        // Days fold into the hour count rather than a separate field: P1DT2H is 24 + 2 = 26 hours,
        // with zero minutes and seconds.
        assertEquals("26:00:00", DateFormatter.formatIsoDuration("P1DT2H"));
        assertEquals("", DateFormatter.formatIsoDuration("soon"));
    }
}
