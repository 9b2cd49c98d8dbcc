package feed.reader.app.model;

import f5.b_2;

import java.util.ArrayList;

/**
 * Primitive flags and versionCode read false and 0 when their keys are missing, so an absent key
 * looks like "off".
 */
public class AppUpdate {

    @b_2("url")
    public String url;
    @b_2("is_update")
    public boolean isUpdate;
    @b_2("is_install")
    public boolean isInstall;
    @b_2("is_cancelable")
    public boolean isCancelable;
    @b_2("is_check_installer")
    public boolean isCheckInstaller;
    /**
     * installers is null when absent, so check it before iterating.
     */
    @b_2("installers")
    public ArrayList<String> installers;
    @b_2("package_name")
    public String packageName;
    @b_2("version_code")
    public int versionCode;
    @b_2("title")
    public String title;
    @b_2("message")
    public String message;
    @b_2("message_required")
    public String message_required;

}
