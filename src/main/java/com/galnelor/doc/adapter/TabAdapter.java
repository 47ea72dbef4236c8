/*
 * Feeds a ViewPager the given fragments in order, with the title at the same index as each page's
 * tab text.
 */
package com.galnelor.doc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a tabbed screen: the given fragments, titled by the titles of the same index.
 */
public class TabAdapter extends FragmentPagerAdapter {
    /**
     * Stored as given, not copied, so the page count follows this list.
     */
    private final List<Fragment> mFragments;
    private final List<String> mTitles;

    public TabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list must be at least as long as the fragments list; a missing index throws
        // IndexOutOfBoundsException.
        return mTitles.get(position);
    }
}
