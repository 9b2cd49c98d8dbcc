/*
 * Gson mapping of a JSON object that names an algorithm and a secret_key string.
 */
package feed.reader.app.model.crypto;

import com.google.gson.annotations.SerializedName;

public class MyCrypto {

    @SerializedName("algorithm")
    public String algorithm;
    @SerializedName("secret_key")
    public String secKey;

}
