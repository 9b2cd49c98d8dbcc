/*
 * Intercepts each incoming OneSignal notification, copies its id, title, body, images and launch
 * URL into a map, and decides what runs next. When the notification has both a launch URL and
 * first action button text, the map becomes WorkManager input for NotificationWorker; otherwise
 * only a one-time feed sync is scheduled. The SDK's own display is then suppressed in either case.
 */
package feed.reader.app.service;

import android.content.Context;
import android.text.TextUtils;

import feed.reader.app.service.feed.FeedPeriodicSyncWorker;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.onesignal.notifications.IActionButton;
import com.onesignal.notifications.IDisplayableMutableNotification;
import com.onesignal.notifications.INotificationServiceExtension;
import com.onesignal.notifications.INotificationReceivedEvent;

public class MyNotificationServiceExtension implements INotificationServiceExtension {

    @Override
    public void onNotificationReceived(INotificationReceivedEvent event) {
        try {
            Context context = event.getContext();
            IDisplayableMutableNotification notification = event.getNotification();
            String notificationId = notification.getNotificationId();
            String title = notification.getTitle();
            String body = notification.getBody();
            notification.getSmallIcon();
            String largeIcon = notification.getLargeIcon();
            String bigPicture = notification.getBigPicture();
            String launchURL = notification.getLaunchURL();
            List<IActionButton> actionButtons = notification.getActionButtons();
            // These keys are the ones NotificationWorker reads back from its input data, such as
            // title, content, largeIcon and bigPicture.
            Map<String, Object> additionalData = new LinkedHashMap<>();
            additionalData.put("notificationId", notificationId);
            additionalData.put("title", title);
            additionalData.put("content", body);
            additionalData.put("bigPicture", bigPicture);
            additionalData.put("largeIcon", largeIcon);
            additionalData.put("launchURL", launchURL);
            String actionText = null;

            // Only the first action button's text is kept, stored under CTA; with no buttons
            // actionText stays null and the sync branch is taken below.
            if (actionButtons != null) {
                if (actionButtons.size() > 0) {
                    actionText = actionButtons.get(0).getText();
                    additionalData.put("CTA", actionText);
                }
            }

            // Example: a launchURL plus first-button text enqueues NotificationWorker; an empty
            // launchURL, or a URL without button text, falls through to scheduleOneTimeSync.
            if (!TextUtils.isEmpty(launchURL)) {
                if (!TextUtils.isEmpty(actionText)) {
                    OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(NotificationWorker.class);
                    Data workData = new Data(additionalData);
                    builder.setInputData(workData);
                    OneTimeWorkRequest workRequest = (OneTimeWorkRequest) builder.build();
                    WorkManager.getInstance(context).beginWith(workRequest).enqueue();
                } else {
                    FeedPeriodicSyncWorker.scheduleOneTimeSync(context);
                }
            } else {
                FeedPeriodicSyncWorker.scheduleOneTimeSync(context);
            }

        } catch (Exception ignored) {
        }

        // Kept in its own try so preventDefault still runs when the block above threw, leaving the
        // default display suppressed.
        try {
            event.preventDefault();
        } catch (Exception ignored) {
        }
    }
}
