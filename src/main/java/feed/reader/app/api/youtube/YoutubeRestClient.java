/*
 * Lazily builds one shared Retrofit instance for YouTube, taking its base URL from remote config
 * and falling back to a built-in default.
 */
package feed.reader.app.api.youtube;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import config.RemoteConfig;

import android.text.TextUtils;

import com.google.gson.Gson;

public class YoutubeRestClient {

    private static Retrofit retrofit = null;

    public static YoutubeInterface getYoutubeInterface() {
        if (retrofit == null) {
            // Read only while no instance exists, so later config changes take effect only after
            // reset().
            String baseUrl = RemoteConfig.getInstance().getString("api_youtube_base_url");

            if (TextUtils.isEmpty(baseUrl)) {
                baseUrl = "https://www.googleapis.com/youtube/v3/";
            }

            retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(new Gson())).build();
        }

        return retrofit.create(YoutubeInterface.class);
    }

    /**
     * Clears the cached instance so the next call rebuilds it with a freshly read base URL.
     */
    public static void reset() {
        retrofit = null;
    }
}
