package feed.reader.app.service;

import app.util.NotificationImageTarget;
import app.util.NotificationHelper;
import app.util.AppUtils;

import request.RequestFuture;

import executor.CallbackExecutors;

import compat.OmniNotificationBuilder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bumptech.glide.b_2;
import com.bumptech.glide.j_2;

import feed.reader.app.R;

import app.model.WorkData;
import work.WorkResult;
import work.WorkSuccess;

public class NotificationWorker extends Worker {

    public final Context context;

    public NotificationWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    /**
     * Does nothing when either notification preference is off; both default to on.
     */
    public final void showNotification(WorkData workData) {
        Context c = context;
        if (!AppUtils.getPreferences(c).getBoolean("app_notifications", true)
                || !AppUtils.getPreferences(c).getBoolean("new_feed_entry_notifications", true)) return;

        NotificationHelper notificationHelper = new NotificationHelper(c);
        String channelId = notificationHelper.getString(2131951887);
        OmniNotificationBuilder builder = new OmniNotificationBuilder(notificationHelper.context, channelId);
        // -1 turns on all default sound, vibration and lights.
        builder.setDefaults(-1);
        builder.notification.icon = R.drawable.ic_notifications;
        builder.notification.when = System.currentTimeMillis();
        builder.color = notificationHelper.getAccentColor();
        // Flag 16 is auto-cancel, which dismisses the notification when it is tapped.
        builder.setFlag(16, true);
        String notificationTitle = workData.getString("title");
        String notificationContent = workData.getString("content");
        String largeIconPath = workData.getString("largeIcon");
        String bigPicturePath = workData.getString("bigPicture");
        Bitmap mainBmp = null;

        // Blocks this worker thread until the large icon loads; on any failure the notification is
        // built without it.
        try {
            j_2 uri = b_2.d(notificationHelper.getApplicationContext()).i().D(largeIconPath);
            RequestFuture future = new RequestFuture();
            uri.B(future, future, uri, CallbackExecutors.direct);
            mainBmp = (Bitmap) future.get();
        } catch (Exception ignored) {
        }

        builder.setContentTitle(notificationTitle);

        if (!TextUtils.isEmpty(notificationContent))
            builder.setContentText(notificationContent);

        if (mainBmp != null)
            builder.setLargeIcon(mainBmp);

        // The big picture loads asynchronously on the main thread, and the target posts the
        // notification, so nothing is shown until that callback runs.
        j_2<Bitmap> largeIconReq = b_2
                .d(notificationHelper.getApplicationContext())
                .i()
                .D(bigPicturePath);

        largeIconReq.B(new NotificationImageTarget(notificationHelper, builder, mainBmp, notificationContent, workData, notificationTitle), null, largeIconReq, CallbackExecutors.mainThread);
    }

    @Override
    public final WorkResult doWork() {
        try {
            AppUtils.fetchRemoteConfig(context);
            WorkData data = getInputData();
            showNotification(data);
        } catch (Exception ignored) {
        }

        return new WorkSuccess();
    }
}
