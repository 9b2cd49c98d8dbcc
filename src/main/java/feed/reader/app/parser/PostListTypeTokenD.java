/*
 * Fixes TypeToken to List<Post> through subclassing, so Gson sees the full generic type despite
 * erasure.
 */
package feed.reader.app.parser;

import feed.reader.app.api.wordpress.model.Post;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PostListTypeTokenD extends TypeToken<List<Post>> {
    public PostListTypeTokenD() {
    }
}
