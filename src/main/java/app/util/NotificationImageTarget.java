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
import androidx.core.graphics.drawable.IconCompat;

import app.entry.FeedEntry;
import app.image.ImageTarget;
import app.model.WorkData;
import app.notify.NotificationBuilder;
import app.notify.PictureStyle;
import app.notify.TextStyle;
import feed.reader.app.R;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;

/**
 * Glide-style image target that finishes a notification once its picture loads or fails; variant
 * picks the promo path (0) or the feed entry path (1).
 */
public final class NotificationImageTarget extends ImageTarget {
    public final Object source;
    public final NotificationBuilder builder;
    public final NotificationHelper helper;
    public final String title;
    public final int variant;
    public final Object extra;
    public final String text;

    public NotificationImageTarget(
        NotificationHelper helper,
        NotificationBuilder builder,
        Bitmap bigBitmap,
        String title,
        WorkData promoInfo,
        String message) {
        // Promo variant: source is an optional large icon and extra holds the promo data.
        this.variant = 0;
        this.helper = helper;
        this.builder = builder;
        this.source = bigBitmap;
        this.title = title;
        this.extra = promoInfo;
        this.text = message;
    }

    @Override
    public final void onResourceReady(@NonNull Object object) {
        switch (variant) {
            case 0:
                final Bitmap next = (Bitmap) object;
                // With no separate large icon, the loaded picture doubles as the large icon.
                final Bitmap post =
                        source == null ? next : (Bitmap) source;
                final NotificationBuilder nb = builder;
                nb.setLargeIcon(post);

                final PictureStyle bs = new PictureStyle();
                final IconCompat icon = new IconCompat(1);
                icon.b = next;
                bs.picture = icon;
                final String title = this.title;
                // An empty title leaves the picture style without a summary line.
                if (!TextUtils.isEmpty(title)) {
                    bs.summary = NotificationBuilder.limitLength(title);
                    bs.hasSummary = true;
                }

                nb.setStyle(bs);
                final WorkData promoInfo = (WorkData) extra;
                final NotificationHelper helper = this.helper;
                NotificationHelper.sendNotificationWithAction(
                    helper, nb, promoInfo);
                break;
            default:
                Bitmap bitmap = (Bitmap) object;
                // From API 31 the standard big-picture style is used; older versions get custom
                // RemoteViews layouts.
                if (Build.VERSION.SDK_INT >= 31) {
                    final NotificationBuilder builder1 = this.builder;
                    builder1.setLargeIcon(bitmap);
                    builder1.setTitle(this.title);
                    String text = this.text;
                    if (!TextUtils.isEmpty(text)) {
                        builder1.setText(text);
                    }
                    final IconCompat icon1 = new IconCompat(1);
                    icon1.b = bitmap;
                    final PictureStyle style = new PictureStyle();
                    style.picture = icon1;
                    if (!TextUtils.isEmpty(text)) {
                        style.summary = NotificationBuilder.limitLength(text);
                        style.hasSummary = true;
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
                    NotificationBuilder builder1 = this.builder;
                    builder1.contentView = rmView;
                    builder1.bigContentView = rmViewBig;
                }
                // In variant 1 the source is always the FeedEntry, so this cast holds.
                FeedEntry entry = (FeedEntry) this.source;
                Bundle bundle = new Bundle();
                bundle.putInt("entry_id", entry.id);
                bundle.putString("post_id", entry.postId);
                bundle.putString("title", entry.title);
                bundle.putString("thumb_url", entry.thumbUrl);
                bundle.putString("b_url", entry.bUrl);
                Intent detailsIntent = new Intent(
                    this.helper.appContext, EntryDetailActivity.class);
                detailsIntent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                detailsIntent.putExtra("i_bundle", bundle);
                detailsIntent.putExtra("is_go_home", true);
                detailsIntent.putExtra("is_single_layout", true);

                // A nanoTime request code makes each PendingIntent distinct, so an earlier
                // notification's intent is not reused; CANCEL_CURRENT drops any match.
                this.builder.contentIntent =
                    PendingIntent.getActivity(
                        this.helper.appContext,
                        (int) System.nanoTime(),
                        detailsIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
                    );

                // Fixed id 5001, so a new entry notification replaces the previous one.
                this.helper.postNotification(
                    null,
                    5001,
                    this.builder.build()
                );
        }
    }

    private final void onLoadStarted(Drawable placeholder) {}

    private final void onResourceCleared(Drawable placeholder) {}

    @Override
    public final void onLoadFailed(@Nullable Drawable errorDrawable) {
        // Without a picture, the promo falls back to a bold-message text style and the entry path
        // to a plain titled notification.
        switch (variant) {
            case 0:
                final TextStyle style = new TextStyle(0);
                final String text = this.text;
                style.title = NotificationBuilder.limitLength(text);
                final String content = String.valueOf(Html.fromHtml(
                    "<b>" + text + "</b><br>" + this.title,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? 0 : 0
                ));
                if (!TextUtils.isEmpty(content)) {
                    style.bigText = NotificationBuilder.limitLength(content);
                    style.summary = NotificationBuilder.limitLength(content);
                    style.hasSummary = true;
                }

                final NotificationBuilder b = this.builder;
                b.setStyle(style);
                final WorkData promoInfo = (WorkData) extra;
                NotificationHelper.sendNotificationWithAction(
                    this.helper, b, promoInfo);
                break;
            default:
                // In variant 1 extra holds the notification title.
                String title5 = (String) extra;
                NotificationBuilder builder5 = this.builder;
                builder5.setTitle(title5);

                TextStyle style5 = new TextStyle(1);
                String summary5 = this.title;
                if (!TextUtils.isEmpty(summary5)) {
                    style5.setBigText(summary5);
                    builder5.setText(summary5);
                }

                builder5.setStyle(style5);
                this.helper.postStartNotification(builder5);
        }
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {

    }

    /**
     * Entry variant: source is the feed entry and extra is the title shown if the image fails.
     */
    public NotificationImageTarget(
        NotificationHelper helper,
        NotificationBuilder builder,
        String title,
        String message,
        FeedEntry entry,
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
