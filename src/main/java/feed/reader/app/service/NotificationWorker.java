/*
 * Builds a notification from WorkManager input data written by the OneSignal extension. doWork
 * refreshes remote config, then showNotification checks two user preferences, fetches the large
 * icon synchronously, sets title, text and icon on a channel builder, and hands the builder to
 * NotificationImageTarget while the big picture loads. The worker reports success whatever happens
 * inside.
 */
package feed.reader.app.service;

import app.util.NotificationImageTarget;
import app.util.NotificationHelper;
import app.util.AppUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import feed.reader.app.R;



public class NotificationWorker extends Worker {

    public final Context context;

    public NotificationWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    public final void showNotification(Data workData) {
        Context c = context;
        // Both preferences default to true, so the notification proceeds unless the user turned
        // off either the general or the new-entry switch.
        if (!AppUtils.getPreferences(c).getBoolean("app_notifications", true)
                || !AppUtils.getPreferences(c).getBoolean("new_feed_entry_notifications", true)) return;

        NotificationHelper notificationHelper = new NotificationHelper(c);
        String channelId = notificationHelper.getString(R.string.new_feeds_channel_id);
        NotificationCompat.Builder builder = notificationHelper.newBuilder(channelId);
        String notificationTitle = workData.getString("title");
        String notificationContent = workData.getString("content");
        String largeIconPath = workData.getString("largeIcon");
        String bigPicturePath = workData.getString("bigPicture");
        Bitmap mainBmp = null;

        try {
            // future.get() blocks this worker thread until Glide delivers the bitmap; a failed
            // load or null path leaves mainBmp null and the builder gets no large icon.
            RequestBuilder<Bitmap> uri = Glide.with(notificationHelper.getApplicationContext()).asBitmap().load(largeIconPath);
            FutureTarget<Bitmap> future = uri.submit();
            mainBmp = (Bitmap) future.get();
        } catch (Exception ignored) {
        }

        builder.setContentTitle(notificationTitle);

        if (!TextUtils.isEmpty(notificationContent))
            builder.setContentText(notificationContent);

        if (mainBmp != null)
            builder.setLargeIcon(mainBmp);

        // The big picture loads asynchronously into NotificationImageTarget, which is given the
        // builder, large icon, text, data and title; this method itself never posts the
        // notification.
        RequestBuilder<Bitmap> largeIconReq = Glide
                .with(notificationHelper.getApplicationContext())
                .asBitmap()
                .load(bigPicturePath);

        largeIconReq.into(new NotificationImageTarget(notificationHelper, builder, mainBmp, notificationContent, workData, notificationTitle));
    }

    @Override
    public final Result doWork() {
        try {
            // Any exception is swallowed and Result.success() is still returned, so WorkManager
            // never retries this work.
            AppUtils.fetchRemoteConfig(context);
            Data data = getInputData();
            showNotification(data);
        } catch (Exception ignored) {
        }

        return Result.success();
    }
}
