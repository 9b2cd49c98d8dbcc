/*
 * Reacts to a click in an app update dialog by launching an installed app or opening a URL, then
 * dismissing the dialog. The URL is the update's own URL, or a market details link for this app's
 * package when that URL is empty.
 */
package app.ui.listeners;

import app.util.AppUtils;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import feed.reader.app.model.AppUpdate;
import feed.reader.app.ui.activities.BaseActivity;

public final class AppUpdateClickListener implements View.OnClickListener {

    public final BaseActivity activity;
    public final AppUpdate update;
    public final Dialog dialog;
    public final boolean allowLaunch;

    public AppUpdateClickListener(BaseActivity baseActivity, AppUpdate appUpdate, boolean allowLaunch,
                                  Dialog dialog){
        activity = baseActivity;
        update = appUpdate;
        this.allowLaunch = allowLaunch;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String str; BaseActivity baseActivity = activity;
        AppUpdate appUpdate = update;
        if (!TextUtils.isEmpty(appUpdate.url)) str = appUpdate.url;
        else str = "market://details?id=".concat(AppUtils.getAppPackageName());
        // An installed package is launched only when allowLaunch is set; if it has no launch
        // intent, the URL is opened instead.
        if ((appUpdate.isInstall) && allowLaunch) {
            Intent intent = baseActivity.getPackageManager().getLaunchIntentForPackage(appUpdate.packageName);
            if (intent != null) baseActivity.startActivity(intent);
            else AppUtils.openInBrowser(baseActivity, str);
        } else AppUtils.openInBrowser(baseActivity, str);
        // The dialog is dismissed on every path.
        dialog.dismiss();
    }
}
