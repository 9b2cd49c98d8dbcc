/*
 * Runs when a OneSignal notification is tapped and starts one activity from the stored
 * application; because that context is not an activity, both intents carry FLAG_ACTIVITY_NEW_TASK.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import feed.reader.app.MyApplication;
import feed.reader.app.StartActivity;

import com.onesignal.notifications.INotificationClickEvent;
import com.onesignal.notifications.INotificationClickListener;

// opens the notification's launch URL, or the start screen when it has none
public final class NotificationClickHandler implements INotificationClickListener {

    public final MyApplication application;

    public NotificationClickHandler(MyApplication application)
    {
        super();
        this.application = application;
    }

    @Override
    public final void onClick(INotificationClickEvent result)
    {

    // Any exception, such as no installed app being able to open the URL, is swallowed, so a
    // failed click simply does nothing.
    try {

        String launchURL = result.getNotification().getLaunchURL();

        // isEmpty treats both null and an empty string as having no URL.
        if (!TextUtils.isEmpty(launchURL)) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(launchURL));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);

        } else {// open main activity
            Intent intent = new Intent(application.getApplicationContext(), StartActivity.class);
            // REORDER_TO_FRONT brings an existing StartActivity to the top of its task instead of
            // stacking another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            application.startActivity(intent);
        }
    } catch (Exception ex) {

    }
    }
}
