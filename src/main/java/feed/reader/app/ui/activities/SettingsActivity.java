/*
 * Shows a preference screen inflated from R.xml.settings as this activity's content and wires four
 * of its entries to click handlers. The theme entry opens a picker dialog. Feedback, website and
 * youtube_channel each get a PreferenceClickListener built from a remote config string and an int
 * argument.
 */
package feed.reader.app.ui.activities;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import app.dialog.ThemePickerDialog;
import app.ui.listeners.PreferenceClickListener;
import app.util.AppUtils;
import config.RemoteConfig;
import feed.reader.app.R;

/**
 * The settings screen: notification switches, theme, font size and entry layout, and the
 * feedback e-mail, website and YouTube channel links.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme style is applied before super.onCreate, ahead of any content being set.
        AppUtils.applyThemeStyle(this, false);
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_settings);
        // After recreation the restored fragment is kept, not replaced.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.settings, rootKey);
            RemoteConfig config = RemoteConfig.getInstance();
            // findPreference returns null for a key missing from R.xml.settings, so each of these
            // four keys must exist there or this line throws.
            findPreference("theme_app").setOnPreferenceClickListener(preference -> {
                new ThemePickerDialog().show(getParentFragmentManager(), "themePicker");
                return true;
            });
            findPreference("feedback").setOnPreferenceClickListener(
                    new PreferenceClickListener(this, config.getString("contact_email"), 0));
            findPreference("website").setOnPreferenceClickListener(
                    new PreferenceClickListener(this, config.getString("website_url"), 1));
            findPreference("youtube_channel").setOnPreferenceClickListener(
                    new PreferenceClickListener(this, config.getString("youtube_channel_id"), 7));
        }
    }
}
