/*
 * Creates the station player's notification channel when constructed and holds fields describing
 * the station shown. The constructor keeps the activity in networkTimeNanos and sets rotation to
 * -1. On API 26 or later it stores the NotificationManager in buildType and uses it to create a
 * channel named from the player string resource.
 */
package app.radio

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.fragment.app.FragmentActivity
import app.util.NotificationChannels
import feed.reader.app.R

/**
 * The radio station's playback notification: its channel, and the station shown in it.
 */
class StationNotificationBuilder {

    @JvmField
    var buildType: Any? = null

    @JvmField
    var networkTimeNanos: Any? = null

    @JvmField
    var rotation: Int = 0

    @JvmField
    var stationId: Int = 0

    @JvmField
    var stationName: Any? = null

    @JvmField
    var imageUrl: Any? = null

    /**
     * Creates the notification channel on Android 8.0 (API 26) and above.
     */
    constructor(activity: FragmentActivity) {
        rotation = -1
        networkTimeNanos = activity
        if (Build.VERSION.SDK_INT >= 26) {
            val channel: NotificationChannel = NotificationChannels.newPostsChannel(activity.getString(R.string.notification_channel_player))
            // buildType is still null from its initializer at this point, so every construction
            // fetches the service here.
            if (buildType as NotificationManager? == null) {
                buildType = activity.getSystemService("notification") as NotificationManager
            }
            (buildType as NotificationManager).createNotificationChannel(channel)
        }
    }
}
