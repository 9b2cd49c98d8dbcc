/*
 * Checks that Gson maps a YouTube video list and a WordPress post array onto the app's model
 * classes, including fields whose Java names differ from their JSON keys, such as featuredMediaUrl
 * read from jetpack_featured_media_url, and nested objects like snippet.thumbnails.high.
 */
package feed.reader.app.parser;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import feed.reader.app.api.wordpress.model.Post;
import feed.reader.app.api.youtube.model.videos.Video;

import java.util.List;

import org.junit.Test;

public class ApiModelParsingTest {

    @Test
    public void youtubeVideosAndWordpressPostsParseUnderTheirJsonKeys() {
        Video video = new Gson().fromJson("{\"items\":[{\"id\":\"v1\",\"snippet\":{\"title\":\"Clip\","
                + "\"channelTitle\":\"Chan\",\"thumbnails\":{\"high\":{\"url\":\"http://h/1.jpg\"}}},"
                + "\"contentDetails\":{\"duration\":\"PT1M\"}}]}", Video.class);
        assertEquals("v1", video.items.get(0).id);
        assertEquals("Chan", video.items.get(0).snippet.channelTitle);
        assertEquals("http://h/1.jpg", video.items.get(0).snippet.thumbnails.high.url);
        assertEquals("PT1M", video.items.get(0).contentDetails.duration);

        // A bare JSON array has no class to name, so the full generic list type comes from
        // PostListTypeTokenA's getType; Gson needs it to build Post elements for the list.
        List<Post> posts = new Gson().fromJson("[{\"id\":7,\"link\":\"http://s/p7\","
                + "\"jetpack_featured_media_url\":\"http://s/7.jpg\",\"title\":{\"rendered\":\"Hello\"},"
                + "\"categories\":[3]}]", new PostListTypeTokenA().getType());
        assertEquals(Integer.valueOf(7), posts.get(0).id);
        assertEquals("http://s/7.jpg", posts.get(0).featuredMediaUrl);
        assertEquals("Hello", posts.get(0).title.rendered);
        // categories holds the numeric ids from the JSON array, so the first element is the 3
        // given there.
        assertEquals(Integer.valueOf(3), posts.get(0).categories.get(0));
    }
}
