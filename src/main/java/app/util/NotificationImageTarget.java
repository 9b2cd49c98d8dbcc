/*
 * Receives a bitmap from a Glide load and completes the pending notification builder. A successful
 * load yields a picture notification; a failed load yields a text notification. Either way, the
 * result is posted through NotificationHelper. The constructor used fixes the variant: 0 for
 * promotional notifications carrying Data and sent by sendNotificationWithAction, and 1 for an
 * entry notification that opens EntryDetailActivity on success and StartActivity on failure.
 * Because source and extra are typed Object, their meaning and the casts in the callbacks depend
 * on the variant.
 */
package app.util;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import feed.reader.app.db.entity.feed.EntryEntity;
import feed.reader.app.R;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;

public final class NotificationImageTarget extends CustomTarget<Bitmap> {
    /**
     * Variant 0 stores an optional Bitmap for the large icon, which may be null. Variant 1 stores
     * the EntryEntity that the notification opens.
     */
    public final Object source;
    public final NotificationCompat.Builder builder;
    public final NotificationHelper helper;
    public final String title;
    /**
     * Either 0 or 1, set only by the constructors; any value other than 0 takes the default
     * branch.
     */
    public final int variant;
    /**
     * Variant 0 stores the Data passed to sendNotificationWithAction. Variant 1 stores the string
     * used as the content title when the image fails to load.
     */
    public final Object extra;
    /**
     * The message. In variant 0 it is used only on failure, as the big title; in variant 1 it is
     * used only on success, as content text and summary.
     */
    public final String text;

    /**
     * The variant 0 constructor. Without a launchURL in promoInfo, the finished notification is
     * never posted.
     */
    public NotificationImageTarget(
        NotificationHelper helper,
        NotificationCompat.Builder builder,
        Bitmap bigBitmap,
        String title,
        Data promoInfo,
        String message) {
        this.variant = 0;
        this.helper = helper;
        this.builder = builder;
        this.source = bigBitmap;
        this.title = title;
        this.extra = promoInfo;
        this.text = message;
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap object, @Nullable Transition<? super Bitmap> transition) {
        switch (variant) {
            case 0:
                final Bitmap next = (Bitmap) object;
                // Example: when a bigBitmap was passed in, it becomes the large icon and the
                // downloaded bitmap becomes the big picture. When bigBitmap is null, the
                // downloaded bitmap serves as both.
                final Bitmap post =
                        source == null ? next : (Bitmap) source;
                final NotificationCompat.Builder nb = builder;
                nb.setLargeIcon(post);

                final NotificationCompat.BigPictureStyle bs = new NotificationCompat.BigPictureStyle();
                bs.bigPicture(next);
                final String title = this.title;
                if (!TextUtils.isEmpty(title)) {
                    bs.setSummaryText(title);
                }

                nb.setStyle(bs);
                final Data promoInfo = (Data) extra;
                final NotificationHelper helper = this.helper;
                // Posting depends on promoInfo's launchURL; without one, the built notification is
                // discarded.
                NotificationHelper.sendNotificationWithAction(
                    helper, nb, promoInfo);
                break;
            default:
                Bitmap bitmap = (Bitmap) object;
                // API 31 and later get the standard big-picture style. Older versions get the
                // custom collapsed and expanded RemoteViews layouts, filled with the same bitmap
                // and title.
                if (Build.VERSION.SDK_INT >= 31) {
                    final NotificationCompat.Builder builder1 = this.builder;
                    builder1.setLargeIcon(bitmap);
                    builder1.setContentTitle(this.title);
                    String text = this.text;
                    if (!TextUtils.isEmpty(text)) {
                        builder1.setContentText(text);
                    }
                    final NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                    style.bigPicture(bitmap);
                    if (!TextUtils.isEmpty(text)) {
                        style.setSummaryText(text);
                    }
                    builder1.setStyle(style);
                } else {
                    RemoteViews rmView = new RemoteViews(
                        this.helper.getPackageName(),
                        R.layout.notification_custom_collapsed
                    );
                    RemoteViews rmViewBig = new RemoteViews(
                        this.helper.getPackageName(),
                        R.layout.notification_custom_expanded
                    );
                    rmView.setImageViewBitmap(R.id.img_notification_icon, bitmap);
                    rmViewBig.setImageViewBitmap(R.id.expanded_img, bitmap);
                    rmView.setImageViewResource(R.id.img_icon, R.drawable.ic_notifications_grey600_24dp);
                    rmView.setTextViewText(R.id.txt_notification_title, this.title);
                    rmViewBig.setTextViewText(R.id.expand_textview, this.title);
                    NotificationCompat.Builder builder1 = this.builder;
                    builder1.setCustomContentView(rmView);
                    builder1.setCustomBigContentView(rmViewBig);
                }
                // The cast holds only for the variant 1 constructor, which stores an EntryEntity
                // in source.
                EntryEntity entry = (EntryEntity) this.source;
                Bundle bundle = new Bundle();
                bundle.putInt("entry_id", entry.id);
                bundle.putString("post_id", entry.postId);
                bundle.putString("title", entry.title);
                bundle.putString("thumb_url", entry.thumbUrl);
                bundle.putString("b_url", entry.url);
                Intent detailsIntent = new Intent(
                    this.helper.appContext, EntryDetailActivity.class);
                // Launches in a new task and clears the activities above an existing instance of
                // the details screen.
                detailsIntent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                detailsIntent.putExtra("i_bundle", bundle);
                detailsIntent.putExtra("is_go_home", true);
                detailsIntent.putExtra("is_single_layout", true);

                // A nanoTime request code with FLAG_CANCEL_CURRENT gives each entry notification
                // its own PendingIntent.
                this.builder.setContentIntent(
                    PendingIntent.getActivity(
                        this.helper.appContext,
                        (int) System.nanoTime(),
                        detailsIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
                    ));

                // Uses the fixed id 5001 with no tag, so a new entry notification replaces the
                // previous one.
                this.helper.postNotification(
                    null,
                    5001,
                    this.builder.build()
                );
        }
    }

