/*
 * Builds the three sample pages of the video pager into a static list shared by every instance.
 */
package com.cloud.magicwallpaper.model;

import com.cloud.magicwallpaper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the pages of the video pager in one shared list.
 */
public class DataCreate {

    public static List<VideoBean> datas = new ArrayList<>();

    public void initData() {
        // This appends, so calling initData twice without clearData gives six pages.
        datas.add(new VideoBean(R.raw.video_1, R.drawable.ic_head_1, 12345, 987));
        datas.add(new VideoBean(R.raw.video_2, R.drawable.ic_head_2, 2345678, 45678));
        datas.add(new VideoBean(R.raw.video_3, R.drawable.ic_head_3, 150000000, 3210));
    }

    public void clearData() {
        datas.clear();
    }
}
