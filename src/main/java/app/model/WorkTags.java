/*
 * Looks up AppTheme entries by a one-based picker index and builds per-id work tags; the two color
 * helpers read values straight off a theme.
 */
package app.model;

import feed.reader.app.model.AppTheme;

/**
 * Small static helpers: the theme table by picker index or name, and work tags.
 * A picker index is the theme's position plus one, as the theme list hands it over.
 */
public final class WorkTags {

    private WorkTags() {
    }

    public static String themeName(int index) {
        // Index 1 maps to values()[0]; an index of 0, or one above the theme count, throws
        // ArrayIndexOutOfBoundsException.
        return AppTheme.values()[index - 1].name();
    }

    public static int colorRes(int index) {
        return AppTheme.values()[index - 1].colorRes;
    }

    public static int accentColorRes(AppTheme theme) {
        return theme.accentColorRes;
    }

    public static int backgroundColorRes(AppTheme theme) {
        return theme.backgroundColorRes();
    }

    /**
     * The tag of the work for one feed or category: the tag name followed by the id.
     */
    public static String buildTag(int id, String tag) {
        // No separator is inserted: tag "tag_feed_refresh_work" with id 12 gives
        // "tag_feed_refresh_work12".
        return tag + id;
    }
}
