package com.onesignal.notifications;

/**
 * Stand-in for OneSignal's INotificationServiceExtension: the class named by the manifest's
 * meta-data {@code com.onesignal.NotificationServiceExtension} gets each push first.
 */
public interface INotificationServiceExtension {
    void onNotificationReceived(INotificationReceivedEvent event);
}
