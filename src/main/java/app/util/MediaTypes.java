package app.util;

import java.util.regex.Pattern;

import app.http.ContentType;
import app.model.WorkManager;

public abstract class MediaTypes {
    /**
     * Shared JSON media type with UTF-8 charset, parsed once at class load.
     */
    public static final ContentType jsonMediaType;

    static {
        Pattern pattern = ContentType.PATTERN;
        jsonMediaType = WorkManager.parse("application/json; charset=utf-8");
    }
}
