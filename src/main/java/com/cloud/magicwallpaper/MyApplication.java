/*
 * Application that sets up shared services once per process and tracks whether any activity is
 * started. onCreate stores the instance for getAppContext, runs Initializer, registers the
 * lifecycle counter, starts Mobile Ads, configures BillingManager with the SKU id from
 * Constants.key, and creates Branch's automatic instance. The counter goes up for each started
 * activity and down for each stopped one, and it logs only when it crosses zero.
 */
package com.cloud.magicwallpaper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.multidex.MultiDexApplication;

import com.orhanobut.logger.Logger;

import com.cloud.magicwallpaper.base.Constants;
import com.cloud.magicwallpaper.billing.BillingManager;
import com.cloud.magicwallpaper.d.Initializer;
import com.google.android.gms.ads.MobileAds;

import io.branch.referral.Branch;

public class MyApplication extends MultiDexApplication {
    /**
     * Set in onCreate. getAppContext returns null before then.
     */
    private static MyApplication instance;
    /**
     * Started activities minus stopped ones. A value of 0 or less counts as background.
     */
    private int activityCount = 0;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    private boolean isInBackground() {
        return activityCount <= 0;
    }

    protected void onDidEnterBackground() {
        Logger.d("onDidEnterBackground");
    }

    protected void onDidBecomeActive() {
        Logger.d("onDidBecomeActive");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Initializer.init(this);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        registerActivityCallbacks();
        MobileAds.initialize(this);
        BillingManager.setDebug(false);
        // Set here, in Application.onCreate, which runs before any activity is created, so
        // BillingManager is configured before MainActivity builds it.
        BillingManager.setSkuIds(null, new String[]{Constants.key});
        Branch.getAutoInstance(this);
    }

    public static Context getAppContext() {
        return instance;
    }

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
                // Example: the first start moves the count from 0 to 1, which flips isInBackground
                // from true to false and logs becoming active. A second start, from 1 to 2, logs
                // nothing.
                boolean wasBackground = isInBackground();
                activityCount++;
                if (wasBackground != isInBackground()) {
                    onDidBecomeActive();
                }
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
                // Stopping the last started activity moves the count from 1 to 0, which flips
                // isInBackground and logs entering the background.
                boolean wasBackground = isInBackground();
                activityCount--;
                if (wasBackground != isInBackground()) {
                    onDidEnterBackground();
                }
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
