/*
 * Eagerly created singleton that tracks live activities in insertion order. BaseActivity pushes
 * each one in onCreate and removes it in onDestroy.
 */
package com.cloud.magicwallpaper.d;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private static ActivityStack instance = new ActivityStack();
    private Activity currentActivity;
    private List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * Walks from newest to oldest, removing each entry before finishing it, so the list is empty
     * afterwards.
     */
    public void finishAll() {
        synchronized (activities) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.remove(i);
                activity.finish();
            }
        }
    }

    public void push(Activity activity) {
        if (activity != null) {
            synchronized (activities) {
                activities.add(activity);
            }
        }
    }

    /**
     * Removes every entry that is the same instance, checking by identity rather than equals. It
     * iterates backwards so removals do not shift the indices still to be visited.
     */
    public void remove(Activity activity) {
        synchronized (activities) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (activities.get(i) == activity) {
                    activities.remove(i);
                }
            }
        }
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}
