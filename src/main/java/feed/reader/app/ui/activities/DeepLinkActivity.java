/*
 * Handles a VIEW intent: onCreate turns the static deepLinkOpened flag into isInAppLaunch and
 * hands the link to LinkHolder, and openFallback is the way out when resolving fails. Both static
 * flags are shared across the whole process, so deepLinkOpened must be set right before this
 * screen starts.
 */
package feed.reader.app.ui.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

import feed.reader.app.R;

import loaders.LinkHolder;

/**
 * Opens a shared link (VIEW intent): a spinner shows while LinkHolder resolves the page into an
 * entry, which then opens in the detail screen; YouTube links go to the player, other pages to the
 * browser.
 */
public class DeepLinkActivity extends AppCompatActivity {

    /** Set by the app's own web views just before they hand a link here. */
    public static boolean deepLinkOpened;
    /** The link being resolved came from inside the app, so its detail screen keeps Back in the app. */
    public static boolean isInAppLaunch;

    public View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_link);
        progressView = findViewById(R.id.progressView);
        isInAppLaunch = deepLinkOpened;
        // The flag is cleared at once so that a later link from outside the app is not taken for
        // an in-app one.
        deepLinkOpened = false;
        Uri data = getIntent().getData();
        // An intent without data has nothing to resolve, so the screen closes before LinkHolder
        // starts.
        if (data == null) {
            finish();
            return;
        }
        new LinkHolder(this, data.toString()).execute();
    }

    /** Opens the link outside the app when resolving it failed, and closes this screen. */
    public void openFallback(Activity activity) {
        Uri data = activity.getIntent().getData();
        if (data != null) {
            AppUtils.openCustomTab(activity, data.toString());
        }
        // The screen finishes even when the intent carried no link.
        activity.finish();
    }
}
