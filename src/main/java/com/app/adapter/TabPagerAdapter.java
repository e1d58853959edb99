package com.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.model.protocol.bean.TabMenu;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a tabbed ViewPager: fragments added in tab order, each with its title.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    private final FragmentManager manager;

    public TabPagerAdapter(FragmentManager manager) {
        super(manager);
        this.manager = manager;
    }

    /** Shows its pages in the pager, their titles in the tab strip. */
    public void attach(ViewPager pager, SlidingTabLayout tabLayout) {
        // The tab strip reads its pages and titles from the pager's adapter, so the adapter is set
        // first.
        pager.setAdapter(this);
        tabLayout.setViewPager(pager);
    }

    /** The pages of the tabs (each its fragment and title), in their order. */
    public void setTabs(List<TabMenu> tabs) {
        // Replaces all pages. The two lists are cleared and refilled together and stay the same
        // length.
        fragments.clear();
        titles.clear();
        for (TabMenu tab : tabs) {
            fragments.add(tab.getFragment());
            titles.add(tab.getTitle());
        }
        notifyDataSetChanged();
    }

    /** The page of the tab the fragment manager holds already (its argument "name"), or null. */
    public Fragment findFragment(TabMenu tab) {
        // After the screen is recreated, the manager holds the earlier fragments. They are matched
        // by their "name" argument; fragments without arguments are skipped.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.getArguments() != null && tab.getName().equals(fragment.getArguments().getString("name"))) {
                return fragment;
            }
        }
        return null;
    }

    public Fragment getFragment(int position) {
        // Out of range gives null, where getItem would throw.
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    /** The pages are let go. */
    public void release() {
        fragments.clear();
        titles.clear();
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager has no fragment for the position
        // yet. A page the manager already holds there stays, even after setTabs.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles follows fragments index for index.
        return titles.get(position);
    }

    /** The tag the fragment manager keeps the page of that class (simple name) under, or null. */
    public String getFragmentTag(String name) {
        // The first page of that class counts. Its tag is null until the manager has added it.
        for (Fragment fragment : fragments) {
            if (fragment.getClass().getSimpleName().equals(name)) {
                return fragment.getTag();
            }
        }
        return null;
    }
}
