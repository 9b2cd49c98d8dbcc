/*
 * Hosts a PlayerFragment as the whole content view, started on the station position from the
 * launching intent.
 */
package feed.reader.app.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.PlayerFragment;

/**
 * Opened from the playback notification (SHOW_PLAYER with STATION_ID): the radio player.
 */
public class RadioPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            PlayerFragment fragment = new PlayerFragment();
            // A missing STATION_ID gives position 0, and selectedPosition starts equal to it.
            fragment.stationPosition = getIntent().getIntExtra("STATION_ID", 0);
            fragment.selectedPosition = fragment.stationPosition;
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment).commit();
        }
    }
}
