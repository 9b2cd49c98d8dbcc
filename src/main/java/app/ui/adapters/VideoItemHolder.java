/*
 * Binds one row of the video list and turns a tap into opening a video and a long press into a
 * share-and-report dialog. A tap reads the item through the fragment's adapter at a position the
 * fragment adjusts. It stores the video arguments on the fragment, then either shows the main
 * activity's interstitial when it is ready or opens the video at once.
 */
package app.ui.adapters;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ReportDialogFragment;


import app.ui.fragments.VideoListFragment;

import app.util.AppUtils;

import feed.reader.app.db.entity.modules.youtube.YoutubeVideoEntity;
import feed.reader.app.R;

public final class VideoItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
{
    public final VideoListAdapter adapter;
    public final ImageView thumbnailView;
    public final ImageView playButton;
    public final TextView durationView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView detailsView;

    /**
     * Each holder registers itself as its row's click and context-menu listener, so binding needs
     * no listener setup.
     */
    public VideoItemHolder(VideoListAdapter adapter, View v)
    {
        super(v);
        this.adapter = adapter;
        thumbnailView = v.findViewById(R.id.thumbView);
        playButton = v.findViewById(R.id.play_button);
        durationView = v.findViewById(R.id.duration);
        titleView = v.findViewById(R.id.video_title);
        subtitleView = v.findViewById(R.id.author);
        detailsView = v.findViewById(R.id.metaView);
        v.setOnClickListener(this);
        v.setOnCreateContextMenuListener(this);
    }




    @Override
    public void onClick(View v)
    {
        VideoListFragment fragment = (VideoListFragment) adapter.fragment;
        if (fragment != null) {
            int pos = getBindingAdapterPosition();
            YoutubeVideoEntity item = null;
            try {
                // The binding position goes through the fragment's getAdjustedPosition before the
                // lookup; any exception from the lookup or cast is swallowed, leaving item null so
                // the tap is ignored.
                item = (YoutubeVideoEntity) fragment.adapter.differ.getItem(fragment.getAdjustedPosition(pos));
            } catch (Exception ignore) {
            }
            if (item != null) {
                android.os.Bundle args = new android.os.Bundle();
                args.putString("title", item.title);
                args.putString("videoId", item.videoId);
                args.putString("channelId", item.channelId);
                // Only an isLive value of 1 counts as live.
                args.putBoolean("is_live", item.isLive == 1);

                // Kept on the fragment because the ad path returns here without opening the video.
                fragment.pendingBundle = args;

                if(((feed.reader.app.ui.activities.MainActivity)fragment.requireActivity()).isInterstitialAdReady()){
                    ((feed.reader.app.ui.activities.MainActivity) fragment.requireActivity()).showInterstitialAd(fragment.requireActivity());
                    return;
                }

                fragment.openVideo(fragment.pendingBundle);
            }
        }
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        VideoListFragment fragment = (VideoListFragment) adapter.fragment;
        if (fragment != null) {
            int pos = getBindingAdapterPosition();
            YoutubeVideoEntity item = null;
            try {
                // The same adjusted lookup as a tap; a failed lookup leaves item null and no
                // dialog is shown.
                item = (YoutubeVideoEntity) fragment.adapter.differ.getItem(fragment.getAdjustedPosition(pos));
            } catch (Exception ignore) {
            }
            if (item != null) {
                String url = "https://youtu.be/" + item.videoId;
                Bundle bundle = AppUtils.createShareBundle(null, item.title, url, item.thumbUrl, url, fragment.getString(R.string.report_video));
                bundle.putString("videoId", item.videoId);
                // The video id and the disabled report button are put after the bundle is built,
                // so they take precedence over same-named keys.
                bundle.putBoolean("show_report_button", false);
                ReportDialogFragment d = ReportDialogFragment.newInstance(bundle);
                d.show(fragment.getFragmentManager(), d.tag);
            }
        }
    }

}
