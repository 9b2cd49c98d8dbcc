/*
 * Gson-mapped root object that bundles an installer-check flag and its installers list, a blob_url
 * string, a list of Package entries and one Shortener configuration.
 */
package feed.reader.app.model.template;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TempClients {

    @SerializedName("is_check_installer")
    public boolean isCheckInstaller;

    @SerializedName("installers")
    public ArrayList<String> installers;

    @SerializedName("blob_url")
    public String blobUrl;

    @SerializedName("packages")
    public List<Package> packages;

    @SerializedName("shortener")
    public Shortener shortener;

}
