/*
 * Handles the CTA broadcast: it opens the launchURL extra in a viewing activity, then cancels the
 * notification with the notificationId extra, both without a tag and with the notificationTag
 * extra. Any exception, such as no activity for the URL, is swallowed.
 */
package feed.reader.app.receiver;

import app.util.NotificationHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ActionReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // Intents without extras are ignored; a missing notificationId extra still falls back
            // to 0.
            if (intent == null || intent.getExtras() == null)
                return;

            if ("feed.reader.app.service.CTA".equals(intent.getAction())) {
                String launchUrl = intent.getStringExtra("launchURL");
                int notificationId = intent.getIntExtra("notificationId", 0);
                String notificationTag = intent.getStringExtra("notificationTag");
                Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(launchUrl));
                // NEW_TASK is required because a receiver's context is not an activity.
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(notificationIntent);
                NotificationHelper notificationHelper = new NotificationHelper(context);
                // A notification is keyed by tag and id together, so cancelling with null and with
                // the given tag covers both ways it may have been posted.
                notificationHelper.getNotifier().cancel(null, notificationId);
                // Clear notification
                notificationHelper = new NotificationHelper(context);
                notificationHelper.getNotifier().cancel(notificationTag, notificationId);
            }
        } catch (Exception ignored) {
        }
    }
}
