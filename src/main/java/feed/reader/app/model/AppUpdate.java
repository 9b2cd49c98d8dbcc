/*
 * Gson mapping of an update notice: a url, flags for update, install, cancelable and installer
 * check, a list of installers, a target package name and version code, and a title with its
 * messages.
 */
package feed.reader.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppUpdate {

    @SerializedName("url")
    public String url;
    /**
     * The flags are primitives, so any missing key reads as false.
     */
    @SerializedName("is_update")
    public boolean isUpdate;
    @SerializedName("is_install")
    public boolean isInstall;
    @SerializedName("is_cancelable")
    public boolean isCancelable;
    @SerializedName("is_check_installer")
    public boolean isCheckInstaller;
    @SerializedName("installers")
    public ArrayList<String> installers;
    @SerializedName("package_name")
    public String packageName;
    /**
     * Reads as 0 when the version_code key is missing.
     */
    @SerializedName("version_code")
    public int versionCode;
    @SerializedName("title")
    public String title;
    @SerializedName("message")
    public String message;
    @SerializedName("message_required")
    public String message_required;

}
