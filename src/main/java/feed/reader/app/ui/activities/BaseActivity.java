/*
 * Shared base of the app's screens, with helpers that end the task, return to the start screen
 * from an externally opened screen and expose the support fragment manager. Each helper acts on
 * the activity passed in, which need not be this one.
 */
package feed.reader.app.ui.activities;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import feed.reader.app.StartActivity;

/**
 * Base of the app's screens.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Closes every screen of the app's task.
     */
    public void exitApp(Activity activity) {
        activity.finishAffinity();
    }

    /**
     * Used when a screen was opened from outside the app (a notification or a link): back goes
     * to the start screen, which routes to the home screen, and this screen closes.
     */
    public void navigateHome(Activity activity) {
        Intent intent = new Intent(activity, StartActivity.class);
        // CLEAR_TOP removes any screens above an existing start screen instead of stacking a new
        // one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public FragmentManager getFragmentManagerCompat() {
        return getSupportFragmentManager();
    }
}