    public final void onLoadStarted(Drawable placeholder) {}

    private final void onResourceCleared(Drawable placeholder) {}

    @Override
    public final void onLoadFailed(@Nullable Drawable errorDrawable) {
        switch (variant) {
            case 0:
                final NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                final String text = this.text;
                style.setBigContentTitle(text);
                // Example: text "Sale" and title "Today only" give "<b>Sale</b><br>Today only".
                // Html.fromHtml and String.valueOf turn that into "Sale", a line break, then
                // "Today only", and the bold styling does not survive in the string.
                final String html = "<b>" + text + "</b><br>" + this.title;
                // API 24 and later use the flags overload, where 0 is FROM_HTML_MODE_LEGACY.
                final String content = String.valueOf(
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? Html.fromHtml(html, 0)
                        : Html.fromHtml(html)
                );
                if (!TextUtils.isEmpty(content)) {
                    style.bigText(content);
                    style.setSummaryText(content);
                }

                final NotificationCompat.Builder b = this.builder;
                b.setStyle(style);
                final Data promoInfo = (Data) extra;
                NotificationHelper.sendNotificationWithAction(
                    this.helper, b, promoInfo);
                break;
            default:
                // extra holds a String only in variant 1, which is the variant that reaches this
                // branch.
                String title5 = (String) extra;
                NotificationCompat.Builder builder5 = this.builder;
                builder5.setContentTitle(title5);

                NotificationCompat.BigTextStyle style5 = new NotificationCompat.BigTextStyle();
                String summary5 = this.title;
                if (!TextUtils.isEmpty(summary5)) {
                    style5.bigText(summary5);
                    builder5.setContentText(summary5);
                }

                builder5.setStyle(style5);
                // On failure, the entry notification opens StartActivity under id 5002 instead of
                // the entry details under 5001.
                this.helper.postStartNotification(builder5);
        }
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {

    }

    public NotificationImageTarget(
        NotificationHelper helper,
        NotificationCompat.Builder builder,
        String title,
        String message,
        EntryEntity entry,
        String text) {
        this.variant = 1;
        this.helper = helper;
        this.builder = builder;
        this.title = title;
        this.text = message;
        this.source = entry;
        this.extra = text;
    }
}
