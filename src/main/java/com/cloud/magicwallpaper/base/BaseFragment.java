/*
 * Base fragment that inflates the layout from getLayoutId without attaching it, binds ButterKnife
 * fields to it, then calls initViews. Bound views are therefore ready inside initViews, and
 * onCreateView returns the same rootView.
 */
package com.cloud.magicwallpaper.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {

    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    protected abstract void initViews();

    protected abstract int getLayoutId();
}
