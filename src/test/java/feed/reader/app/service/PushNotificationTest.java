/*
 * Drives the push path end to end: setUp installs a synchronous WorkManager, grants the
 * notification permission, initialises OneSignal and starts LocalServer, whose base URL push
 * splices into the launch URL and images of every push JSON. Tests hand that JSON to OneSignal,
 * then inspect the NotificationManager, the activities started from the application and the work
 * recorded under worker class tags.
 */
package feed.reader.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.onesignal.OneSignal;

import app.util.AppUtils;
import feed.reader.app.service.feed.FeedPeriodicSyncWorker;
import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A push handed to OneSignal runs the app's extension: promo notification with CTA, or a sync. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PushNotificationTest {
    private Application app;
    private NotificationManager manager;
    private String base;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The synchronous executor runs enqueued work on the calling thread, so a sync scheduled
        // by a push is already recorded when receivePush returns.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // On this SDK level posting a notification needs the runtime POST_NOTIFICATIONS
        // permission, granted here to the shadow application.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        OneSignal.initWithContext(app, "app-id");
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        base = LocalServer.start();
    }

    /**
     * With a null cta the actionButtons array is left out entirely; the tests show this choosing
     * between the promo notification and the sync.
     */
    private String push(String cta) {
        return "{\"notificationId\":\"n1\",\"title\":\"Sale\",\"body\":\"Today only\",\"launchURL\":\"" + base
                + "/offer\",\"largeIcon\":\"" + base + "/img/none.png\",\"bigPicture\":\"" + base + "/img/none.png\""
                + (cta == null ? "" : ",\"actionButtons\":[{\"id\":\"b\",\"text\":\"" + cta + "\"}]") + "}";
    }

    /**
     * Polls up to 100 times, idling the main looper and sleeping 50 ms between checks, so it waits
     * about five seconds; it returns null instead of failing when nothing is posted.
     */
    private Notification awaitNotification() throws InterruptedException {
        for (int i = 0; i < 100 && manager.getActiveNotifications().length == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return manager.getActiveNotifications().length == 0 ? null : manager.getActiveNotifications()[0].getNotification();
    }

    @Test
    public void ctaPushPostsNotificationWhoseActionOpensTheUrl() throws Exception {
        // receivePush reports displayed as false, yet a notification is still posted, so it is the
        // app's own code that shows it.
        assertFalse(OneSignal.receivePush(push("Open")).displayed);
        Notification notification = awaitNotification();
        assertEquals("Open", notification.actions[0].title.toString());
        Intent cta = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        // Exactly one broadcast receiver must match the saved action intent, so the button goes
        // through a receiver rather than opening the URL directly.
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(cta, 0).size());
        notification.actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(base + "/offer", opened.getDataString());
        // Sending the action also cancels the notification, leaving the manager empty.
        assertEquals(0, manager.getActiveNotifications().length);
    }

    @Test
    public void clickedPushOpensItsLaunchUrl() throws Exception {
        // Clicking the notification returned by receivePush, with no action button involved,
        // starts its launch URL.
        OneSignal.clickNotification(OneSignal.receivePush(push(null)).notification);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(base + "/offer", opened.getDataString());
    }

    @Test
    public void pushWithoutCtaSchedulesTheSync() throws Exception {
        OneSignal.receivePush(push(null));
        // Work is looked up by tags equal to worker class names: a FeedPeriodicSyncWorker request
        // must exist and no NotificationWorker one, so this push takes only the sync path.
        assertFalse(WorkManager.getInstance(app).getWorkInfosByTag(FeedPeriodicSyncWorker.class.getName()).get().isEmpty());
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag(NotificationWorker.class.getName()).get().isEmpty());
    }

    @Test
    public void notificationSwitchSuppressesThePromo() throws Exception {
        // commit, not apply, writes the switch synchronously, so the push handled next already
        // sees notifications turned off.
        AppUtils.getPreferences(app).edit().putBoolean("app_notifications", false).commit();
        OneSignal.receivePush(push("Open"));
        assertEquals(null, awaitNotification());
    }
}
