/*
 * Hosts the top-level tabs of entries. After its view is built, it attaches a tab-selected
 * callback and starts a category load on a background thread, provided the fragment is still
 * attached. A preference listener is registered on each resume and removed when the view is
 * destroyed, and the activity's app bar is expanded on every start. Through the activity menu the
 * user can open search and cycle through four entry layout types. The layout icon follows the
 * stored type, and remote flags decide whether the search and layout items are shown. The same
 * remote flag as the pager screen can widen ViewPager2's drag threshold by reflection.
 */
package app.ui.entries;

import app.util.AppUtils;

import android.content.Intent;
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

import feed.reader.app.R;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.feed.EntrySearchActivity;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.adapter.ActionCallback;
import app.adapter.PrefChangeDispatcher;
import app.exec.BackgroundTask;
import app.tasks.WeakContextHolder;
import app.ui.base.BaseFragment;
import androidx.core.view.MenuProvider;
import config.RemoteConfig;

/**
 * Host fragment for the top-level tab navigation.
 *
 * <p>Ownership: owns the direct UI widgets inside this screen and reacts to tab or preference changes.</p>
 *
 * <p>Ownership: owns tab layout wiring and reflective recycler-view sensitivity tweaks for ViewPager2.</p>
 */
public class FeedTabsFragment extends BaseFragment implements MenuProvider {

