/*
 * Immutable record of one ad's text, links, type and icon, plus an integer position. The
 * constructor copies its nine arguments into final fields without validation, so null strings pass
 * through unchanged.
 */
package app.ads.model;

import app.types.AdType;

public final class AdMetadata {

    public final String title;
    public final String subtitle;
    public final String description;
    public final String url;

    public final AdType type;
    public final String iconUrl;
    public final String clickUrl;
    public final String trackingUrl;

    public final int position;

    public AdMetadata(String title, String subtitle, String description, String url,
                      AdType type, String iconUrl, String clickUrl, String trackingUrl, int position) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.url = url;
        this.type = type;
        this.iconUrl = iconUrl;
        this.clickUrl = clickUrl;
        this.trackingUrl = trackingUrl;
        this.position = position;
    }
}
