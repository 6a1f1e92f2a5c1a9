package com.cloud.magicwallpaper.base;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.l;

import java.util.ArrayList;

/**
 * titles is indexed by the same positions as fragments, so it needs at least as many entries.
 */
public class TabFragmentAdapter extends l {

    private ArrayList<? extends Fragment> fragments;
    private String[] titles;

    public TabFragmentAdapter(androidx.fragment.app.g_2 fm, ArrayList<? extends Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int a() {
        // Both branches give fragments.size().
        return fragments.size() == 0 ? 0 : fragments.size();
    }

    @Override
    public Fragment c(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence a(int position) {
        return titles[position];
    }

    @Override
    public int a(Object object) {
        // POSITION_NONE
        return -2;
    }

    /**
     * Returns null, so there is no saved state to restore.
     */
    @Override
    public Parcelable b() {
        return null;
    }
}
