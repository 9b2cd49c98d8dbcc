/*
 * Shows one radio station with a play/stop button and a share button, both wired to
 * StationPlayClickListener with this fragment. The button icon follows isPlaying and the name text
 * follows station. Both are redrawn only through updatePlayButton and updateStreamMetadata, so
 * after changing isPlaying or station a caller must call these again for the view to match.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.radio.PlayerService;
import app.radio.StationData;
import feed.reader.app.R;

/**
 * The radio player: the station's name, play/stop and share (StationPlayClickListener 1 and 0).
 */
public class PlayerFragment extends Fragment {
    public StationData station = new StationData();
    public boolean isPlaying;
    public int stationPosition;
    public int selectedPosition;
    public PlayerService playerService = new PlayerService();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        view.findViewById(R.id.play_button).setOnClickListener(new StationPlayClickListener(this, 1));
        view.findViewById(R.id.station_share).setOnClickListener(new StationPlayClickListener(this, 0));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Called once the view exists, so the first drawing already reflects isPlaying and
        // station.
        updatePlayButton(getActivity());
        updateStreamMetadata(getActivity());
    }

    public void updatePlayButton(Activity activity) {
        // getView is null before onCreateView and after the view is destroyed, and in that case
        // the update is skipped.
        if (getView() != null) {
            ((ImageButton) getView().findViewById(R.id.play_button)).setImageResource(
                    isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    public void updateStreamMetadata(Activity activity) {
        if (getView() != null) {
            ((TextView) getView().findViewById(R.id.station_name)).setText(station.name);
        }
    }
}
