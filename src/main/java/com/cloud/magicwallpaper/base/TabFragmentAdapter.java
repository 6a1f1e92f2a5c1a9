/*
 * Pager adapter that serves fragments and tab titles from a caller-supplied list and array, both
 * read by the same position. The titles array must be at least as long as the list.
 */
package com.cloud.magicwallpaper.base;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class TabFragmentAdapter extends FragmentStatePagerAdapter {

    private ArrayList<? extends Fragment> fragments;
    private String[] titles;

    public TabFragmentAdapter(androidx.fragment.app.FragmentManager fm, ArrayList<? extends Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * POSITION_NONE marks every page as changed, so notifyDataSetChanged rebuilds all pages from
     * the current list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Returning null saves no per-page state, so after a restore pages come from the list rather
     * than from saved fragment state.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
