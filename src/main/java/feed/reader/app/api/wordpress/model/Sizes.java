/*
 * Gson model grouping a media item's named size variants; the JSON keys mix hyphens and
 * underscores, so each is mapped explicitly.
 */
package feed.reader.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

public class Sizes {
    @SerializedName("medium")
    public Medium medium;
    @SerializedName("large")
    public Large large;
    @SerializedName("medium-thumb")
    public MediumThumb mediumThumb;
    @SerializedName("medium_large")
    public MediumLarge mediumLarge;
    @SerializedName("post-thumbnail")
    public PostThumbnail postThumbnail;
    @SerializedName("full")
    public Full full;
}
