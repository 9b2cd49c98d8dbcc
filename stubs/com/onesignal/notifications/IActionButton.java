package com.onesignal.notifications;

/** Stand-in for OneSignal's IActionButton (not served by any registry). */
public interface IActionButton {
    String getId();

    String getText();
}
