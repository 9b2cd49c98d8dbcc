/*
 * Subclass fixing TypeToken to List<Post>, so Gson can read that generic type from the superclass
 * at runtime despite erasure.
 */
package feed.reader.app.parser;

import feed.reader.app.api.wordpress.model.Post;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PostListTypeTokenA extends TypeToken<List<Post>> {
    public PostListTypeTokenA() {
    }
}
