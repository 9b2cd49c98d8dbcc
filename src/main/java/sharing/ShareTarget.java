/*
 * Lists the share destinations. Each constant carries the package the link is sent to, or null for
 * a sheet action.
 */
package sharing;

/**
 * Where the share sheet sends a link: an app by its package, or one of the sheet's own actions
 * (text message, copy, report by e-mail, the system share sheet), which have no package.
 */
public enum ShareTarget {
    WHATSAPP("com.whatsapp"),
    FACEBOOK("com.facebook.katana"),
    TELEGRAM("org.telegram.messenger"),
    TWITTER("com.twitter.android"),
    MESSAGE(null),
    COPY(null),
    REPORT(null),
    ANDROID(null);

    /**
     * Null for MESSAGE, COPY, REPORT and ANDROID, so callers must not treat it as an app to
     * target.
     */
    public final String packageName;

    ShareTarget(String packageName) {
        this.packageName = packageName;
    }
}
