/*
 * Gson-mapped entry of a TempClients packages list: four string keys id, an, ab and ai, a shutdown
 * flag and an integer pct, which default to false and 0 when absent.
 */
package feed.reader.app.model.template;

import com.google.gson.annotations.SerializedName;

public class Package {

    @SerializedName("id")
    public String id;

    @SerializedName("an")
    public String an;

    @SerializedName("ab")
    public String ab;

    @SerializedName("ai")
    public String ai;

    @SerializedName("shutdown")
    public boolean shutdown;

    @SerializedName("pct")
    public int pct;

}
