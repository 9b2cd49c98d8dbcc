/*
 * Glide target for a station's artwork. Both the success path and the failure path end in post,
 * which builds the notification and hands it to NotificationManager under station.stationId.
 */
package app.radio

import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.app.NotificationCompat
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Posts the station's playback notification once its artwork has loaded (as the large icon), or
 * without artwork when it fails.
 */
class ArtworkTarget(
    @JvmField val station: StationNotificationBuilder,
    @JvmField val builder: NotificationCompat.Builder
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        builder.setLargeIcon(resource)
        post()
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        post()
    }

    override fun onLoadCleared(placeholder: Drawable?) {}

    private fun post() {
        // Posting under the same stationId replaces any notification already shown with that id,
        // so the artwork result updates that notification and does not add a second one.
        val context = station.networkTimeNanos as Context
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notify(station.stationId, builder.build())
    }
}
