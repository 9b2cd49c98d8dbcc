/*
 * Handles two player-screen buttons, chosen by an action code given at construction. Code 0 opens
 * a report dialog built from the current station's name, description, image and stream address.
 * Any other code toggles playback. If the fragment is playing the station it selected, it sends a
 * stop intent to PlayerService. Otherwise it sends a play intent carrying the stream URI and
 * builds a "now playing" notification: tapping it relaunches the player activity on top of its
 * parent chain, and swiping it away stops the service.
 */
package app.dialog;

import app.util.AppUtils;

import app.radio.ArtworkTarget;
import app.radio.PlayerService;
import app.radio.StationData;
import app.radio.StationNotificationBuilder;

import androidx.core.app.NavUtils;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import feed.reader.app.ui.activities.RadioPlayerActivity;

import java.util.ArrayList;
import feed.reader.app.R;

public final class StationPlayClickListener implements View.OnClickListener {

    public final PlayerFragment fragment;
    /**
     * 0 selects the report dialog; any other value toggles playback.
     */
    public final int action;

    public StationPlayClickListener(PlayerFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Object[] formatArgs = new Object[1];
                PlayerFragment shareFragment = this.fragment;
                try {
                    StationData station = shareFragment.station;
                    String description = station.description;
                    String streamUri = station.streamUri;
                    formatArgs[0] = station.name;
                    // Any exception while building or showing the report dialog is swallowed, so a
                    // null station or a detached fragment leaves the click with no effect.
                    ReportDialogFragment dialog = ReportDialogFragment.newInstance(AppUtils.createShareBundle(
                            null,
                            shareFragment.getResources().getString(R.string.report_station_title, formatArgs),
                            description,
                            shareFragment.station.imageUrl,
                            streamUri,
                            shareFragment.getString(R.string.report_station))
                    );
                    dialog.show(shareFragment.getParentFragmentManager(), dialog.TAG);
                } catch (Exception ignored) {
                }
                break;
            default:
                PlayerFragment frag = this.fragment;
                // Stops only when playing and the current station is the selected one; if playing
                // but stationPosition is 3 and selectedPosition is 5, the else branch starts the
                // new station instead.
                if (frag.isPlaying && frag.stationPosition == frag.selectedPosition) {
                    // The flag is flipped before updatePlayButton so the button is drawn for the
                    // new state.
                    frag.isPlaying = false;
                    frag.updatePlayButton(frag.getActivity());
                    Context context = frag.getActivity();
                    Intent stopIntent = new Intent(context, PlayerService.class);
                    stopIntent.setAction("org.y20k.transistor.action.STOP");
                    context.startService(stopIntent);
                } else {
                    frag.isPlaying = true;
                    frag.updatePlayButton(frag.getActivity());
                    PlayerService playerService = frag.playerService;
                    FragmentActivity activity = frag.getActivity();
                    int stationPosition = frag.stationPosition;
                    StationData station = frag.station;
                    // The stream URI is stored on the fragment's PlayerService object first, and
                    // the play intent then reads it back from there as the STREAM_URI extra.
                    playerService.streamUri = station.streamUri;
                    Intent playIntent = new Intent(activity, PlayerService.class);
                    playIntent.setAction("org.y20k.transistor.action.PLAY");
                    playIntent.putExtra("STREAM_URI", playerService.streamUri);
                    activity.startService(playIntent);
                    // This builder only carries the station id, name and image URL; the Android
                    // notification itself is assembled below.
                    StationNotificationBuilder notificationBuilder = new StationNotificationBuilder(activity);
                    notificationBuilder.stationId = stationPosition;
                    notificationBuilder.stationName = station.name;
                    notificationBuilder.imageUrl = station.imageUrl;
                    String contentText = activity.getString(R.string.now_playing);
                    String stationName = (String) notificationBuilder.stationName;
                    int color = ContextCompat.getColor(activity, R.color.notification_accent);
                    Intent showPlayerIntent = new Intent(activity, RadioPlayerActivity.class);
                    showPlayerIntent.setAction("org.y20k.transistor.action.SHOW_PLAYER");
                    // The station position travels as STATION_ID to the player activity.
                    showPlayerIntent.putExtra("STATION_ID", notificationBuilder.stationId);
                    Intent stopIntent = new Intent(activity, PlayerService.class);
                    stopIntent.setAction("org.y20k.transistor.action.STOP");
                    // Back stack: the player's parent activities first, then the player itself
                    ArrayList<Intent> intentList = new ArrayList<>();
                    ComponentName playerComponent = new ComponentName(activity, RadioPlayerActivity.class);
                    // insertIndex stays 0 for the whole walk, so each parent found goes before the
                    // previous one: if the player's parent is A and A's parent is B, the list ends
                    // as B, A, and the player is appended after them.
                    int insertIndex = intentList.size();
                    try {
                        // Follows the parent activity declared for each activity until one
                        // declares no parent, where NavUtils returns null.
                        for (Intent parentIntent = NavUtils.getParentActivityIntent(activity, playerComponent); parentIntent != null;
                                parentIntent = NavUtils.getParentActivityIntent(activity, parentIntent.getComponent())) {
                            intentList.add(insertIndex, parentIntent);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
                        // By this point the play intent has already been sent and the flag set, so
                        // this exception ends the click with playback started but no notification
                        // built.
                        throw new IllegalArgumentException(e);
                    }
                    intentList.add(showPlayerIntent);
                    // The player intent was just added, so the list holds at least one intent and
                    // intents[0] below exists.
                    if (intentList.isEmpty()) {
                        throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
                    }
                    Intent[] intents = intentList.toArray(new Intent[0]);
                    // Only the first intent is copied and flagged, so launching the stack clears
                    // any existing task, and Back from the player walks through its parents and
                    // then to home.
                    intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                    // Request code 0 with FLAG_UPDATE_CURRENT makes each play click update the
                    // same pending intent instead of creating a new one; recent Android releases
                    // require the mutability flag.
                    PendingIntent contentIntent = PendingIntent.getActivities(activity, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, null);
                    // Fired when the user swipes the notification away, sending the stop action to
                    // PlayerService.
                    PendingIntent deleteIntent = PendingIntent.getService(activity, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, "new_posts_channel");
                    builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                    builder.setSmallIcon(R.drawable.ic_notifications);
                    builder.setContentTitle(stationName);
                    builder.setContentText(contentText);
                    builder.setColor(color);
                    builder.setShowWhen(true);
                    builder.setContentIntent(contentIntent);
                    builder.setDeleteIntent(deleteIntent);
                    Context appContext = activity.getApplicationContext();
                    // Loading with the application context ties the request to the application's
                    // lifetime rather than the activity's; the placeholder shows while the artwork
                    // loads.
                    RequestBuilder<Bitmap> request = Glide.with(appContext)
                            .asBitmap().placeholder(R.drawable.ic_radio_placeholder).load((String) notificationBuilder.imageUrl);
                    // Nothing in this method posts the notification; both builders go to
                    // ArtworkTarget, which receives the loaded bitmap.
                    request.into(new ArtworkTarget(notificationBuilder, builder));
                }
                // Runs after either toggle branch, but not after the report action.
                frag.updateStreamMetadata(frag.getActivity());
                break;
        }
    }
}
