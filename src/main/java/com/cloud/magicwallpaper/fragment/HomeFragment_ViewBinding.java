/*
 * Binds the home layout to HomeFragment: it looks up the recycler and root views and sends taps on
 * the three buttons to onViewClicked through debouncing listeners. unbind clears the fragment's
 * fields and the listeners, and it may be called only once.
 */
package com.cloud.magicwallpaper.fragment;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cloud.magicwallpaper.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View clickedViewOne;

  private View clickedViewTwo;

  private View clickedViewThree;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // The required lookups throw if the view is missing or has the wrong type, and the message
    // names the field given here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.startBtn, "method 'onViewClicked'");
    clickedViewOne = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not open the popup
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingBtn, "method 'onViewClicked'");
    clickedViewTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.helpBtn, "method 'onViewClicked'");
    clickedViewThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rootView = null;

    // Removing the listeners stops these views from holding references to the fragment through the
    // anonymous classes.
    clickedViewOne.setOnClickListener(null);
    clickedViewOne = null;
    clickedViewTwo.setOnClickListener(null);
    clickedViewTwo = null;
    clickedViewThree.setOnClickListener(null);
    clickedViewThree = null;
  }
}
