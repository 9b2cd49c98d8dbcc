package com.onesignal.notifications;

import android.content.Context;

/** Stand-in for OneSignal's INotificationReceivedEvent. */
public interface INotificationReceivedEvent {
    Context getContext();

    IDisplayableMutableNotification getNotification();

    void preventDefault();
}
