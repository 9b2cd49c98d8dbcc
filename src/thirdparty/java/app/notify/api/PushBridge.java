/*
 * Defines a push-notification service: it is initialized with a context and app id, logs a user
 * in, and exposes the stored notifications.
 */
package app.notify.api;

import android.content.Context;

import app.notify.store.NotificationStore;

public interface PushBridge {

    boolean initWithContext(Context context, String appId);

    void login(String externalId, String token);

    NotificationStore getNotifications();

    boolean isInitialized();
}
