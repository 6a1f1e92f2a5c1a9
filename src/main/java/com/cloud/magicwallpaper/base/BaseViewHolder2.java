/*
 * RecyclerView holder that binds ButterKnife-annotated fields of subclasses to the item view when
 * constructed.
 */
package com.cloud.magicwallpaper.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class BaseViewHolder2 extends RecyclerView.ViewHolder {

    public BaseViewHolder2(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
