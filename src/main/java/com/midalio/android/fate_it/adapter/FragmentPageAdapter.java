/*
 * Serves ViewPager pages from a list of fragments given at construction; getCount and getItem read
 * that list directly, so each position maps to the same list index.
 */
package com.midalio.android.fate_it.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragmentPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it has no fragment for that position yet; a
        // position outside the list throws from List.get.
        return fragments.get(position);
    }
}
