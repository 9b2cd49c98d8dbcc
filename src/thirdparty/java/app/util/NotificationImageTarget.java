// NotificationCompat's BigPictureStyle.bigPicture(Bitmap) and setSummaryText(), as the minifier inlined them into NotificationImageTarget.onResourceReady (which now calls NotificationCompat):
import androidx.core.graphics.drawable.IconCompat;
                /**
                 * Type 1 is the bitmap icon type, and the bitmap goes straight into field b
                 * instead of through a factory method.
                 */
                final IconCompat icon = new IconCompat(1);
                icon.b = next;
                bs.picture = icon;
                    /**
                     * The summary is trimmed with limitLength, and hasSummary is set with it so
                     * the flag records that a summary was given.
                     */
                    bs.summary = NotificationBuilder.limitLength(title);
                    bs.hasSummary = true;
                    final IconCompat icon1 = new IconCompat(1);
                    icon1.b = bitmap;
                    style.picture = icon1;
                        style.summary = NotificationBuilder.limitLength(text);
                        style.hasSummary = true;

// NotificationCompat's BigTextStyle.bigText() and setSummaryText(), as the minifier inlined them into NotificationImageTarget.onLoadFailed (which now calls NotificationCompat):
                    style.bigText = NotificationBuilder.limitLength(content);
                    /**
                     * The same content fills both the big text and the summary, and each is
                     * trimmed by limitLength on its own.
                     */
                    style.summary = NotificationBuilder.limitLength(content);
                    style.hasSummary = true;
