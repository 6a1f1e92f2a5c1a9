/*
 * Robolectric tests of app start-up. The first test checks that the application, the billing SKU
 * and Branch are ready. It then starts and stops activities to see when the foreground and
 * background messages are logged. The second drives the splash screen's timed hand-off to the home
 * screen with the test clock.
 */
package com.cloud.magicwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.cloud.magicwallpaper.base.Constants;
import com.cloud.magicwallpaper.billing.BillingManager;
import com.cloud.magicwallpaper.module.HomeActivity;
import com.cloud.magicwallpaper.module.SplashActivity;
import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Logger;

import io.branch.referral.Branch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyApplicationTest extends AppTestBase {

    @Test
    public void appStartsServicesAndLogsOnlyWhenTheStartedCountCrossesZero() {
        assertTrue(app instanceof MyApplication);
        assertEquals(Constants.key, BillingManager.getInstance().getSkuId(0));
        assertNotNull(Branch.getInstance());

        // Collects the text of every Logger message at every priority, so the assertions can
        // compare the exact messages in their order.
        List<String> logs = new ArrayList<>();
        Logger.addLogAdapter(new LogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return true;
            }

            @Override
            public void log(int priority, String tag, String message) {
                logs.add(message);
            }
        });
        try {
            ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create().start();
            assertEquals(Collections.singletonList("onDidBecomeActive"), logs);
            // A second start while one activity is already started logs nothing. Stopping the
            // first still leaves one started, so the list keeps its single entry until the last
            // stop.
            ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start();
            first.stop();
            assertEquals(1, logs.size());
            second.stop();
            assertEquals(Arrays.asList("onDidBecomeActive", "onDidEnterBackground"), logs);
        } finally {
            Logger.clearLogAdapters();
        }
    }

    @Test
    public void splashOpensHomeForANonBuyerOnceItsTimeHasRun() {
        SplashActivity splash = launch(SplashActivity.class);
        // At 1799 ms nothing has started and back is ignored; one more millisecond reaches 1800
        // ms, where Home opens and the splash finishes.
        clock.advanceTimeBy(1799, TimeUnit.MILLISECONDS);
        idle();
        assertNull(nextStartedActivity());
        splash.onBackPressed();
        assertFalse(splash.isFinishing());

        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        idle();
        Intent next = nextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
