/*
 * Binds one search-result row to its views and handles taps and long presses on it. A tap looks up
 * the item at the row's position in the adapter's differ and stores its title, video id, channel
 * id and live flag as arguments on the search fragment. It then either shows an interstitial from
 * the remotely configured ad network or opens the video. A long press opens a share-and-report
 * dialog for the item instead of filling the context menu.
 */
package app.ui.adapters;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ReportDialogFragment;


import app.ui.fragments.YoutubeSearchFragment;

import app.util.AppUtils;

import com.facebook.ads.InterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import feed.reader.app.ui.activities.youtube.YoutubeSearchActivity;

import feed.reader.app.db.entity.modules.youtube.YoutubeSearchEntity;

import app.ui.base.BaseFragment;

import config.RemoteConfig;
import feed.reader.app.R;

public final class SearchResultHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
{
    public final VideoListAdapter adapter;
    public final ImageView thumbnailView;
    public final ImageView playButton;
    public final TextView durationView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView detailsView;

    /**
     * The holder registers itself as the click and context-menu listener of its own row, so
     * binding needs no listener setup.
     */
    public SearchResultHolder(VideoListAdapter adapter, View v)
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
    public void onClick(View v) {
        VideoListAdapter listAdapter = this.adapter;
        // The cast assumes the adapter was built with the search-fragment constructor; a null
        // fragment makes the tap do nothing.
        YoutubeSearchFragment fragment = (YoutubeSearchFragment) listAdapter.fragment;
        if (fragment != null) {
            int pos = getBindingAdapterPosition();
            // The raw adapter position is used with no adjustment, unlike the video list holder;
            // a tap while the list is updating has no position and is ignored.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // A paged-list placeholder yields null here, and a null item also makes the tap do
            // nothing.
            YoutubeSearchEntity item = (YoutubeSearchEntity) listAdapter.differ.getItem(pos);
            if (item != null) {
                Bundle args = new Bundle();
                args.putString("title", item.title);
                args.putString("videoId", item.videoId);
                args.putString("channelId", item.channelId);
                args.putBoolean("is_live", item.isLive == 1);
                // The arguments are kept on the fragment before any ad check, because on the ad
                // paths this method returns without opening the video.
                fragment.pendingArgs = args;
                YoutubeSearchActivity activity = (YoutubeSearchActivity) fragment.requireActivity();
                // Any value other than the three handled keys, or a network whose ad is not ready,
                // falls through to opening the video directly.
                String adNetwork = RemoteConfig.getInstance().getString("default_interstitial_ads_youtube_search");
                // Show the interstitial of the configured network first when one is ready
                switch (adNetwork) {
                    case "ironSource": {
                        LevelPlayInterstitialAd ad = activity.levelPlayInterstitialAd;
                        if (ad != null && ad.isAdReady()) {
                            ((YoutubeSearchActivity) fragment.requireActivity()).showInterstitialAd();
                            return;
                        }
                        break;
                    }
                    case "admob":
                        // For this network only a non-null ad object is checked, while the other
                        // two also ask the ad itself whether it is ready or loaded.
                        if (activity.admobInterstitialAd != null) {
                            ((YoutubeSearchActivity) fragment.requireActivity()).showInterstitialAd();
                            return;
                        }
                        break;
                    case "facebook": {
                        InterstitialAd ad = activity.facebookInterstitialAd;
                        if (ad != null && ad.isAdLoaded()) {
                            ((YoutubeSearchActivity) fragment.requireActivity()).showInterstitialAd();
                            return;
                        }
                        break;
                    }
                    default:
                        break;
                }
                fragment.openVideo(fragment.pendingArgs);
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        VideoListAdapter adapter = this.adapter;
        BaseFragment fragment = (YoutubeSearchFragment) adapter.fragment;
        // The position is checked before use because a row being removed or rebound reports
        // NO_POSITION.
        if (fragment != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
            YoutubeSearchEntity item = (YoutubeSearchEntity) adapter.differ.getItem(getBindingAdapterPosition());
            if (item != null) {
                // The short link is the fixed prefix plus the video id, and it is passed in two
                // argument slots of createShareBundle.
                String url = "https://youtu.be/" + item.videoId;
                Bundle bundle = AppUtils.createShareBundle(null, item.title, url, item.thumbUrl, url, fragment.getString(R.string.report_video));
                // Both entries are put after createShareBundle returns, so they take precedence
                // over any same-named keys it set.
                bundle.putString("videoId", item.videoId);
                bundle.putBoolean("show_report_button", false);
                ReportDialogFragment d = ReportDialogFragment.newInstance(bundle);
                d.show(fragment.getFragmentManager(), d.tag);
            }
        }
    }
}
