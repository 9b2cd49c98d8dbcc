/*
 * Checks that the settings screen writes the preferences the app reads and that home recreates
 * itself in a newly picked theme. A MainActivity is built first and kept by its controller. The
 * settings fragment's notification switch and theme picker are then clicked. Finally the
 * preference values, the picker's dismissal and the new home instance's theme are checked.
 */
package feed.reader.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.util.AppUtils;
import feed.reader.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The settings write what the app reads: the notification switch, and the theme picked, which home recreates in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SettingsActivityTest {

    /**
     * Depth-first search returning the first GridView in the tree, or null when there is none.
     */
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
    public void switchAndThemePickerWriteTheReadPreferencesAndHomeRecreatesInTheTheme() {
        // A test WorkManager is initialized before MainActivity is built.
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication());
        // The controller is kept so home.get() shows whether home was replaced after the theme
        // change.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity before = home.get();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        SettingsActivity.SettingsFragment settings = (SettingsActivity.SettingsFragment) fm.getFragments().get(0);
        settings.findPreference("app_notifications").performClick();
        // The read defaults to true, so false proves the click wrote the switched-off value.
        assertFalse(AppUtils.getPreferences(activity).getBoolean("app_notifications", true));

        settings.findPreference("theme_app").performClick();
        // Running the pending transactions adds the picker dialog fragment, so it can be found by
        // its "themePicker" tag.
        fm.executePendingTransactions();
        DialogFragment picker = (DialogFragment) fm.findFragmentByTag("themePicker");
        GridView grid = findGrid(picker.getDialog().getWindow().getDecorView());
        assertEquals(24, grid.getAdapter().getCount());
        // Position 3 of the 24 themes maps to the name "RED" and to the AppTheme_Red style checked
        // below.
        grid.performItemClick(null, 3, 3);
        // Idling lets the dismissal and home's recreation run before the asserts.
        ShadowLooper.idleMainLooper();
        assertEquals("RED", AppUtils.getThemeName(activity));
        assertNull(picker.getDialog());
        // A different instance proves home was recreated rather than restyled in place.
        assertNotSame(before, home.get());
        assertEquals(R.style.AppTheme_Red, (int) shadowOf(home.get()).callGetThemeResId());
    }
}
