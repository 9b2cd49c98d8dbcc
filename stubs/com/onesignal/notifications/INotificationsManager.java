package com.onesignal.notifications;

/** Stand-in for OneSignal's INotificationsManager: the click listeners. */
public interface INotificationsManager {
    void addClickListener(INotificationClickListener listener);

    void removeClickListener(INotificationClickListener listener);
}
