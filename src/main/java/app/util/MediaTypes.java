/*
 * Holds one shared OkHttp MediaType for JSON encoded as UTF-8.
 */
package app.util;

import okhttp3.MediaType;

public abstract class MediaTypes {
    public static final MediaType jsonMediaType;

    static {
        jsonMediaType = MediaType.get("application/json; charset=utf-8");
    }
}
