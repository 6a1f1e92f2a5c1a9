/*
 * An immutable value for one pager page: two resource ids and two counts, set in the constructor
 * and only read afterwards.
 */
package com.cloud.magicwallpaper.model;

/**
 * One page of the video pager: its raw video, the head image and the like and share counts.
 */
public class VideoBean {

    private int videoRes;
    private int headRes;
    /**
     * Plain int counts; the largest sample, 150000000, still fits in an int.
     */
    private int likeCount;
    private int shareCount;

    public VideoBean(int videoRes, int headRes, int likeCount, int shareCount) {
        this.videoRes = videoRes;
        this.headRes = headRes;
        this.likeCount = likeCount;
        this.shareCount = shareCount;
    }

    public int getVideoRes() {
        return videoRes;
    }

    public int getHeadRes() {
        return headRes;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getShareCount() {
        return shareCount;
    }
}
