/*
 * Handles a button click in one of two modes picked by kind. Kind 0 treats target as an activity
 * and extra as a dialog, and either closes the app's task or only dismisses the dialog. Any other
 * kind treats target as a report dialog fragment and extra as a URL format string, opens the
 * formatted video URL and then logs a download analytics event.
 */
package app.ui.listeners;

import app.util.AppUtils;

import org.jsoup.parser.Parser;

import config.RemoteConfig;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import feed.reader.app.model.IpAPI;
import feed.reader.app.ui.activities.BaseActivity;

import app.dialog.ReportDialogFragment;

import java.io.StringReader;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final boolean flag;
    public final Object extra;

    /**
     * Arguments are stored as given; target and extra must match the types cast in onClick for the
     * chosen kind, or the click throws a ClassCastException.
     */
    public ActionClickListener(int kind, Object target, Object extra, boolean enabled){
        this.kind = kind; this.target = target;
        flag = enabled; this.extra = extra;
    }

    @Override
    public final void onClick(View view){
        switch (kind) {
            case 0: {
                BaseActivity baseActivity=(BaseActivity) target;
                Dialog dialog=(Dialog) extra; boolean cancel;
                cancel = flag;
                // With flag false the whole task is closed; if finishAffinity throws, only this
                // activity is finished instead.
                if (!cancel){
                    try{
                        baseActivity.finishAffinity();
                    } catch(Exception e){
                        baseActivity.finish();
                    }
                } else dialog.dismiss(); break;
            }
            default: {
                ReportDialogFragment fragment=(ReportDialogFragment) target;
                String urlFormat = (String) extra;
                // With flag false nothing is opened or logged.
                if (!flag) break;
                // The format must hold one specifier for the video id, so a format of "x/%s" with
                // id "abc" yields "x/abc".
                String format = String.format(urlFormat,fragment.videoId);
                RemoteConfig remoteConfig = RemoteConfig.getInstance();
                if (remoteConfig.getBoolean("is_download_with_external_browser_yt"))
                    AppUtils.openInBrowser(fragment.requireActivity(), format);
                else AppUtils.openCustomTab(fragment.requireActivity(), format);
                Context context = fragment.requireContext();
                String string = fragment.title; String url = fragment.url;
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                Bundle bundle = new Bundle();
                // The title is run through an HTML parser and only its text is kept, so markup and
                // entities do not reach the event.
                string = Parser.htmlParser().parseInput(new StringReader(string),"").text();
                bundle.putString("title",string);
                bundle.putString("url",url);
                String jsonString = AppUtils.getPreferences(context).getString(
                        "ip_api_json", "");
                Gson modelParser = new Gson();
                IpAPI ipAPI = (IpAPI) modelParser.fromJson(jsonString,TypeToken.get(
                        IpAPI.class));
                // Country comes from cached IP lookup JSON; when that JSON or its country is
                // missing or blank, the u_country key is left out of the event.
                if ((ipAPI==null) || TextUtils.isEmpty(ipAPI.country)) string="";
                else string=ipAPI.country;
                if (!TextUtils.isEmpty(string))
                    bundle.putString("u_country",string);
                firebaseAnalytics.logEvent("file_download", bundle); break;
            }
        }
    }
}
