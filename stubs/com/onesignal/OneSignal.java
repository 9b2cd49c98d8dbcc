package com.onesignal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.onesignal.notifications.IActionButton;
import com.onesignal.notifications.IDisplayableMutableNotification;
import com.onesignal.notifications.INotification;
import com.onesignal.notifications.INotificationClickListener;
import com.onesignal.notifications.INotificationReceivedEvent;
import com.onesignal.notifications.INotificationServiceExtension;
import com.onesignal.notifications.INotificationsManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for OneSignal (not served by any registry). initWithContext keeps the context, and the
 * click listeners are kept. There is no push service: a push is handed over as JSON to
 * {@link #receivePush}, which runs the manifest's notification service extension on it, and
 * {@link #clickNotification} then runs the click listeners. Push JSON:
 * {@code {"notificationId", "title", "body", "smallIcon", "largeIcon", "bigPicture", "launchURL",
 * "actionButtons": [{"id", "text"}], "additionalData": {}}}.
 */
public final class OneSignal {
    public static final String EXTENSION_META_DATA = "com.onesignal.NotificationServiceExtension";

    private static Context context;
    private static final List<INotificationClickListener> clickListeners = new CopyOnWriteArrayList<>();
    private static final INotificationsManager notifications = new INotificationsManager() {
        @Override
        public void addClickListener(INotificationClickListener listener) {
            clickListeners.add(listener);
        }

        @Override
        public void removeClickListener(INotificationClickListener listener) {
            clickListeners.remove(listener);
        }
    };

    private OneSignal() {
    }

    /**
     * The appId is ignored here; nothing registers the device with OneSignal, unlike the real SDK.
     */
    public static void initWithContext(Context context, String appId) {
        OneSignal.context = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static INotificationsManager getNotifications() {
        return notifications;
    }

    /**
     * Runs the notification service extension named in the manifest on the push; returns the
     * notification and whether the extension let it be displayed (not preventDefault()).
     */
    public static Received receivePush(String json) throws Exception {
        if (context == null) throw new IllegalStateException("initWithContext was not called");
        Notification notification = new Notification(new JSONObject(json));
        Event event = new Event(context, notification);
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        Bundle metaData = info.metaData;
        String extension = metaData == null ? null : metaData.getString(EXTENSION_META_DATA);
        if (extension != null) {
            ((INotificationServiceExtension) Class.forName(extension).getDeclaredConstructor().newInstance())
                    .onNotificationReceived(event);
        }
        // displayed reflects only preventDefault(); a later display() call from the extension
        // leaves it false, whereas OneSignal would then show the notification.
        return new Received(notification, !event.prevented);
    }

    /** A click on the notification: every click listener hears of it. */
    public static void clickNotification(INotification notification) {
        // Only the listeners run here; OneSignal on a tap also opens the app or the launch URL.
        for (INotificationClickListener listener : clickListeners) listener.onClick(() -> notification);
    }

    /** The outcome of {@link #receivePush}. */
    public static final class Received {
        public final INotification notification;
        public final boolean displayed;

        Received(INotification notification, boolean displayed) {
            this.notification = notification;
            this.displayed = displayed;
        }
    }

    private static final class Event implements INotificationReceivedEvent {
        private final Context context;
        private final Notification notification;
        boolean prevented;

        Event(Context context, Notification notification) {
            this.context = context;
            this.notification = notification;
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public IDisplayableMutableNotification getNotification() {
            return notification;
        }

        @Override
        public void preventDefault() {
            prevented = true;
        }
    }

    private static final class Notification implements IDisplayableMutableNotification {
        private final JSONObject json;

        Notification(JSONObject json) {
            this.json = json;
        }

        private String text(String key) {
            return json.isNull(key) ? null : json.optString(key);
        }

        @Override public String getNotificationId() { return text("notificationId"); }
        @Override public String getTitle() { return text("title"); }
        @Override public String getBody() { return text("body"); }
        @Override public String getSmallIcon() { return text("smallIcon"); }
        @Override public String getLargeIcon() { return text("largeIcon"); }
        @Override public String getBigPicture() { return text("bigPicture"); }
        @Override public String getLaunchURL() { return text("launchURL"); }

        @Override
        public List<IActionButton> getActionButtons() {
            JSONArray array = json.optJSONArray("actionButtons");
            if (array == null) return null;
            List<IActionButton> buttons = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject button = array.optJSONObject(i);
                buttons.add(new IActionButton() {
                    @Override
                    public String getId() {
                        return button.optString("id");
                    }

                    @Override
                    public String getText() {
                        return button.optString("text");
                    }
                });
            }
            return buttons;
        }

        @Override
        public JSONObject getAdditionalData() {
            return json.optJSONObject("additionalData");
        }

        /**
         * Does nothing here; in OneSignal it shows a notification whose default display was
         * prevented.
         */
        @Override
        public void display() {
        }
    }
}
