/*
 * WorkManager job that copies the remote-config value template_client_json into the preference of
 * the same name. It does so only when its input flag asks for a refresh and the JSON parses into
 * TempClients. A missing flag ends in success with nothing changed, and a parse error ends in
 * failure, leaving the stored template as it was.
 */
package feed.reader.app.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;

import app.util.AppUtils;
import config.RemoteConfig;
import feed.reader.app.model.template.TempClients;

/**
 * Keeps the client template (link shortener, packages, installers) that the share flow reads from
 * the pref template_client_json up to date with the remote config value of the same name.
 */
public class TemplateClients extends Worker {

    public TemplateClients(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        if (!getInputData().getBoolean("is_refresh_template_clients", false)) {
            return Result.success();
        }
        String json = RemoteConfig.getInstance().getString("template_client_json");
        try {
            // Only a template that parses replaces the stored one.
            if (!TextUtils.isEmpty(json) && new Gson().fromJson(json, TempClients.class) != null) {
                // apply writes asynchronously, and the worker reports success without waiting for
                // the write.
                AppUtils.getPreferences(getApplicationContext()).edit()
                        .putString("template_client_json", json).apply();
            }
        } catch (Exception e) {
            return Result.failure();
        }
        return Result.success();
    }
}
