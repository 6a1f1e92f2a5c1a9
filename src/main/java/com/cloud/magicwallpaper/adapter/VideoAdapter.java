/*
 * Recycler adapter that shows one VideoBean per row. Each row inflates item_video, ButterKnife
 * fills the holder's ControllerView, and binding hands the row's bean to that view.
 */
package com.cloud.magicwallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cloud.magicwallpaper.R;
import com.cloud.magicwallpaper.base.BaseRecyclerAdapter;
import com.cloud.magicwallpaper.base.BaseViewHolder2;
import com.cloud.magicwallpaper.model.VideoBean;
import com.cloud.magicwallpaper.view.ControllerView;

import java.util.List;

public class VideoAdapter extends BaseRecyclerAdapter<VideoBean, VideoAdapter.VideoViewHolder> {

    public VideoAdapter(Context context, List<VideoBean> list) {
        super(context, list);
    }

    @Override
    protected void onBindData(VideoAdapter.VideoViewHolder holder, VideoBean data, int position) {
        // Each bind replaces the video data on a holder that may be recycled from another row.
        holder.controllerView.setVideoData(data);
    }

    @Override
    public VideoAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the view itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        return new VideoAdapter.VideoViewHolder(view);
    }

    public class VideoViewHolder extends BaseViewHolder2 {
        @BindView(R.id.controllerView)
        ControllerView controllerView;

        public VideoViewHolder(View view) {
            super(view);
            // Fills controllerView through the VideoAdapter$VideoViewHolder_ViewBinding class,
            // which throws if the view is missing.
            ButterKnife.bind(this, view);
        }
    }
}
