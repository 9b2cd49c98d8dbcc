/*
 * Maps each selectable theme to its colour, accent and style resources and to whether it is dark.
 * from turns the stored "theme_app" name back into a constant, and backgroundColorRes derives the
 * window background from isDark. Because the preference stores name(), renaming a constant makes
 * saved choices fall back to LIGHT, while reordering the constants only changes the picker.
 */
package feed.reader.app.model;

import feed.reader.app.R;

/**
 * The 24 themes of the theme picker, in picker order. The name is what the "theme_app"
 * preference stores. colorRes is the theme's own colour (toolbar and swatch), accentColorRes the
 * colour drawn on top of the theme's background (progress, notification accent), styleRes the
 * activity theme.
 */
public enum AppTheme {
    /**
     * LIGHT is the fallback of from and uses grey as its accent. BLACK and DARK are the only dark
     * themes and use the light colour as their accent, while every other theme uses its own colour
     * for both.
     */
    LIGHT(R.color.theme_light, R.color.theme_grey, R.style.AppTheme_Light, false),
    BLACK(R.color.theme_black, R.color.theme_light, R.style.AppTheme_Black, true),
    DARK(R.color.theme_dark, R.color.theme_light, R.style.AppTheme_Dark, true),
    RED(R.color.theme_red, R.color.theme_red, R.style.AppTheme_Red, false),
    PINK(R.color.theme_pink, R.color.theme_pink, R.style.AppTheme_Pink, false),
    PURPLE(R.color.theme_purple, R.color.theme_purple, R.style.AppTheme_Purple, false),
    DEEP_PURPLE(R.color.theme_deep_purple, R.color.theme_deep_purple, R.style.AppTheme_DeepPurple, false),
    INDIGO(R.color.theme_indigo, R.color.theme_indigo, R.style.AppTheme_Indigo, false),
    BLUE(R.color.theme_blue, R.color.theme_blue, R.style.AppTheme_Blue, false),
    LIGHT_BLUE(R.color.theme_light_blue, R.color.theme_light_blue, R.style.AppTheme_LightBlue, false),
    CYAN(R.color.theme_cyan, R.color.theme_cyan, R.style.AppTheme_Cyan, false),
    TEAL(R.color.theme_teal, R.color.theme_teal, R.style.AppTheme_Teal, false),
    GREEN(R.color.theme_green, R.color.theme_green, R.style.AppTheme_Green, false),
    LIGHT_GREEN(R.color.theme_light_green, R.color.theme_light_green, R.style.AppTheme_LightGreen, false),
    LIME(R.color.theme_lime, R.color.theme_lime, R.style.AppTheme_Lime, false),
    YELLOW(R.color.theme_yellow, R.color.theme_yellow, R.style.AppTheme_Yellow, false),
    AMBER(R.color.theme_amber, R.color.theme_amber, R.style.AppTheme_Amber, false),
    ORANGE(R.color.theme_orange, R.color.theme_orange, R.style.AppTheme_Orange, false),
    DEEP_ORANGE(R.color.theme_deep_orange, R.color.theme_deep_orange, R.style.AppTheme_DeepOrange, false),
    BROWN(R.color.theme_brown, R.color.theme_brown, R.style.AppTheme_Brown, false),
    GREY(R.color.theme_grey, R.color.theme_grey, R.style.AppTheme_Grey, false),
    BLUE_GREY(R.color.theme_blue_grey, R.color.theme_blue_grey, R.style.AppTheme_BlueGrey, false),
    NAVY(R.color.theme_navy, R.color.theme_navy, R.style.AppTheme_Navy, false),
    MAROON(R.color.theme_maroon, R.color.theme_maroon, R.style.AppTheme_Maroon, false);

    public final int colorRes;
    public final int accentColorRes;
    public final int styleRes;
    /**
     * Selects one of the two background colours in backgroundColorRes.
     */
    public final boolean isDark;

    AppTheme(int colorRes, int accentColorRes, int styleRes, boolean isDark) {
        this.colorRes = colorRes;
        this.accentColorRes = accentColorRes;
        this.styleRes = styleRes;
        this.isDark = isDark;
    }

    /**
     * Only BLACK and DARK get theme_background_dark; the other 22 themes get the light background.
     */
    public int backgroundColorRes() {
        return isDark ? R.color.theme_background_dark : R.color.theme_background_light;
    }

    /**
     * An unknown or missing name gives LIGHT.
     */
    public static AppTheme from(String name) {
        // The match against name() is exact and case-sensitive: "DARK" gives DARK, while "dark" or
        // null gives LIGHT, because equals on a name returns false for null.
        for (AppTheme theme : values()) {
            if (theme.name().equals(name)) {
                return theme;
            }
        }
        return LIGHT;
    }
}
