/*
 * ButterKnife-style binding for HomeActivity: the constructor looks up main_viewPager in the
 * source view and stores it in the activity's viewPager field, and unbind clears that field and
 * drops the target.
 */
package com.cloud.magicwallpaper.module;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cloud.magicwallpaper.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // The required lookup throws if the layout has no view with this id.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.main_viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  
  public void unbind() {
    HomeActivity target = this.target;
    // Clearing target below makes any second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
