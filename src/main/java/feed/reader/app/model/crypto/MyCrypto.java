package feed.reader.app.model.crypto;

import f5.b_2;

/**
 * Both values come as plain strings taken straight from the payload.
 */
public class MyCrypto {

    @b_2("algorithm")
    public String algorithm;
    @b_2("secret_key")
    public String secKey;

}
