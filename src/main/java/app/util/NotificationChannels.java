/*
 * Builds NotificationChannel objects with fixed or caller-given IDs and importance levels.
 * Constructing one does not register it; callers pass it to
 * NotificationManager.createNotificationChannel, which exists only on API 26 and later.
 */
package app.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Factories for the app's notification channels.
 */
public abstract class NotificationChannels {

    /**
     * The ID is fixed, so repeated calls describe the same channel and only the display name
     * varies.
     */
    public static NotificationChannel newPostsChannel(String name) {
        return new NotificationChannel(
            "new_posts_channel", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel newFeedsDefaultChannel(String name) {
        return new NotificationChannel(
            "new_feeds_channel_default",
            name,
            NotificationManager.IMPORTANCE_DEFAULT
        );
    }

    public static NotificationChannel newFeedsHighChannel(String name) {
        return new NotificationChannel(
            "new_feeds_channel_high",
            name,
            NotificationManager.IMPORTANCE_HIGH
        );
    }

    /**
     * Takes a caller-supplied ID and uses IMPORTANCE_HIGH, the same level as newFeedsHighChannel.
     */
    public static NotificationChannel createChannel(String id, String name) {
        return new NotificationChannel(
            id,
            name,
            NotificationManager.IMPORTANCE_HIGH
        );
    }

    /**
     * IMPORTANCE_LOW, so notifications posted to this channel are shown without sound.
     */
    public static NotificationChannel createLowChannel(String id, String name) {
        return new NotificationChannel(
            id,
            name,
            NotificationManager.IMPORTANCE_LOW
        );
    }
}
