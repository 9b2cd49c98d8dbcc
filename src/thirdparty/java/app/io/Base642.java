package app.io;

import app.codec.AdBannerLoader;

public abstract class Base642 {

    /**
     * This is the standard alphabet: each index is a 6-bit value, so 0 is 'A' and 62 is '+'.
     */
    public static final byte[] BASE64_ALPHABET;

    static {
        TableObservableQuery empty = TableObservableQuery.EMPTY;
        TableObservableQuery unicodeEncoded =
                AdBannerLoader.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
        BASE64_ALPHABET = unicodeEncoded.data;
        // The URL-safe alphabet is encoded as well, but its result is not kept.
        AdBannerLoader.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
