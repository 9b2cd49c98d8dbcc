package feed.reader.app.model.template;

import json.JsonName;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the client template config; nested lists and the shortener are null if omitted.
 */
public class TempClients {

    @JsonName("is_check_installer")
    public boolean isCheckInstaller;

    @JsonName("installers")
    public ArrayList<String> installers;

    @JsonName("blob_url")
    public String blobUrl;

    @JsonName("packages")
    public List<Package> packages;

    @JsonName("shortener")
    public Shortener shortener;

}
