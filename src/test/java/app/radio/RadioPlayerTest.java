/*
 * Checks one play-then-stop round trip: taps the player's button twice and feeds each intent it
 * sends to a PlayerService built by Robolectric.
 */
package app.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.dialog.PlayerFragment;
import feed.reader.app.R;
import feed.reader.app.ui.activities.RadioPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The player's play/stop button starts the stream on PlayerService, then stops it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RadioPlayerTest {

    @Test
    public void playThenStopDrivesTheService() {
        String uri = "http://127.0.0.1/stream";
        // Registers the stream URI with the shadow MediaPlayer so that setting it as a data source
        // succeeds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), new ShadowMediaPlayer.MediaInfo());
        RadioPlayerActivity activity = Robolectric.buildActivity(RadioPlayerActivity.class).setup().get();
        // The player screen's only fragment at this point is taken to be the PlayerFragment.
        PlayerFragment player = (PlayerFragment) activity.getSupportFragmentManager().getFragments().get(0);
        player.station.name = "Jazz";
        player.station.streamUri = uri;

        player.requireView().findViewById(R.id.play_button).performClick();
        Intent play = shadowOf(activity).getNextStartedService();
        assertEquals("org.y20k.transistor.action.PLAY", play.getAction());
        assertEquals(uri, play.getStringExtra("STREAM_URI"));
        // The service is created only now and given the play intent by hand as start id 1, because
        // Robolectric does not run a started service itself.
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class, play).create().startCommand(0, 1);
        assertEquals(uri, service.get().streamUri);

        // The second click on the same button must now send stop, since playback is running.
        player.requireView().findViewById(R.id.play_button).performClick();
        Intent stop = shadowOf(activity).getNextStartedService();
        assertEquals("org.y20k.transistor.action.STOP", stop.getAction());
        // The stop intent goes to the same service instance as start id 2, which must end with the
        // service stopping itself.
        service.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
