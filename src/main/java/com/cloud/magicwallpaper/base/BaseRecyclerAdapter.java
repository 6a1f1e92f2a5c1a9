/*
 * Base adapter that binds each row from the list it was given: onBindViewHolder fetches the item
 * at the position and passes it, with the position, to onBindData.
 */
package com.cloud.magicwallpaper.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Keeps the context and the item list; subclasses fill a bound holder in onBindData.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected List<T> list;

    public BaseRecyclerAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    protected abstract void onBindData(VH holder, T data, int position);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindData(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // The list is held, not copied, so the caller's later changes count once the adapter is
        // notified.
        return list.size();
    }
}
