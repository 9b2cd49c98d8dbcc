package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;

import app.ads.SwitchingExecutor;
import app.collection.SmallSetIterator;
import app.compat.AppDelegate;
import app.compat.AppDelegateImpl;
import app.compat.LocaleManagerCalls;
import app.compat.LocaleTags;
import config.RemoteConfig;
import app.core.AdEventHandler;
import app.locale.LocaleSet;
import app.locale.PlatformLocales;
import app.net.HttpCall;
import app.profile.ProfileWriter;
import app.storage.LocaleStorage;
import feed.reader.app.MyApplication;
import feed.reader.app.StartActivity;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.ui.activities.MainActivity;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs one job picked by taskType. Values 0 to 5 each select a job, and any other value launches
 * StartActivity.
 */
public final class BackgroundTask implements Runnable {
    public final int taskType;
    public final Context context;

    public BackgroundTask(Context context, int taskType) {
        this.taskType = taskType;
        this.context = context;
    }

    @Override
    public final void run() {
    switch (taskType) {
        case 0:
            AppUtils.syncRemoteConfig(context);
            break;
        case 1: // runs task 2 on a single background thread
            // With zero core threads and zero keep-alive, the single worker exits as soon as the
            // queue drains. Queued tasks run one at a time.
            var executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<>());
            executor.execute(new BackgroundTask(context, 2));
            break;
        case 2:
            // Mode 0 runs every callback inline on this pool thread.
            ProfileWriter.writeProfile(context, new SwitchingExecutor(0), ProfileWriter.SILENT_DIAGNOSTICS, false);
            break;
        case 3: // fetch the IP info JSON and store it in the preferences
            int startState = StartActivity.state;
            try {
                var client = AppUtils.newHttpClient(5L, 5L);
                // Allows only one request at a time through this client.
                client.dispatcher.setMaxRequests(1);
                var builder = new AdEventHandler();
                var url = RemoteConfig.getInstance().getString("ip_api_json_url");
                // A missing or empty remote config value falls back to the built-in endpoint.
                if (TextUtils.isEmpty(url)) url = "http://ip-api.com/json/";
                builder.setUrl(url);
                var request = builder.buildRequest();
                var response = new HttpCall(client, request).execute();
                if (response.isSuccessful()) {
                    // A null body throws here and lands in the catch below. An empty body is not
                    // stored, so the previous value stays.
                    var json = Objects.requireNonNull(response.body).readString();
                    if (!TextUtils.isEmpty(json)) {
                        AppUtils.getPreferences(context).edit()
                                .putString("ip_api_json", json).apply();
                    }
                }
            } catch (Exception e) {

            }
            break;
        case 4: // clear the module versions and reload the modules
            try {
                // Both versions are blanked before the reload, so reloadModules sees no stored
                // version.
                AppUtils.getPreferences(context).edit()
                        .putString("module_feeds_json_version", "").apply();
                AppUtils.getPreferences(context).edit()
                        .putString("module_mav_json_version", "").apply();
                // The context must be the MyApplication instance. Any failure here, including a
                // bad cast, is swallowed and the modules stay as they were.
                var app = (MyApplication) context;
                var services = app.getServices();
                AppDatabase.reloadModules(context, (AppDatabase) services.database);
            } catch (Exception e) {

            }
            break;
        case 5: // apply the stored app locales once the locale service is not yet enabled
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= 33) {
                ComponentName component = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                PackageManager pm = context.getPackageManager();
                int state = pm.getComponentEnabledSetting(component);
                // The enabled state of this component acts as a once-only marker. After it is
                // enabled below, later runs skip this whole block.
                if (state != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                    LocaleSet locales;
                    found: {
                        if (sdk >= 33) {
                            var delegates = AppDelegate.activeDelegates;
                            var iterator = new SmallSetIterator(delegates);
                            while (true) {
                                Object localeManager;
                                if (iterator.hasNext()) {
                                    // Delegates whose weak reference was cleared are skipped.
                                    AppDelegate delegate = (AppDelegate) ((WeakReference) iterator.next()).get();
                                    if (delegate == null) {
                                        continue;
                                    }
                                    Context delegateContext = ((AppDelegateImpl) delegate).context;
                                    if (delegateContext == null) {
                                        continue;
                                    }
                                    localeManager = delegateContext.getSystemService("locale");
                                } else {
                                    localeManager = null;
                                }
                                // The first live delegate with a context decides the result. If
                                // its locale service is null, the search ends with EMPTY rather
                                // than trying the next delegate.
                                if (localeManager != null) {
                                    LocaleList list = LocaleManagerCalls.getApplicationLocales(localeManager);
                                    locales = new LocaleSet(new PlatformLocales(list));
                                    break found;
                                }
                                break;
                            }
                            locales = LocaleSet.EMPTY;
                        } else {
                            locales = AppDelegate.requestedLocales;
                            if (locales == null) {
                                locales = LocaleSet.EMPTY;
                            }
                        }
                    }
                    // Stored language tags are pushed only when the platform holds no app locales,
                    // so a choice already made there is never overwritten.
                    if (locales.wrapper.localeList.isEmpty()) {
                        String languageTags = LocaleStorage.read(context);
                        var localeManager = context.getSystemService("locale");
                        if (localeManager != null)
                            LocaleManagerCalls.setApplicationLocales(localeManager, LocaleTags.toLocaleList(languageTags));
                    }
                    // DONT_KILL_APP keeps the process running while the component state changes.
                    pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                }
            }
            // Set on every path, including below API 33 and when the component was already
            // enabled.
            AppDelegate.localesSynced = true;
            break;
        default:
            int mainState = MainActivity.state;
            StartActivity.launch(context);
            break;
    }
}

    /**
     * The Task is ignored. This always builds a type 0 task, which syncs remote config.
     */
    public BackgroundTask(Context context, Task task) {
        this.taskType = 0;
        this.context = context;
    }
}
