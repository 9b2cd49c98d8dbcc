/*
 * Hosts a tabbed ViewPager2 screen whose module data is reloaded whenever the
 * "module_mav_json_version" preference differs from the version this fragment last saw. onCreate
 * reads that version and onActivityCreated restores it from saved state. onViewCreated wires the
 * tabs, may enlarge the pager's touch slop, schedules a one-time worker, then loads the data.
 * onResume repeats the version check after re-registering the preference listener, which
 * onDestroyView removes. reloadModuleJson hands the loading to a CategoryLoader on a background
 * executor, but only while the fragment is still attached.
 */
package app.adapter;

import app.dispatch.PrefsNameHelper;

import app.util.BackgroundTaskHolder;
import app.util.AppUtils;

import androidx.core.view.MenuProvider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import feed.reader.app.R;
import feed.reader.app.service.modules.youtube.YoutubeKindDetailWorker;
import feed.reader.app.ui.activities.MainActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

import dialogs.LegalDocsDialog;

import config.RemoteConfig;

import androidx.work.WorkManager;

import app.ui.base.BaseFragment;

public class MavModuleFragment extends BaseFragment implements MenuProvider
{
	public static final int MODE_DEFAULT = 0;
	public ViewPager2 viewPager;
	public TabLayout tabLayout;
	public String mavJsonVersion;
	public MenuItem selectedMenuItem = null;
	/**
	 * Registered in onResume and unregistered in onDestroyView, so it is attached only while the
	 * view exists.
	 */
	public final PrefChangeDispatcher preferenceListener = new PrefChangeDispatcher(0, this);
	public final ActionCallback tabSelectedListener = new ActionCallback(0, this);

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mavJsonVersion = AppUtils.getPreferences(getContext()).getString("module_mav_json_version", "");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.mav_recycler, container, false);
	}

	@Override
	public final void onDestroyView()
	{
		// Removing the listener and clearing the field lets a later onViewCreated attach it again
		// to the new TabLayout.
		if (tabLayout != null) {
			tabLayout.removeOnTabSelectedListener(tabSelectedListener);
			tabLayout = null;
		}
		AppUtils.unregisterPreferenceListener(getContext(), preferenceListener);
		super.onDestroyView();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		AppUtils.registerPreferenceListener(getContext(), preferenceListener);

		Context context = getContext();
		// Analytics failures are caught so that the version check below still runs.
		try {
			FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "MAV_MODULE");
			bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "f");
			mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
		} catch (Exception e) {
		}

		// reload module if it was changed meanwhile
		if (mavJsonVersion != null) {
			// For example, if the stored version is "" and the preference now reads "3", the field
			// becomes "3" and the data is reloaded once; equal strings skip the reload.
			String v = AppUtils.getPreferences(getContext()).getString("module_mav_json_version", "");
			if (!v.equals(mavJsonVersion)) {
				mavJsonVersion = v;
				reloadModuleJson();
			}
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		// Restored in onActivityCreated, so a recreated fragment compares against the version it
		// had already loaded rather than the value read freshly in onCreate.
		outState.putString("module_mav_json_version", mavJsonVersion);
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		// Assumes the host activity is MainActivity; the app bar is expanded again so the next
		// screen does not open with it collapsed.
		AppBarLayout appBarLayout = ((MainActivity) getActivity()).appBarLayout;
		if (appBarLayout != null) {
			appBarLayout.setExpanded(true, true);
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		viewPager = view.findViewById(R.id.catPager);
		tabLayout = view.findViewById(R.id.tabs);
		boolean isLightTheme = AppUtils.getThemeName(getContext()).equals("LIGHT");
		view.findViewById(R.id.tabsDivider).setVisibility(isLightTheme ? View.VISIBLE : View.GONE);

		if (RemoteConfig.getInstance().getBoolean("is_reduce_vp_drag_sensitivity")) {
			// Reduce drag sensitivity of ViewPager2
			try {
				// Reads the pager's inner RecyclerView by field name and multiplies its touch slop
				// by four, so a slop of 8 px becomes 32 px and a swipe must travel farther before
				// a page change starts. Any reflection failure leaves the default slop in place.
				Field recyclerViewField = ViewPager2.class.getDeclaredField("j");
				recyclerViewField.setAccessible(true);
				RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(viewPager);
				Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
				touchSlopField.setAccessible(true);
				int touchSlop = (int) touchSlopField.get(recyclerView);
				touchSlopField.set(recyclerView, touchSlop * 4);
			} catch (Exception e) {
			}
		}

		tabLayout.addOnTabSelectedListener(tabSelectedListener);

		Context context = getContext();
		SharedPreferences prefs = context.getSharedPreferences(PrefsNameHelper.getPrefsName(context), Context.MODE_PRIVATE);
		// The flag is set before the work is enqueued, so a later view creation does not schedule
		// it again.
		if (! prefs.getBoolean("is_youtube_kinds_updated", false)) {
			AppUtils.getPreferences(getContext()).edit().putBoolean("is_youtube_kinds_updated", true).apply();
			// schedule the one-time YouTube kinds update worker
			Context workContext = getContext();
			LinkedHashMap map = new LinkedHashMap<>();
			Data inputData = new Data.Builder().putAll(map).build();
			OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(YoutubeKindDetailWorker.class);
			requestBuilder.setInputData(inputData);
			OneTimeWorkRequest request = (OneTimeWorkRequest) requestBuilder.build();
			// KEEP leaves any pending or running "kind_update_work" untouched and drops this new
			// request.
			WorkManager.getInstance(workContext)
				.enqueueUniqueWork("kind_update_work", ExistingWorkPolicy.KEEP, request);
		}

		// Runs after the tab listener is attached, so tabs built by the load are seen by that
		// listener.
		reloadModuleJson();
		// Binding to the view lifecycle removes the menu provider when the view is destroyed.
		getActivity().addMenuProvider(this, getViewLifecycleOwner());
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			mavJsonVersion = savedInstanceState.getString("module_mav_json_version");
		}
	}

	// region Menu

	@Override
	public final void onCreateMenu(Menu menu, MenuInflater inflater)
	{
		// no op
	}

	@Override
	public final void onPrepareMenu(Menu menu)
	{
		// hide sort options
		MenuItem itemSort = menu.findItem(R.id.menuSort);
		if (itemSort != null) {
			// findItem returns null when the menu has no sort entry, hence the check.
			itemSort.setVisible(false);
		}
	}

	@Override
	public final boolean onMenuItemSelected(MenuItem item)
	{
		// Handle item selection
		if (item.getItemId() == R.id.menuAboutPrivacy) {
			LegalDocsDialog.newInstance(false).show(getChildFragmentManager(), "legalDocsFragment");
			return true;
		}

		selectedMenuItem = item;
		MainActivity mainActivity = (MainActivity) getActivity();
		// With search open, the tap only closes the search and is not handled further;
		// selectedMenuItem stays set on this path.
		if (mainActivity.isSearchOpen()) {
			mainActivity.closeSearch(getActivity());
			return false;
		}

		if (selectedMenuItem.getItemId() == R.id.menuSearchYoutube) {
			Bundle bundle = new Bundle();
			// open search page
			AppUtils.openYoutubeSearch(getActivity(), bundle);
		}
		selectedMenuItem = null;

		// Returning false lets other menu handlers process every item except the privacy entry.
		return false;
	}

	// endregion

	public final void reloadModuleJson()
	{
		BackgroundTaskHolder taskRunner = new BackgroundTaskHolder(this);
		try {
			MavModuleFragment fragment = (MavModuleFragment) ((WeakReference) taskRunner.getTarget()).get();
			// The fragment is reached through the holder's weak reference, and the load is skipped
			// once it has been removed or detached.
			if (fragment == null || ! fragment.isAdded() || fragment.detached) {
				return;
			}

			// Each reload creates its own single-thread executor, so calls from onViewCreated and
			// onResume each get a separate one.
			Executor executor = Executors.newSingleThreadExecutor();
			Executors.newFixedThreadPool(3);
			new Handler(Looper.getMainLooper());

			// load the module categories in the background
			executor.execute(new CategoryLoader(taskRunner, 0, fragment));
		} catch (Exception e) {
			// ignore failures while scheduling the reload
		}
	}
}
