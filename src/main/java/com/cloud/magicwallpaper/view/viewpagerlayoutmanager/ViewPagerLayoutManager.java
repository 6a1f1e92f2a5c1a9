/*
 * Lays items out vertically, lets a PagerSnapHelper snap swipes to whole pages, and turns layout
 * and scroll events into PageChangeListener calls. scrollVerticallyBy records the scroll
 * direction, the child-detach listener reports released pages with it, and onScrollStateChanged
 * compares the snapped page with currentPosition.
 */
package com.cloud.magicwallpaper.view.viewpagerlayoutmanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list that snaps one full page at a time and reports page changes.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private PageChangeListener pageChangeListener;
    private boolean initComplete = false;
    /**
     * The page last reported; it starts at the first laid-out child and changes only when a
     * settled scroll snaps elsewhere.
     */
    private int currentPosition = 0;
    /**
     * The direction of the latest scroll step: positive is forward.
     */
    private int lastDy = 0;

    private final RecyclerView.OnChildAttachStateChangeListener childListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (pageChangeListener != null) {
                        // A zero lastDy counts as forward, so a detach before any scroll reports
                        // isNext true.
                        pageChangeListener.onPageRelease(lastDy >= 0, getPosition(view));
                    }
                }
            };

    public ViewPagerLayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(childListener);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Fires once, on the first layout that has children while a listener is set; a listener
        // set later still hears it on the next layout, since initComplete stays false until then.
        if (!initComplete && getChildCount() > 0 && pageChangeListener != null) {
            initComplete = true;
            currentPosition = getPosition(getChildAt(0));
            pageChangeListener.onInitComplete();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only the latest step counts: a swipe back ends with negative dy, so releases during it
        // report isNext false.
        lastDy = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    /**
     * Once a swipe settles, the snapped page is reported if it is not the one shown before.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || pageChangeListener == null) return;
        View snapView = snapHelper.findSnapView(this);
        if (snapView == null) return;
        int position = getPosition(snapView);
        // Example: with page 2 shown, a snap to 3 gives onPageSelected(3, true), a snap back to 2
        // gives nothing, and a snap to 1 gives (1, false).
        if (position != currentPosition) {
            boolean isNext = position > currentPosition;
            currentPosition = position;
            pageChangeListener.onPageSelected(position, isNext);
        }
    }
}
