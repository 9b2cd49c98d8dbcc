package app.res;

/**
 * Attribute id arrays used for styled attribute lookups.
 */
public abstract class ThemeAttrs {
    /**
     * Values from a styled lookup are indexed by position in these arrays, so entry order matters.
     */
    public static final int[] themeAttrIds = new int[] {
        2130969306,
        2130969755,
    };
    public static final int[] layoutAttrIds = new int[] {
        16842931,
        2130969319,
        2130969320,
        2130969321,
        2130969370,
        2130969380,
        2130969381
    };
}
