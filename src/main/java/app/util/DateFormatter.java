/*
 * Reads feed and video date strings into epoch milliseconds and ISO 8601 durations into clock
 * text. parse makes up to two passes through parseWith: RSS patterns on whitespace-collapsed text,
 * then ISO patterns on text whose trailing zone has been rewritten. The first strict pattern that
 * consumes the whole string wins. 0 means unreadable throughout, and format turns it into empty
 * text before asking DateUtils for a span against now.
 */
package app.util;

import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates of feeds and videos: parsing of RSS (RFC 822) and ISO 8601 / RFC 3339 date strings into
 * milliseconds, display text for a date string, and ISO 8601 durations as clock text.
 */
public class DateFormatter {

    // ISO 8601 / RFC 3339 (WordPress, Blogger, Atom, YouTube); the zone is normalised to +hhmm first
    private static final String[] ISO_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mmZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ssZ",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd"
    };

    // RFC 822 and its common variants (RSS pubDate, dc:date of older feeds)
    private static final String[] RSS_PATTERNS = {
            "EEE, dd MMM yyyy HH:mm:ss Z",
            "EEE, dd MMM yyyy HH:mm:ss zzz",
            "EEE, dd MMM yyyy HH:mm Z",
            "EEE, dd MMM yyyy HH:mm zzz",
            "dd MMM yyyy HH:mm:ss Z",
            "dd MMM yyyy HH:mm:ss zzz",
            "EEE, dd MMM yyyy HH:mm:ss",
            "EEE, dd MMM yyyy"
    };

    /**
     * Group 1 is the trailing zone: a lone "Z", or a sign followed by four digits with an optional
     * colon after the second. Any character after the zone prevents a match.
     */
    private static final Pattern ISO_ZONE = Pattern.compile("(Z|[+-]\\d\\d:?\\d\\d)$");
    /**
     * Only days, hours, minutes and seconds are accepted, so a duration with years, months or
     * weeks fails matches(). A fractional second is matched but not captured. Every part is
     * optional, so a bare "P" matches with all groups null and becomes "0:00".
     */
    private static final Pattern ISO_DURATION = Pattern.compile("P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)(?:\\.\\d+)?S)?)?");

    /** The date as text relative to now ("5 min. ago"), or "" when the date cannot be read. */
    public static String format(String date) {
        long millis = parse(date, false);
        if (millis == 0L) {
            return "";
        }
        return DateUtils.getRelativeTimeSpanString(millis, now(),
                DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL).toString();
    }

    /**
     * The date in milliseconds, or 0 when it cannot be read. With {@code iso} only ISO 8601 forms are
     * tried, otherwise RSS forms first, then ISO 8601.
     */
    public static long parse(String date, boolean iso) {
        // A whitespace-only string passes this check, trims to empty and fails both passes, so it
        // also gives 0.
        if (TextUtils.isEmpty(date)) {
            return 0L;
        }
        String text = date.trim();
        if (!iso) {
            // Collapsing runs of spaces, tabs or newlines lets the single-space RSS patterns read
            // wrapped pubDate text. The ISO pass below still works on the uncollapsed text.
            long millis = parseWith(RSS_PATTERNS, text.replaceAll("\\s+", " "));
            if (millis != 0L) {
                return millis;
            }
        }
        // "Z" and "+hh:mm" become "+0000" and "+hhmm", which pattern letter Z reads on every API level
        Matcher zone = ISO_ZONE.matcher(text);
        // Text no longer than a bare "yyyy-MM-dd" is left unchanged.
        if (text.length() > 10 && zone.find()) {
            String offset = zone.group(1);
            // For example, "Z" becomes "+0000", "+05:30" becomes "+0530", and "-0800" stays as it
            // is.
            offset = offset.equals("Z") ? "+0000" : offset.replace(":", "");
            text = text.substring(0, zone.start()) + offset;
        }
        // A text without a zone is read in the device's default time zone, which is what
        // SimpleDateFormat uses by default.
        return parseWith(ISO_PATTERNS, text);
    }

    public static long parseDate(String date, boolean iso) {
        return parse(date, iso);
    }

    private static long parseWith(String[] patterns, String text) {
        for (String pattern : patterns) {
            try {
                // A new formatter for each pattern and call means no SimpleDateFormat state is
                // shared between threads. Locale.US makes month and day names read in English
                // whatever the device language, and non-lenient mode rejects out-of-range fields
                // such as month 13.
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                ParsePosition position = new ParsePosition(0);
                Date parsed = format.parse(text, position);
                // The whole text must be read: a shorter pattern would drop the time or the zone
                if (parsed != null && position.getIndex() == text.length()) {
                    return parsed.getTime();
                }
            } catch (Exception ignore) {
            }
        }
        return 0L;
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /** An ISO 8601 duration ("PT1H2M3S") as "1:02:03", or "4:05" under an hour; "" when unreadable. */
    public static String formatIsoDuration(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return "";
        }
        Matcher matcher = ISO_DURATION.matcher(duration.trim());
        if (!matcher.matches()) {
            return "";
        }
        // Days fold into hours, but minutes and seconds are never carried into larger units:
        // "P1DT2H" gives 26 hours, shown as "26:00:00", while "PT90M" gives "90:00".
        long hours = number(matcher.group(1)) * 24 + number(matcher.group(2));
        long minutes = number(matcher.group(3));
        long seconds = number(matcher.group(4));
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    private static long number(String group) {
        // An absent part counts as 0. A digit run too long for a long makes parseLong throw
        // NumberFormatException, which reaches the caller.
        return group == null ? 0L : Long.parseLong(group);
    }
}
