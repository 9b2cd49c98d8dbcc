package com.unity3d.mediation;

import android.content.Context;

/** Stand-in for Unity LevelPlay's LevelPlayAdSize: a width and height in dp. */
public final class LevelPlayAdSize {
    public static final LevelPlayAdSize BANNER = new LevelPlayAdSize(320, 50);
    public static final LevelPlayAdSize LARGE = new LevelPlayAdSize(320, 90);
    public static final LevelPlayAdSize MEDIUM_RECTANGLE = new LevelPlayAdSize(300, 250);

    private final int width;
    private final int height;

    private LevelPlayAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The adaptive size: the screen width, 50 dp high (90 on a 600 dp wide screen). */
    public static LevelPlayAdSize createAdaptiveAdSize(Context context) {
        int widthDp = context.getResources().getConfiguration().screenWidthDp;
        return new LevelPlayAdSize(widthDp, widthDp >= 600 ? 90 : 50);
    }
}
