package com.cloud.magicwallpaper.view;

import android.content.Context;
import android.widget.VideoView;

/**
 * VideoView whose measured size follows the parent's constraints rather than the video's own size.
 */
public class FullScreenVideoView extends VideoView {

    public FullScreenVideoView(Context context) {
        super(context);
    }

    // Takes all the space the parent offers instead of keeping the video's aspect ratio
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // With an UNSPECIFIED spec getDefaultSize returns the 0 given here, so the view collapses
        // on that axis.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
