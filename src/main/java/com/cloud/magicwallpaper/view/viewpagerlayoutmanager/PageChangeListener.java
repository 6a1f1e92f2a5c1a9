/*
 * Fired by ViewPagerLayoutManager; onPageRelease takes isNext before position, the reverse of
 * onPageSelected.
 */
package com.cloud.magicwallpaper.view.viewpagerlayoutmanager;

/**
 * Page events of ViewPagerLayoutManager; isNext is true for a forward move.
 */
public interface PageChangeListener {

    void onInitComplete();

    void onPageSelected(int position, boolean isNext);

    void onPageRelease(boolean isNext, int position);
}
