/*
 * Shared observer for YoutubeSearchFragment's LiveData. Kind 0 hands paged results to the adapter,
 * kinds 1 and 2 read WorkInfo lists to drive a spinner, and kind 1 can fall back to loading the
 * web search page in the fragment's WebView. Nothing happens while the fragment has no view.
 */
package app.ui.fragments;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.work.WorkInfo;

import com.google.gson.Gson;

import config.RemoteConfig;

import feed.reader.app.model.youtube.YoutubeWebSearch;

import java.util.HashMap;
import java.util.List;

/**
 * YoutubeSearchFragment's observers: kind 0 the paged results, kind 1 the first-page search work
 * (a failure that asks for it loads the web search page, whose results the page's HTML gives),
 * kind 2 the load-more work.
 */
public final class SearchObserver implements Observer<Object> {
    public final YoutubeSearchFragment fragment;
    public final int kind;

    public SearchObserver(YoutubeSearchFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        if (fragment.getView() == null) return;
        if (kind == 0) {
            fragment.getResultsAdapter().differ.submitList((PagedList) value);
            return;
        }
        boolean running = false;
        WorkInfo failed = null;
        // Any unfinished WorkInfo means running; among the finished ones, the last FAILED entry in
        // the list is kept for the fallback check.
        for (WorkInfo info : (List<WorkInfo>) value) {
            if (!info.getState().isFinished()) running = true;
            else if (info.getState() == WorkInfo.State.FAILED) failed = info;
        }
        // Kind 1 drives the main loading spinner, and kind 2 drives the load-more spinner.
        View spinner = kind == 1 ? fragment.getLoadingSpinner() : fragment.loadMoreSpinner;
        if (spinner != null) spinner.setVisibility(running ? View.VISIBLE : View.GONE);
        if (kind == 1 && !running && failed != null && fragment.webView != null
                && failed.getOutputData().getBoolean("is_search_with_webview", false)) {
            YoutubeWebSearch config = new Gson().fromJson(
                    RemoteConfig.getInstance().getString("youtube_search_json"), YoutubeWebSearch.class);
            // The query is trimmed, each replaceChars string is removed and spaces are swapped for
            // replaceSpace: with replaceSpace "+", " cat videos " becomes "cat+videos".
            String query = fragment.getSearchQuery() == null ? "" : fragment.getSearchQuery().trim();
            if (config.replaceChars != null) {
                for (String c : config.replaceChars) query = query.replace(c, "");
            }
            if (!TextUtils.isEmpty(config.replaceSpace)) query = query.replace(" ", config.replaceSpace);
            HashMap<String, String> headers = YoutubeSearchFragment.parseKeyValueHeaders(config.headers);
            // Shown again because the page load and the parsing of its HTML still lie ahead, even
            // though the work has finished.
            if (spinner != null) spinner.setVisibility(View.VISIBLE);
            if (headers != null) fragment.webView.loadUrl(config.searchUrl + query, headers);
            else fragment.webView.loadUrl(config.searchUrl + query);
        }
    }
}
