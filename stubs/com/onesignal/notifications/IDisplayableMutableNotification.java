package com.onesignal.notifications;

/** Stand-in for OneSignal's IDisplayableMutableNotification. */
public interface IDisplayableMutableNotification extends INotification {
    void display();
}
