/*
 * Inflates the overlay layout into itself, binds its views with ButterKnife and fills them from a
 * VideoBean for each page.
 */
package com.cloud.magicwallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cloud.magicwallpaper.R;
import com.cloud.magicwallpaper.d.NumberFormatter;
import com.cloud.magicwallpaper.model.VideoBean;

/**
 * The overlay of one video page: the head image and the like and share counts.
 */
public class ControllerView extends FrameLayout {
    @BindView(R.id.head)
    ImageView ivHead;
    @BindView(R.id.like_count)
    TextView tvLikecount;
    @BindView(R.id.share_count)
    TextView tvSharecount;

    public ControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_controller, this);
        // Binding must follow inflation, since ButterKnife looks the ids up among the views just
        // added to this layout.
        ButterKnife.bind(this);
    }

    public void setVideoData(VideoBean videoData) {
        ivHead.setImageResource(videoData.getHeadRes());
        // Both counts are shown through NumberFormatter.format2 rather than as raw numbers.
        tvLikecount.setText(NumberFormatter.format2(videoData.getLikeCount()));
        tvSharecount.setText(NumberFormatter.format2(videoData.getShareCount()));
    }
}