  public ViewPager2 viewPager;
  public TabLayout tabLayout;
  /**
   * These are built once per fragment instance, so the very same object can be registered in
   * onResume and unregistered in onDestroyView.
   */
  public final PrefChangeDispatcher settingsListener = new PrefChangeDispatcher(13, this);
  /**
   * The same instance is added to the tab strip in onViewCreated and removed in onDestroyView,
   * which lets removal find it.
   */
  public final ActionCallback tabSelectedListener = new ActionCallback(1, this);

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_feed_tabs, container, false);
    viewPager = v.findViewById(R.id.view_pager);
    tabLayout = v.findViewById(R.id.tab_layout);

    return v;
  }

  @Override
  public final void onDestroyView() {
    // tabLayout is set to null after the listener is removed, so a second pass here skips the
    // removal.
    if (tabLayout != null) {
      tabLayout.removeOnTabSelectedListener(tabSelectedListener);
      tabLayout = null;
    }
    // The unregistering happens before super.onDestroyView, while requireContext can still return
    // the context.
    AppUtils.unregisterPreferenceListener(requireContext(), settingsListener);
    super.onDestroyView();
  }

  @Override
  public final void onResume() {
    super.onResume();
    // This runs on every resume, which may happen several times during one view lifetime. It is
    // paired only with the removal in onDestroyView.
    AppUtils.registerPreferenceListener(requireContext(), settingsListener);
  }

  @Override
  public final void onStart() {
    super.onStart();
    // The cast assumes the host is MainActivity, and any other host throws ClassCastException. The
    // bar is expanded with animation each time the fragment starts.
    AppBarLayout appBarLayout = ((MainActivity) requireActivity()).appBarLayout;
    if (appBarLayout != null) {
      appBarLayout.setExpanded(true, true);
    }
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    String theme = AppUtils.getThemeName(requireContext());
    boolean isLight = theme.equals("LIGHT");
    view.findViewById(R.id.app_bar_layout).setVisibility(isLight ? View.VISIBLE : View.GONE);
    // Reduce ViewPager2 drag sensitivity
    if (RemoteConfig.getInstance().getBoolean("is_reduce_vp_drag_sensitivity")) {
      // Private fields of ViewPager2 and RecyclerView are read here. Any failure, such as a
      // missing field or a wrong type, is caught and the default threshold is kept.
      try {
        // Access the internal RecyclerView field
        Field recyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
        recyclerViewField.setAccessible(true);
        RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(viewPager);

        // Increase the touch slop fourfold
        Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
        touchSlopField.setAccessible(true);
        int touchSlop = (int) touchSlopField.get(recyclerView);
        // For example, a slop of 8 pixels becomes 32 before a horizontal drag turns pages.
        touchSlopField.set(recyclerView, touchSlop * 4);
      } catch (Exception e) {
        // Reflection failed; keep the default sensitivity
      }
    }

    // The callback is attached before the categories load, so a tab selected from the loaded data
    // reaches it.
    tabLayout.addOnTabSelectedListener(tabSelectedListener);
    loadCategories();

    // Attach this fragment's menu to the activity for the view's lifetime
    requireActivity().addMenuProvider(this, getViewLifecycleOwner());
  }

  @Override
  public final void onCreateMenu(Menu menu, MenuInflater inflater) {
  }

  // Handle action bar item clicks here.
  @Override
  public final boolean onMenuItemSelected(MenuItem item) {
    int id = item.getItemId();
    // Unlike the pager screen, this search intent carries no arguments bundle.
    if (id == R.id.action_search) {
      Intent intent = new Intent();
      intent.setClass(requireContext(), EntrySearchActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      startActivity(intent);
      return true;
    }
    if (id == R.id.action_layout) {
      /* Change layout types */
      String currLayoutType = AppUtils.getEntryLayoutType(requireContext());
      // The cycle runs compact, then staggered grid, then grid, then large, then back to compact.
      // For example, "layout_type_grid" is saved as "layout_type_large". An unknown value is left
      // as it is, but the click is still reported as handled.
      if ("layout_type_compact".equals(currLayoutType)) {
        AppUtils.setEntryLayoutType(requireContext(), "layout_type_staggered_grid");
      } else if ("layout_type_staggered_grid".equals(currLayoutType)) {
        AppUtils.setEntryLayoutType(requireContext(), "layout_type_grid");
      } else if ("layout_type_grid".equals(currLayoutType)) {
        AppUtils.setEntryLayoutType(requireContext(), "layout_type_large");
      } else if ("layout_type_large".equals(currLayoutType)) {
        AppUtils.setEntryLayoutType(requireContext(), "layout_type_compact");
      }
      return true;
    }
    return false;
  }

  @Override
  public final void onPrepareMenu(Menu menu) {
    // Hide search option based on feature flag
    MenuItem searchItem = menu.findItem(R.id.action_search);
    // A missing search item is skipped. Otherwise its visibility follows the
    // "is_show_feed_search_button" remote flag on every menu preparation.
    if (searchItem != null) {
      RemoteConfig config = RemoteConfig.getInstance();
      boolean showSearch = config.getBoolean("is_show_feed_search_button");
      searchItem.setVisible(showSearch);
    }

    MenuItem layoutItem = menu.findItem(R.id.action_layout);
    if (layoutItem != null) {
      String layoutType = AppUtils.getEntryLayoutType(requireContext());
      // The icon shows the stored type. An unknown type keeps whatever icon the item already had,
      // but the item is still tinted and its visibility is still set.
      if ("layout_type_compact".equals(layoutType)) {
        layoutItem.setIcon(R.drawable.ic_layout_compact);
      } else if ("layout_type_staggered_grid".equals(layoutType)) {
        layoutItem.setIcon(R.drawable.ic_layout_staggered);
      } else if ("layout_type_grid".equals(layoutType)) {
        layoutItem.setIcon(R.drawable.ic_layout_grid);
      } else if ("layout_type_large".equals(layoutType)) {
        layoutItem.setIcon(R.drawable.ic_layout_large);
      }
      AppUtils.tintMenuItem(requireContext(), layoutItem);
      boolean isEnableLayoutToggle = RemoteConfig.getInstance().getBoolean("is_enable_layout_toggle");
      // The layout toggle is shown only when "is_enable_layout_toggle" is true, whatever the
      // stored type is.
      layoutItem.setVisible(isEnableLayoutToggle);
    }
  }

  /**
   * The fragment is wrapped in a WeakContextHolder, and the fragment passed to the task is read
   * back from that holder instead of from this.
   */
  public final void loadCategories() {
    WeakContextHolder weakContextHolder = new WeakContextHolder(this);
    try {
      FeedTabsFragment f = (FeedTabsFragment) weakContextHolder.reference.get();
      // Starts the load only while the fragment is attached and not being removed, so a detached
      // fragment never schedules work.
      if ((f != null) && f.isAdded() && (!f.isRemoving())) {
        // The load runs as a BackgroundTask on a new single-thread executor. The task receives
        // both the holder and the fragment.
        Executor executor = Executors.newSingleThreadExecutor();
        Executors.newFixedThreadPool(3);
        new Handler(Looper.getMainLooper());
        executor.execute(new BackgroundTask(weakContextHolder, 22, f));
      }
    } catch (Exception ignored) {
    }
  }
}
