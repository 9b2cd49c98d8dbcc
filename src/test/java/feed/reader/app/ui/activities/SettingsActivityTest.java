package feed.reader.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The settings write what the app reads: the notification switch, and the theme picked. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SettingsActivityTest {

    private static GridView findGrid(View view) {
        if (view instanceof GridView) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) return grid;
            }
        }
        return null;
    }

    @Test
    public void switchAndThemePickerWriteTheReadPreferences() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        SettingsActivity.SettingsFragment settings = (SettingsActivity.SettingsFragment) fm.getFragments().get(0);
        settings.findPreference("app_notifications").performClick();
        assertFalse(AppUtils.getPreferences(activity).getBoolean("app_notifications", true));

        settings.findPreference("theme_app").performClick();
        fm.executePendingTransactions();
        DialogFragment picker = (DialogFragment) fm.findFragmentByTag("themePicker");
        GridView grid = findGrid(picker.getDialog().getWindow().getDecorView());
        assertEquals(24, grid.getAdapter().getCount());
        grid.performItemClick(null, 3, 3);
        ShadowLooper.idleMainLooper();
        assertEquals("RED", AppUtils.getThemeName(activity));
        assertNull(picker.getDialog());
    }
}
