/*
 * Started service that owns at most one MediaPlayer. Each PLAY releases the previous player before
 * it builds a new one, STOP releases the player and stops the service, and onDestroy releases
 * whatever player is left.
 */
package app.radio

import android.app.Service
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.IBinder

/**
 * Plays a station's stream: the PLAY action starts the stream given in STREAM_URI, STOP stops it
 * and the service.
 */
class PlayerService : Service() {

    @JvmField
    var streamUri: String? = null

    private var player: MediaPlayer? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_PLAY -> {
                // Releasing first keeps two streams from playing at once when PLAY arrives while a
                // stream is already running.
                releasePlayer()
                streamUri = intent.getStringExtra(EXTRA_STREAM_URI)
                player = MediaPlayer().apply {
                    setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                    setDataSource(streamUri)
                    setOnPreparedListener { it.start() }
                    // Preparation runs asynchronously, so the main thread does not wait on the
                    // network; playback starts in the prepared listener.
                    prepareAsync()
                }
            }
            ACTION_STOP -> {
                releasePlayer()
                stopSelf()
            }
        }
        // If the system kills the service, it is not started again.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    private fun releasePlayer() {
        player?.release()
        player = null
    }

    companion object {
        const val ACTION_PLAY = "org.y20k.transistor.action.PLAY"
        const val ACTION_STOP = "org.y20k.transistor.action.STOP"
        const val EXTRA_STREAM_URI = "STREAM_URI"
    }
}
