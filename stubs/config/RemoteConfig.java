package config;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig), under
 * the name the app's code calls it by. Values come from three layers as in the SDK: defaults
 * (setDefaultsAsync), fetched (fetch reads one JSON object of key/value pairs from the URL in the
 * system property {@code feedreader.remoteconfig.url}; empty or unset: nothing is fetched) and
 * active (activate makes the fetched values current). Getters read active, then defaults.
 */
public class RemoteConfig {
    public static final String URL_PROPERTY = "feedreader.remoteconfig.url";
    private static final String TAG = "RemoteConfig";
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);
    private static RemoteConfig instance;

    private final Executor executor = Executors.newSingleThreadExecutor();
    private final List<ConfigUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Map<String, String> defaults = new HashMap<>();
    private volatile Map<String, String> fetched;
    private volatile Map<String, String> active = new HashMap<>();

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) instance = new RemoteConfig();
        return instance;
    }

    public static RemoteConfig instance() {
        return getInstance();
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) map.put(e.getKey(), String.valueOf(e.getValue()));
        defaults = map;
        return Tasks.forResult(null);
    }

    /** Defaults from an XML resource of {@code <entry><key/><value/></entry>} elements. */
    public Task<Void> setDefaultsAsync(int xmlResourceId) {
        Map<String, String> map = new HashMap<>();
        try (XmlResourceParser parser = application().getResources().getXml(xmlResourceId)) {
            String tag = null, key = null, value = null;
            for (int ev = parser.getEventType(); ev != XmlResourceParser.END_DOCUMENT; ev = parser.next()) {
                if (ev == XmlResourceParser.START_TAG) tag = parser.getName();
                else if (ev == XmlResourceParser.TEXT && "key".equals(tag)) key = parser.getText();
                else if (ev == XmlResourceParser.TEXT && "value".equals(tag)) value = parser.getText();
                else if (ev == XmlResourceParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) map.put(key, value == null ? "" : value);
                    if ("entry".equals(parser.getName())) key = value = null;
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "defaults not read", e);
            return Tasks.forException(e);
        }
        defaults = map;
        return Tasks.forResult(null);
    }

    /** Reads the values from the URL into the fetched layer; listeners hear of a change. */
    public Task<Void> fetch() {
        // Each call goes to the URL, whereas the SDK serves cached values while the last fetch is
        // younger than the minimum fetch interval (12 hours by default).
        return Tasks.call(executor, () -> {
            if (fetchNow()) for (ConfigUpdateListener l : listeners) l.onTasksComplete();
            return null;
        });
    }

    /**
     * The interval is ignored here; the SDK skips the backend call when its cached values are
     * younger than this interval.
     */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return fetch();
    }

    /** Makes the fetched values current; true when there were fetched values to activate. */
    public Task<Boolean> activate() {
        return Tasks.call(executor, this::activateNow);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(executor, () -> {
            fetchNow();
            return activateNow();
        });
    }

    /**
     * Listeners hear only from fetch(), and only when the fetched values differ from the active
     * ones; fetchAndActivate never calls them and nothing is returned, whereas the SDK returns a
     * ConfigUpdateListenerRegistration and calls onUpdate from a real-time connection.
     */
    public void addOnConfigUpdateListener(ConfigUpdateListener listener) {
        listeners.add(listener);
    }

    public String getString(String key) {
        String value = active.get(key);
        if (value == null) value = defaults.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        String value = getString(key);
        if (TRUE.matcher(value).matches()) return true;
        if (!FALSE.matcher(value).matches()) Log.w(TAG, key + " is not a boolean: " + value);
        return false;
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /** true when the fetched values differ from the active ones. */
    private boolean fetchNow() throws Exception {
        String url = System.getProperty(URL_PROPERTY, "");
        if (url.isEmpty()) return false;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(10_000);
        try (InputStream in = connection.getInputStream()) {
            if (connection.getResponseCode() != 200) throw new ConfigException("fetch failed: HTTP " + connection.getResponseCode());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            fetched = map;
            return !map.equals(active);
        } finally {
            connection.disconnect();
        }
    }

    private boolean activateNow() {
        Map<String, String> map = fetched;
        if (map == null) return false;
        active = map;
        fetched = null;
        return true;
    }

    private static android.app.Application application() throws Exception {
        return (android.app.Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
}
