package app.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

import feed.reader.app.api.youtube.YoutubeInterface;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;

/**
 * Factories for the app's notification channels plus small BitmapFactory and method-handle
 * helpers.
 */
public abstract class NotificationChannels {

    /**
     * Channel ids are the stored keys the system uses to find a channel again, so changing one
     * creates a new channel and leaves the old settings behind.
     */
    public static NotificationChannel newPostsChannel(String name) {
        return new NotificationChannel(
            "new_posts_channel", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel fcmFallbackChannel(String name) {
        return new NotificationChannel(
            "fcm_fallback_notification_channel",
            name,
            NotificationManager.IMPORTANCE_DEFAULT
        );
    }

    /**
     * Returns null when the fallback channel was never created.
     */
    public static NotificationChannel getFcmFallbackChannel(
        NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel(
            "fcm_fallback_notification_channel");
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
     * High importance; the caller supplies the id.
     */
    public static NotificationChannel createChannel(String id, String name) {
        return new NotificationChannel(
            id,
            name,
            NotificationManager.IMPORTANCE_HIGH
        );
    }

    /**
     * IMPORTANCE_NONE, so notifications posted to this channel are not shown.
     */
    public static NotificationChannel createLowChannel(String id, String name) {
        return new NotificationChannel(
            id,
            name,
            NotificationManager.IMPORTANCE_NONE
        );
    }

    /**
     * Decodes prefer the given colour space, normally the one from srgbColorSpace.
     */
    public static void setPreferredColorSpace(
        BitmapFactory.Options options,
        ColorSpace sRGB) {
        options.inPreferredColorSpace = sRGB;
    }

    public static ColorSpace srgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static void clearPreferredColorSpace(BitmapFactory.Options options) {
        options.inPreferredColorSpace = null;
    }

    /**
     * unreflectSpecial binds the handle to YoutubeInterface as caller, for invoking a default
     * method without virtual dispatch.
     */
    public static MethodHandle unreflectYoutubeMethod(
        MethodHandles.Lookup lookup,
        Method reflectedMethod) throws IllegalAccessException {
        return lookup.unreflectSpecial(reflectedMethod, YoutubeInterface.class);
    }

    public static void clearOutColorSpace(BitmapFactory.Options options) {
        options.outColorSpace = null;
    }

    public static void clearOutConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }
}
