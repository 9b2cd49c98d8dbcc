package feed.reader.app.youtube;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** The player page: an 11-character video id, or else a "UC" channel, becomes the embed iframe. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class YoutubePlayerPageTest {
    private static final String PARAMS = "enablejsapi=1&modestbranding=1&autoplay=1&rel=0";

    private static Element playerFrame(String url) {
        Bundle args = new Bundle();
        args.putString("b_url", url);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubePlayerFsActivity.class).putExtra("i_bundle", args);
        YoutubePlayerFsActivity activity = Robolectric.buildActivity(YoutubePlayerFsActivity.class, intent).create().get();
        ShadowWebView.LoadDataWithBaseURL page = Shadows.shadowOf(activity.webView).getLastLoadDataWithBaseURL();
        assertEquals("https://www.youtube.com/", page.baseUrl);
        return Jsoup.parse(page.data).selectFirst("iframe");
    }

    @Test
    public void videoAndLiveChannelEmbeds() {
        Element video = playerFrame("https://www.youtube.com/watch?v=abcdefghijk");
        assertEquals("https://www.youtube-nocookie.com/embed/abcdefghijk?" + PARAMS, video.attr("src"));
        assertEquals("background-color: #000;", video.parent().attr("style"));
        String channel = "UCabcdefghijklmnopqrstuv";
        assertEquals("https://www.youtube-nocookie.com/embed/live_stream?channel=" + channel + "&" + PARAMS,
                playerFrame("https://www.youtube-nocookie.com/embed/live_stream?channel=" + channel + "&modestbranding=1&autoplay=1&rel=0").attr("src"));
    }
}
