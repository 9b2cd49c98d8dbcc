/*
 * Gson model for a post's embedded block, holding lists of authors and featured media; each list
 * is null when its key is absent.
 */
package feed.reader.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Embedded {
    @SerializedName("author")
    public List<Author> author = null;
    @SerializedName("wp:featuredmedia")
    public List<WpFeaturedMedia> wpFeaturedMedia = null;
}
