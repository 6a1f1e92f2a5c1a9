/*
 * Binds and releases the controllerView field of a VideoViewHolder. The constructor finds
 * R.id.controllerView in the source view and casts it, and unbind clears the field and may run
 * only once.
 */
package com.cloud.magicwallpaper.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cloud.magicwallpaper.R;
import com.cloud.magicwallpaper.view.ControllerView;

public class VideoAdapter$VideoViewHolder_ViewBinding implements Unbinder {
    private VideoAdapter.VideoViewHolder target;

    public VideoAdapter$VideoViewHolder_ViewBinding(VideoAdapter.VideoViewHolder target, View source) {
        this.target = target;

        // Throws when the source view has no view with this id or that view is not a
        // ControllerView.
        target.controllerView = Utils.findRequiredViewAsType(source,
                R.id.controllerView, "field 'controllerView'", ControllerView.class);
    }

    @Override
    public void unbind() {
        VideoAdapter.VideoViewHolder target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.controllerView = null;
    }
}
