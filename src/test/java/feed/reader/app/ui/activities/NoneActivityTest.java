/*
 * Tests the gate activity's two dialogs, chosen by the update JSON placed in the remote-config
 * defaults before the activity is built. An update JSON with is_install shows the forced-update
 * dialog. An empty JSON on a VPN network shows the VPN warning instead. Each test builds the
 * activity through resume with open() and then works the latest dialog's buttons.
 */
package feed.reader.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.TextView;

import config.RemoteConfig;
import feed.reader.app.R;
import feed.reader.app.StartActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/** The gate shows the forced-update dialog when an update is demanded, else the VPN warning. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NoneActivityTest {

    /**
     * The default must be set before the build, because the dialog is chosen while the activity
     * starts up.
     */
    private NoneActivity open(String updateJson) {
        RemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("app_new_update_dialog_json", updateJson));
        return Robolectric.buildActivity(NoneActivity.class).setup().get();
    }

    @Test
    public void demandedUpdateShowsUpdateDialog() {
        NoneActivity activity = open("{\"is_install\":true,\"url\":\"http://127.0.0.1/update\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.action_new_update_title), ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // A long press only shows a toast with the button's text; a plain click then starts a view
        // intent on the JSON's url, and the negative button finishes the gate.
        dialog.findViewById(R.id.action_positive).performLongClick();
        assertEquals(activity.getString(R.string.action_new_update_text_btn), ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.action_positive).performClick();
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1/update", update.getDataString());
        dialog.findViewById(R.id.action_negative).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFocusChangeAfterTheResumeShowsNoSecondDialog() {
        // setup() has already resumed the activity and shown the dialog, so a later focus gain
        // must leave the count at one.
        open("{\"is_install\":true}").onWindowFocusChanged(true);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void vpnShowsWarningWhoseRetryStartsOver() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        // Marking the active network's capabilities as VPN is what selects the warning when the
        // update JSON is empty.
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), vpn);
        NoneActivity activity = open("");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The warning layout has no dialog_title view, which tells it apart from the update
        // dialog.
        assertNull(dialog.findViewById(R.id.dialog_title));
        dialog.findViewById(R.id.action_retry).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
