/*
 * Hosts a single HomeFragment inside a ViewPager. onCreate inflates the layout, binds the pager
 * through ButterKnife, calls DataCreate.initData and gives the pager a TabFragmentAdapter over a
 * one-element fragment list with one empty title. onDestroy calls clearData on a new DataCreate
 * and then unbinds the views. The system back key is swallowed, so back never leaves this screen.
 */
package com.cloud.magicwallpaper.module;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cloud.magicwallpaper.R;
import com.cloud.magicwallpaper.base.BaseActivity;
import com.cloud.magicwallpaper.base.TabFragmentAdapter;
import com.cloud.magicwallpaper.fragment.HomeFragment;
import com.cloud.magicwallpaper.model.DataCreate;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity {

    private Unbinder unbinder;

    @BindView(R.id.main_viewPager)
    ViewPager viewPager;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    private HomeFragment homeFragment = new HomeFragment();

    private TabFragmentAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding must follow setContentView, since the pager is looked up in the inflated layout.
        unbinder = ButterKnife.bind(this);
        DataCreate dataCreate = new DataCreate();
        dataCreate.initData();

        fragments.add(homeFragment);

        // One empty title for the one fragment, keeping the titles array the same length as the
        // fragment list.
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, new String[]{""});
        viewPager.setAdapter(pagerAdapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A separate DataCreate from the one built in onCreate.
        DataCreate dataCreate = new DataCreate();
        dataCreate.clearData();

        // Clears the bound viewPager field; a second unbind would throw.
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    public boolean initLayout() {
        return true;
    }
}
