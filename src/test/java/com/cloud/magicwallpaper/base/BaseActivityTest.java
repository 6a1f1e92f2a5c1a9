/*
 * Checks how MainActivity handles saved state and how ActivityStack finishes what it holds. State
 * restored into a new instance must finish the old one and start MainActivity in a fresh task,
 * while a plain recreate starts nothing. finishAll must close activities newest first.
 */
package com.cloud.magicwallpaper.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.cloud.magicwallpaper.AppTestBase;
import com.cloud.magicwallpaper.MainActivity;
import com.cloud.magicwallpaper.billing.BillingManager;
import com.cloud.magicwallpaper.d.ActivityStack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseActivityTest extends AppTestBase {

    @Test
    public void stateOfAKilledProcessRestartsAFreshMainTaskButARecreateDoesNot() {
        ActivityController<MainActivity> controller = build(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity first = controller.get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, first.getRequestedOrientation());
        Bundle killed = new Bundle();
        // The bundle saved here is handed to a new instance below, which the code treats as a
        // return after the process was killed.
        controller.saveInstanceState(killed);

        build(MainActivity.class, new Intent(app, MainActivity.class)).setup(killed);
        assertTrue(first.isFinishing());
        Intent restart = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with the two flags checks only that both are set; other flags on the intent
        // don't matter.
        assertEquals(flags, restart.getFlags() & flags);

        // A recreate also passes saved state, yet no restart intent may follow.
        launch(MainActivity.class).recreate();
        idle();
        assertNull(nextStartedActivity());
        // The relaunched activities are taken out of the BillingManager and ActivityStack
        // singletons, which outlive this test.
        for (Activity relaunched : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            BillingManager.getInstance().destroy(relaunched);
            ActivityStack.getInstance().remove(relaunched);
        }
    }

    /**
     * Static so that RecordingActivity instances built by Robolectric can reach it. It keeps
     * finish() calls in their order and is cleared at the start of the test that reads it.
     */
    static final List<Activity> finished = new ArrayList<>();

    public static class RecordingActivity extends Activity {
        @Override
        public void finish() {
            finished.add(this);
            super.finish();
        }
    }

    @Test
    public void finishAllFinishesTheNewestFirst() {
        finished.clear();
        Activity older = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        Activity newer = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        // Pushed oldest first, so a finishAll in stack order must finish the newer one before the
        // older.
        ActivityStack.getInstance().push(older);
        ActivityStack.getInstance().push(newer);
        ActivityStack.getInstance().finishAll();
        assertEquals(Arrays.asList(newer, older), finished);
    }
}
