/*
 * Static helpers for notification channels and bitmap decoding options. One helper builds, and
 * another looks up, the channel with the fixed id fcm_fallback_notification_channel. Others set or
 * clear colour-space and config fields on BitmapFactory.Options, and one turns a reflected method
 * into a special method handle. They keep no state, so they can be called in any order.
 */
package app.util;

// Library members cut from app/util/NotificationChannels.java (not compiled): Firebase Messaging fallback channel, Glide BitmapFactory colour-space helpers, Retrofit unreflectSpecial.

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import feed.reader.app.api.youtube.YoutubeInterface;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;

    public static NotificationChannel fcmFallbackChannel(String name) {
        // Built with default importance. The id must match the one that getFcmFallbackChannel
        // looks up.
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

    /**
     * Decodes prefer the given colour space, normally the one from srgbColorSpace.
     */
    public static void setPreferredColorSpace(
        BitmapFactory.Options options,
        ColorSpace sRGB) {
        // Only the preferred colour-space field changes; the other decoding options are left as
        // given.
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
        // The out fields are filled in by a decode, so clearing them keeps a reused Options object
        // from carrying stale results.
        options.outColorSpace = null;
    }

    public static void clearOutConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }
