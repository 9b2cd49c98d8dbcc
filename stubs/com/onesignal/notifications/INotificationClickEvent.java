package com.onesignal.notifications;

/** Stand-in for OneSignal's INotificationClickEvent. */
public interface INotificationClickEvent {
    INotification getNotification();
}
