/*
 * Shows a bottom sheet of share targets and a report row, reading its texts from the arguments
 * Bundle. Each row gets a ShareClickListener with its index. A share first runs TaskRunnable 9 on
 * a background thread, and the two-argument share then posts ShareRunnable 0 to the main thread
 * using shortUrl when it is set. buildHeaders and buildFormBody prepare the shortener request by
 * putting the encoded link wherever LONG_X_URL appears.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;
import java.util.concurrent.Executors;

import app.task2.TaskRunnable;
import feed.reader.app.R;
import feed.reader.app.model.template.FormBodyParam;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.RequestBody;
import sharing.ShareTarget;

/**
 * The share and report sheet. Its arguments come from AppUtils.createShareBundle (plus
 * show_report_button, videoId); a chosen target first goes through the link shortener
 * (task2.TaskRunnable), then ShareRunnable shares the (possibly shortened) link.
 */
public class ReportDialogFragment extends BottomSheetDialogFragment {
    public static final String TAG = "ReportDialogFragment";
    // The tag under the names the callers use.
    public final String dialogTag = TAG, mTag = TAG, tag = TAG, x = TAG;

    public Bundle payload;
    public Dialog dialog;
    public Dialog shareDialog;
    /**
     * readPayload fills all of these except shortUrl, which this class only reads.
     */
    public String label, title, link, url, videoId, shortUrl;

    public ReportDialogFragment() {
    }

    public static ReportDialogFragment newInstance(Bundle args) {
        ReportDialogFragment fragment = new ReportDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the sheet was created without arguments, so instances should
        // come from newInstance.
        readPayload(requireArguments());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both fields hold the dialog built by the base sheet, so they refer to the same object.
        dialog = super.onCreateDialog(savedInstanceState);
        shareDialog = dialog;
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share_report, container, false);
        ((TextView) view.findViewById(R.id.share_sheet_label)).setText(payload.getString("label"));
        // The index of each row in this array becomes the kind given to its ShareClickListener, so
        // the order must stay in step with that listener. For example, index 6 is the report row.
        int[] rows = {R.id.share_sheet_whatsapp, R.id.share_sheet_facebook, R.id.share_sheet_telegram,
                R.id.share_sheet_twitter, R.id.share_sheet_sms, R.id.share_sheet_copy, R.id.share_sheet_report,
                R.id.share_sheet_more};
        for (int i = 0; i < rows.length; i++) {
            view.findViewById(rows[i]).setOnClickListener(new ShareClickListener(this, i));
        }
        // The report row is shown unless the arguments set show_report_button to false, and a
        // missing key counts as true.
        if (!payload.getBoolean("show_report_button", true)) {
            view.findViewById(R.id.share_sheet_report).setVisibility(View.GONE);
        }
        return view;
    }

    private void readPayload(Bundle bundle) {
        payload = bundle;
        // label is taken from post_id, while the visible label text comes from the label key.
        // title and link default to empty strings, and url and videoId default to null.
        label = bundle.getString("post_id");
        title = bundle.getString("title", "");
        link = bundle.getString("shareBody", "");
        url = bundle.getString("b_url");
        videoId = bundle.getString("videoId");
    }

    /**
     * Shares to the target after trying the link shortener, off the main thread.
     */
    public void share(FragmentActivity activity, Bundle bundle, ShareTarget target) {
        // The fields are read again from the given bundle, so a share made without the sheet works
        // from that bundle's values.
        readPayload(bundle);
        Executors.newSingleThreadExecutor().execute(new TaskRunnable(this, bundle, activity, target, 9));
    }

    /**
     * Shares now on the main thread, with the short link when the shortener gave one.
     */
    public void share(FragmentActivity activity, ShareTarget target) {
        // A null or empty shortUrl keeps the original link. For example, when shortUrl is null,
        // link stays as the shareBody value.
        if (!TextUtils.isEmpty(shortUrl)) {
            link = shortUrl;
        }
        // Posting to the UI thread lets this method be called from the shortener's background
        // thread.
        activity.runOnUiThread(new ShareRunnable(this, activity, target, 0));
    }

    /**
     * Shares straight to one target without showing the sheet (the detail screens' share row).
     */
    public void showShare(Activity activity, Bundle bundle, ShareTarget target) {
        // The cast requires a FragmentActivity, and any other Activity throws ClassCastException.
        share((FragmentActivity) activity, bundle, target);
    }

    /**
     * The shortener's "Name: value" headers, with LONG_X_URL replaced by the link.
     */
    public static Headers buildHeaders(String urlEncoded, List<String> headers) {
        Headers.Builder builder = new Headers.Builder();
        if (headers != null) {
            for (String header : headers) {
                // Entries that are empty or have no colon are skipped. The rest go to
                // Headers.Builder.add, which splits each one at its first colon. For example,
                // "X-Url: LONG_X_URL" with the link abc gives the header X-Url with the value abc.
                if (!TextUtils.isEmpty(header) && header.contains(":")) {
                    builder.add(header.replace("LONG_X_URL", urlEncoded));
                }
            }
        }
        return builder.build();
    }

    /**
     * The shortener's form body, with LONG_X_URL in the values replaced by the link.
     */
    public static RequestBody buildFormBody(String urlEncoded, List<FormBodyParam> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (FormBodyParam param : params) {
            // A null value becomes an empty field. params is iterated directly, so unlike headers
            // it must not be null.
            builder.add(param.name, param.value == null ? "" : param.value.replace("LONG_X_URL", urlEncoded));
        }
        return builder.build();
    }
}
