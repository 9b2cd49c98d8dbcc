/*
 * Shows a non-cancelable dialog over an otherwise empty, screenshot-protected screen, choosing
 * between a VPN warning and an app update prompt. The check runs on every resume and every window
 * focus change, and blockingDialog stops a second dialog from opening while one is showing. When
 * shouldShowUpdateDialog returns true, the VPN warning appears only if a VPN is active; when it
 * returns false, the update dialog is built from remote JSON. Back finishes the whole task
 * affinity.
 */
package feed.reader.app.ui.activities;

import static app.util.AppUtils.getAppPackageName;
import static app.util.AppUtils.isVpnActive;
import static app.util.AppUtils.overrideFadeTransition;
import static app.util.AppUtils.shouldShowUpdateDialog;

import config.RemoteConfig;

import helpers.ConfigHelper;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import feed.reader.app.R;
import feed.reader.app.model.AppUpdate;

import app.ui.listeners.CopyTextLongClickListener;
import app.ui.listeners.DismissAndExitClickListener;
import app.ui.listeners.ShareTextClickListener;

public class NoneActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAGS = View.SYSTEM_UI_FLAG_VISIBLE;

    private Dialog blockingDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_none);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public final void onResume() {
        super.onResume();
        showBlockingDialog();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        showBlockingDialog();
    }

    public final void showBlockingDialog() {
        try {
            // Returning early while a dialog is showing keeps the repeated resume and focus calls
            // from stacking dialogs.
            if (blockingDialog != null && blockingDialog.isShowing()) {
                return;
            }
            if (shouldShowUpdateDialog(this)) {
                // With shouldShowUpdateDialog true and no active VPN, no dialog is shown.
                if (isVpnActive(this)) {
                    Dialog vpnDialog = new Dialog(this, R.style.AppCompatDialogStyle);
                    vpnDialog.setCancelable(false);
                    vpnDialog.setContentView(R.layout.dialog_cancel_warning);
                    vpnDialog.getWindow().getAttributes().windowAnimations = R.style.custom_dialog_trans_up;
                    Button actionContinue = vpnDialog.findViewById(R.id.action_retry);
                    actionContinue.setOnClickListener(new ConfigHelper(7, this));
                    vpnDialog.show();
                    blockingDialog = vpnDialog;
                }
            } else {
                showUpdateDialog();
            }
        } catch (Exception ignore) {
        }
    }

    public final void showUpdateDialog() {
        String jsonData = RemoteConfig.getInstance().getString("app_new_update_dialog_json");
        // An empty remote value shows nothing; malformed JSON throws from Gson, which the catch in
        // showBlockingDialog swallows.
        if (!TextUtils.isEmpty(jsonData)) {
            AppUpdate model = new Gson().fromJson(jsonData, TypeToken.get(AppUpdate.class));
            if (!shouldShowUpdateDialog(this)) {
                String title = getString(R.string.action_new_update_title);
                String message = getString(R.string.action_new_update_message);
                String positiveBtn = getString(R.string.action_new_update_text_btn);
                // An empty url in the JSON falls back to a market details link for this app's
                // package.
                String url = !TextUtils.isEmpty(model.url) ? model.url : "market://details?id=".concat(getAppPackageName());
                // Show the update dialog.
                Dialog updateDialog = new Dialog(this, R.style.AppCompatDialogStyle);
                updateDialog.setCancelable(false);
                updateDialog.setContentView(R.layout.dialog_update);
                updateDialog.getWindow().getAttributes().windowAnimations = R.style.custom_dialog_trans_up;
                TextView titleText = updateDialog.findViewById(R.id.dialog_title);
                TextView messageText = updateDialog.findViewById(R.id.dialog_message);
                Button dismissBtn = updateDialog.findViewById(R.id.action_negative);
                Button actionUpdate = updateDialog.findViewById(R.id.action_positive);
                titleText.setText(title);
                messageText.setText(message);
                actionUpdate.setText(positiveBtn);
                // Dismiss and update each get a click handler, and both buttons copy their text on
                // long press with codes 0 and 1.
                dismissBtn.setOnClickListener(new DismissAndExitClickListener(this, updateDialog));
                dismissBtn.setOnLongClickListener(new CopyTextLongClickListener(this, dismissBtn, 0));
                actionUpdate.setOnLongClickListener(new CopyTextLongClickListener(this, actionUpdate, 1));
                actionUpdate.setOnClickListener(new ShareTextClickListener(this, updateDialog, url));
                updateDialog.show();
                blockingDialog = updateDialog;
            }
        }
    }

    @Override
    public final void onBackPressed() {
        try {
            // Exiting the app.
            finishAffinity();
        } catch (Exception ignore) {
            super.onBackPressed();
        }
        overrideFadeTransition(this);
    }
}
