/*
 * Wires three child views of a source view into a ControllerView's fields and later clears them.
 * The constructor fills ivHead, tvLikecount and tvSharecount from the head, like_count and
 * share_count ids, and unbind() sets all three back to null. unbind() works once: a second call
 * finds no controller and throws.
 */
package com.cloud.magicwallpaper.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.magicwallpaper.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ControllerView_ViewBinding implements Unbinder {
  /**
   * Holds the target until unbind(), and doubles as the flag that tells whether unbinding has
   * already happened.
   */
  private ControllerView controller;

  public ControllerView_ViewBinding(ControllerView controller, View source) {
    this.controller = controller;
    // ButterKnife's findRequiredViewAsType throws when the id is absent from source or the view is
    // not of the given class, so a missing view fails at construction rather than on first use.
    controller.ivHead = Utils.findRequiredViewAsType(source, R.id.head, "field 'ivHead'", ImageView.class);
    controller.tvLikecount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'tvLikecount'", TextView.class);
    controller.tvSharecount = Utils.findRequiredViewAsType(source, R.id.share_count, "field 'tvSharecount'", TextView.class);
  }

  @Override
  public void unbind() {
    ControllerView controller = this.controller;
    if (controller == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so a second unbind() call hits the null check above.
    this.controller = null;
    controller.ivHead = null;
    controller.tvLikecount = null;
    controller.tvSharecount = null;
  }
}
