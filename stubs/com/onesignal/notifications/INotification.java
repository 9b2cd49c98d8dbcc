package com.onesignal.notifications;

import java.util.List;

import org.json.JSONObject;

/** Stand-in for OneSignal's INotification: the fields of a received push. */
public interface INotification {
    String getNotificationId();

    String getTitle();

    String getBody();

    String getSmallIcon();

    String getLargeIcon();

    String getBigPicture();

    String getLaunchURL();

    List<IActionButton> getActionButtons();

    JSONObject getAdditionalData();
}
