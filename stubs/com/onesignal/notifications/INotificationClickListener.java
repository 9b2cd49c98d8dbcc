package com.onesignal.notifications;

/** Stand-in for OneSignal's INotificationClickListener. */
public interface INotificationClickListener {
    void onClick(INotificationClickEvent event);
}
