/*
 * Shows one list of entries for a feed, a category or the bookmarks inside a single-page
 * ViewPager2. It picks the list fragment class from the saved entry layout type and hands it this
 * fragment's own arguments bundle. The title chosen from those arguments goes to the activity's
 * action bar and to a tab mediator, though the tab strip stays hidden. A remote flag can raise the
 * pager's drag threshold through reflection. The fragment serves the activity menu while its view
 * lives: search opens EntrySearchActivity with the same arguments, and the layout item is hidden.
 */
package app.ui.entries;

import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import feed.reader.app.R;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.feed.EntrySearchActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.adapter.EntryAdapter;
import app.adapter.TabTitleFormatter;
import app.ui.base.BaseFragment;
import androidx.core.view.MenuProvider;
import config.RemoteConfig;

public class FeedPagerFragment extends BaseFragment implements MenuProvider {

  public ViewPager2 viewPager;
  public TabLayout tabLayout;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated with attachToRoot false because the fragment manager attaches the
    // returned view. The pager and tab strip are kept in fields for onViewCreated.
    View v = inflater.inflate(R.layout.fragment_feed_tabs, container, false);
    viewPager = v.findViewById(R.id.view_pager);
    tabLayout = v.findViewById(R.id.tab_layout);
    return v;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    String theme = AppUtils.getThemeName(requireContext());
    // Only a theme name of exactly "LIGHT" shows this screen's app bar. Every other name hides it.
    boolean isLight = theme.equals("LIGHT");
    view.findViewById(R.id.app_bar_layout).setVisibility(isLight ? View.VISIBLE : View.GONE);

    EntryAdapter adapter = new EntryAdapter(this);
    // The list fragment must be added to the adapter's list before the adapter is set on the
    // pager, so the page exists when the pager first binds.
    ArrayList fragmentList = (ArrayList) adapter.fragments;

    // requireArguments returns the arguments bundle that this fragment was given, and the code assumes it is
    // always present.
    Bundle b = requireArguments();
    // Flag to indicate if the entries fragment is opened for a category.
    boolean isCategory = b.getBoolean("is_category");
    if (isCategory) {
      // This key goes into the same bundle that is given to the child list fragment and later to
      // the search intent, so both of them see it.
      b.putBoolean("is_refresh_category", true);
    }
    String layoutType = AppUtils.getEntryLayoutType(requireContext());
    // "layout_type_large" and "layout_type_grid" both map to EntryListFragment.
    // "layout_type_staggered_grid" maps to EntryListFragment3. Any other value, including
    // "layout_type_compact" or a missing value, falls through to EntryListFragment2.
    if ("layout_type_large".equals(layoutType) || "layout_type_grid".equals(layoutType)) {
      BaseFragment f = new EntryListFragment();
      f.setArguments(b);
      fragmentList.add(f);
    } else if ("layout_type_staggered_grid".equals(layoutType)) {
      BaseFragment f = new EntryListFragment3();
      f.setArguments(b);
      fragmentList.add(f);
    } else {
      BaseFragment f = new EntryListFragment2();
      f.setArguments(b);
      fragmentList.add(f);
    }
    List<String> titleList = new ArrayList<>();
    String title = "";

    // getInt returns 0 when the key is absent, so a bundle without "position" is never treated as
    // the bookmarks view.
    Integer position = b.getInt("position");
    boolean isArchive = position.equals(2);
    // Position 2 wins over the category flag, and the category flag wins over the feed title. For
    // example, position 2 with is_category true still shows the bookmarks text.
    if (isArchive) {
      title = getString(R.string.text_bookmarks);
    } else if (isCategory) {
      title = b.getString("cat_title", "");
    } else {
      title = b.getString("feed_title", "");
    }
    // When the title is empty, the action bar is left untouched and titleList stays empty, so no
    // tab mediator is attached below.
    if (!TextUtils.isEmpty(title)) {
      titleList.add(title);
      // Set the activity's toolbar title
      MainActivity activity = (MainActivity) requireActivity();
      if (activity.actionBar != null) {
        if (!TextUtils.isEmpty(title)) {
          activity.actionBar.setTitle(title);
        }
        // Reset the subtitle
        activity.actionBar.setSubtitle("");
      }
    }
    // The adapter is set only after its single page has been added, and before the mediator is
    // attached, which needs a pager with an adapter.
    viewPager.setAdapter(adapter);

    if (!titleList.isEmpty()) {
      // Attach the tab titles to the pager
      new com.google.android.material.tabs.TabLayoutMediator(tabLayout, viewPager, new TabTitleFormatter(3, titleList)).attach();
    }
    // The tab strip is hidden whether or not a mediator was attached, so only the action bar shows
    // the title.
    tabLayout.setVisibility(View.GONE);

    // Reduce ViewPager2 drag sensitivity
    if (RemoteConfig.getInstance().getBoolean("is_reduce_vp_drag_sensitivity")) {
      // Both fields are private library internals. Any reflection or cast failure drops to the
      // catch and leaves the stock drag threshold.
      try {
        // Access the internal RecyclerView field
        Field recyclerViewField =
            androidx.viewpager2.widget.ViewPager2.class.getDeclaredField("mRecyclerView");
        recyclerViewField.setAccessible(true);
        RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(viewPager);

        // Increase the touch slop fourfold
        Field touchSlopField =
            RecyclerView.class.getDeclaredField("mTouchSlop");
        touchSlopField.setAccessible(true);
        int touchSlop = (int) touchSlopField.get(recyclerView);
        // For example, a slop of 8 pixels becomes 32, so a drag must travel four times as far
        // before the pager takes it as a swipe.
        touchSlopField.set(recyclerView, touchSlop * 4);
      } catch (Exception e) {
        // Reflection failed; keep the default sensitivity
      }
    }

    // Attach this fragment's menu to the activity for the view's lifetime
    requireActivity().addMenuProvider(this, getViewLifecycleOwner());
  }

  /**
   * No items are inflated here. The other two callbacks act only on items already present in the
   * activity's menu.
   */
  @Override
  public final void onCreateMenu(Menu menu, MenuInflater inflater) {
  }

  // Handle action bar item clicks here.
  @Override
  public final boolean onMenuItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.action_search) {
      Intent intent = new Intent();
      intent.setClass(requireContext(), EntrySearchActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      // The search screen receives this fragment's arguments, including "is_refresh_category" when
      // it was set above.
      intent.putExtra("i_bundle", requireArguments());
      startActivity(intent);
      return true;
    }
    // Returning false lets the activity or other menu providers handle any item other than search.
    return false;
  }

  @Override
  public final void onPrepareMenu(Menu menu) {
    // Hide layout option for this screen
    MenuItem layoutItem = menu.findItem(R.id.action_layout);
    // findItem returns null when the menu has no such item, so the hide step is skipped in that
    // case.
    if (layoutItem != null) {
      layoutItem.setVisible(false);
    }
  }
}
