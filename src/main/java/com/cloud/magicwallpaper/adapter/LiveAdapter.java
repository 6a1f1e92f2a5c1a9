/*
 * Grid adapter over a list of bitmaps. It draws each bitmap center-cropped with Glide and reports
 * taps as adapter positions to one IntCallback.
 */
package com.cloud.magicwallpaper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cloud.magicwallpaper.R;
import com.cloud.magicwallpaper.c.IntCallback;

import java.util.List;

public class LiveAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<Bitmap, LiveAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Holds a single listener, so each addItemClickListener call replaces the previous one.
     */
    private IntCallback mOnItemClickListener;

    public LiveAdapter(Context mContext, int layoutResId, List<Bitmap> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    public void addItemClickListener(IntCallback onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(final ViewHolder viewHolder, Bitmap item) {
        // Glide loads the bitmap into the cell's ImageView and center-crops it to fill the view.
        Glide.with(mContext)
                .load(item)
                .centerCrop()
                .into(viewHolder.imageView);
        // A listener is set on each bind. The position is read at click time, so it reflects where
        // the holder is when tapped rather than where it was bound.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener has been added.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(viewHolder.getAdapterPosition());
                }
            }
        });
    }

    class ViewHolder extends BaseViewHolder {
        public ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            // The image view is looked up once per holder, so binding does not search the item
            // view each time.
            imageView = view.findViewById(R.id.image);
        }
    }
}
