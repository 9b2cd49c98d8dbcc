/*
 * Acts on a settings preference click according to the kind fixed at construction, using the
 * fragment's context and the stored argument. Kind 0 hands AppUtils.sendEmail a text built from
 * the feedback and app name strings together with the argument. Kinds 1 to 6 pass the argument to
 * AppUtils.openInBrowser unchanged. Every other kind, negative values included, opens the argument
 * appended to the YouTube channel address prefix. Each path returns true, so the click is always
 * reported as handled.
 */
package app.ui.listeners;

import app.util.AppUtils;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import feed.reader.app.ui.activities.SettingsActivity;
import feed.reader.app.R;

/**
 * Preference click handler: kind 0 sends feedback by e-mail, kind 7 and above opens a YouTube
 * channel, the others open the given link.
 */
public final class PreferenceClickListener implements Preference.OnPreferenceClickListener {

    public final int kind;

    public final SettingsActivity.SettingsFragment fragment;

    public final String argument;

    public PreferenceClickListener(SettingsActivity.SettingsFragment fragment, String argument, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.argument = argument;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        int preferenceClickListener = this.kind;
        SettingsActivity.SettingsFragment fragment = this.fragment;
        String str = this.argument;
        switch (preferenceClickListener) {
            case 0:
                // With strings "Feedback" and "Reader" the built text is "Feedback — Reader
                // (com.example.feedreader)".
                StringBuilder sb = new StringBuilder();
                Fragment fragmentActivity = fragment;
                sb.append(fragmentActivity.getString(R.string.feedback));
                sb.append(" — ");
                sb.append(fragmentActivity.getString(R.string.app_name));
                sb.append(" (com.example.feedreader)");
                AppUtils.sendEmail(fragmentActivity.requireContext(), sb.toString(), null, str);
                return true;
            // Kinds 1 through 6 run identical code, so their numbers only matter for telling
            // callers apart.
            case 1:
                AppUtils.openInBrowser(fragment.requireContext(), str);
                return true;
            case 2:
                AppUtils.openInBrowser(fragment.requireContext(), str);
                return true;
            case 3:
                AppUtils.openInBrowser(fragment.requireContext(), str);
                return true;
            case 4:
                AppUtils.openInBrowser(fragment.requireContext(), str);
                return true;
            case 5:
                AppUtils.openInBrowser(fragment.requireContext(), str);
                return true;
            case 6:
                AppUtils.openInBrowser(fragment.requireContext(), str);
                return true;
            // Only the part after the fixed channel prefix comes from the argument, so the
            // argument must not repeat that prefix.
            default:
                AppUtils.openInBrowser(fragment.requireContext(), "https://www.youtube.com/channel/".concat(str));
                return true;
        }
    }
}
