/*
 * Wraps a Context to register the app's notification channels and to post notifications through
 * them. On API 26 and later, the constructor creates four channels. The other methods build
 * notifications with the theme's accent color, attach tap and button intents, and send them
 * through postNotification. postNotification drops a notification when the POST_NOTIFICATIONS
 * permission is missing on API 33 and later. The system services are fetched lazily and cached in
 * the public fields.
 */
package app.util;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import app.model.WorkTags;
import feed.reader.app.R;
import feed.reader.app.StartActivity;
import feed.reader.app.model.AppTheme;
import feed.reader.app.receiver.ActionReceiver;

public final class NotificationHelper extends ContextWrapper {
    public final Context appContext;
    public NotificationManager manager;
    public NotificationManagerCompat notifier;

    public NotificationHelper(Context base) {
        super(base);
        // Builders, intents and colors below use this application context, while channel creation
        // and the permission check go through the wrapper itself.
        appContext = base.getApplicationContext();

        // Channels exist only from API 26; on older versions, the constructor only stores the
        // contexts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The first three channels share one notification sound and attribute set; the live
            // stats channel gets no sound setting.
            Uri sound =
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build();

            NotificationChannel channel =
                    NotificationChannels.newFeedsDefaultChannel(
                            getString(R.string.channel_new_feeds_default)
                    );
            channel.enableLights(true);
            channel.setLightColor(getAccentColor());
            channel.enableVibration(true);
            channel.setSound(sound, audioAttributes);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Creating a channel whose ID already exists does not fail, so constructing several
            // helpers is allowed.
            getNotificationManager().createNotificationChannel(channel);

            channel =
                    NotificationChannels.newFeedsHighChannel(
                            getString(R.string.channel_new_feeds_high)
                    );
            channel.enableLights(true);
            channel.setLightColor(getAccentColor());
            channel.enableVibration(true);
            channel.setSound(sound, audioAttributes);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(channel);

            // Unlike the first two channels, this one takes its ID from a string resource, and it
            // shares its display name with the live stats channel.
            channel =
                    NotificationChannels.createChannel(
                            getString(R.string.channel_name_loop_media),
                            getString(R.string.notification_channel_name)
                    );
            channel.enableLights(true);
            channel.setLightColor(getAccentColor());
            channel.enableVibration(true);
            channel.setSound(sound, audioAttributes);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(channel);

            channel =
                    NotificationChannels.createLowChannel(
                            getString(R.string.channel_name_live_stats),
                            getString(R.string.notification_channel_name)
                    );
            // On top of its low importance, this channel shows no badge and does not vibrate.
            channel.setShowBadge(false);
            channel.setVibrationPattern(null);
            channel.enableVibration(false);
            getNotificationManager().createNotificationChannel(channel);
        }
    }

    /**
     * Posts the builder's notification only when the Data holds a non-null, non-empty launchURL;
     * otherwise nothing is shown. The notificationId value becomes the tag and the id is always
     * 777. A later notification with the same tag replaces the earlier one, while different tags
     * stack.
     */
    public static void sendNotificationWithAction(
        NotificationHelper helper,
        NotificationCompat.Builder builder,
        Data data) {
        Context context = helper.appContext;
        String tag = data.getString("notificationId");
        String launchUrl = data.getString("launchURL");
        String buttonTxt = data.getString("CTA");

        if (!TextUtils.isEmpty(launchUrl)) {

            // The tap and the optional button both send this broadcast to ActionReceiver, carrying
            // the URL, the tag and the id 777 used when posting below.
            final Intent intent =
                    new Intent(context, ActionReceiver.class);
            intent.setAction("feed.reader.app.service.CTA");
            intent.putExtra("launchURL", launchUrl);
            intent.putExtra("notificationTag", tag);
            intent.putExtra("notificationId", 777);
            // Casting System.nanoTime to int gives a request code that usually differs per call,
            // so earlier notifications keep their own PendingIntent; FLAG_CANCEL_CURRENT cancels
            // any matching one. API 31 and later require a mutability flag, supplied here by
            // FLAG_IMMUTABLE.
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context,
                    (int) System.nanoTime(),
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT
                            | PendingIntent.FLAG_IMMUTABLE
            );

            // The button is added straight to the builder's public mActions list, and only when
            // CTA text is present. The tap intent is set in either case.
            if (!TextUtils.isEmpty(buttonTxt)) {
                builder.mActions.add(
                        new NotificationCompat.Action(
                                0,
                                buttonTxt,
                                pendingIntent
                        )
                );
            }

            builder.setContentIntent(pendingIntent);
            helper.postNotification(tag, 777, builder.build());
        }
    }

    /**
     * Created on first use and then cached. The constructor calls this, so the field is set
     * whenever channels were created.
     */
    public final NotificationManager getNotificationManager() {
        if (manager == null) {
            manager =
                    (NotificationManager) getSystemService(
                            Context.NOTIFICATION_SERVICE
                    );
        }

        return manager;
    }

    @NonNull
    public final NotificationManagerCompat getNotifier() {
        if (notifier == null) {
            notifier = NotificationManagerCompat.from(this);
        }

        return notifier;
    }

    @ColorInt
    public final int getAccentColor() {
        return ContextCompat.getColor(
                appContext, WorkTags.accentColorRes(AppTheme.from(AppUtils.getThemeName(appContext)))
        );
    }

    /** A notification on this channel with all default sound, vibration and lights, cancelled when tapped. */
    public final NotificationCompat.Builder newBuilder(String channelId) {
        return new NotificationCompat.Builder(appContext, channelId)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_notifications)
                .setWhen(System.currentTimeMillis())
                .setColor(getAccentColor())
                .setAutoCancel(true);
    }

    /**
     * Tapping opens StartActivity. The fixed request code 5004 with FLAG_UPDATE_CURRENT reuses one
     * PendingIntent across calls. The fixed id 5002 with no tag means each call replaces the
     * previous start notification.
     */
    public final void postStartNotification(@NonNull NotificationCompat.Builder builder) {
        PendingIntent pIntent = PendingIntent.getActivity(
                appContext,
                5004,
                new Intent(appContext, StartActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        builder.setContentIntent(pIntent);

        postNotification(null, 5002, builder.build());
    }

    /**
     * Below API 33, the flag stays true and the notification is always handed to the notifier.
     * From API 33, it is posted only if POST_NOTIFICATIONS is granted, and otherwise it is dropped
     * without any signal to the caller.
     */
    public final void postNotification(String tag, int id, Notification notification) {
        boolean areNotificationEnabled = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            areNotificationEnabled =
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED;
        }

        if (areNotificationEnabled) {
            getNotifier().notify(tag, id, notification);
        }
    }
}
