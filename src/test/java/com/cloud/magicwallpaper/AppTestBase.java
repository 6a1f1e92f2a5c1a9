/*
 * Gives tests tracked activity launches, control of the paused main looper, a string log of
 * billing callbacks, store-shaped purchases, popup lookup and synthetic touches; setUpApp and
 * tearDownApp bracket each test so that shared state starts fresh.
 */
package com.cloud.magicwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.blankj.utilcode.util.SPUtils;
import com.cloud.magicwallpaper.billing.BillingListener;
import com.cloud.magicwallpaper.billing.BillingManager;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as Robolectric hosts it. RxJava's timers run on a clock the test moves, and its io
 * work runs in place; every activity a test launched is destroyed after it, so no listener or
 * subscription of one test hears the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Computation-scheduler timers fire only when a test calls clock.advanceTimeBy; advance()
     * moves the main looper, not this clock.
     */
    protected final TestScheduler clock = new TestScheduler();
    protected final List<String> billingEvents = new ArrayList<>();
    /**
     * An OK result for feeding onPurchasesUpdated directly.
     */
    protected final BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
    protected Application app;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final List<Activity> billingActivities = new ArrayList<>();

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Cleared before each test so preferences written by one test do not steer the next.
        SPUtils.getInstance().clear();
    }

    @After
    public void tearDownApp() {
        // Listeners are dropped first, which ends the shared billing connection once no listener
        // is left.
        for (Activity activity : billingActivities) BillingManager.getInstance().destroy(activity);
        for (int i = controllers.size() - 1; i >= 0; i--) {
            controllers.get(i).pause().stop().destroy();
        }
        RxJavaPlugins.reset();
    }

    protected <T extends Activity> ActivityController<T> build(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        controllers.add(controller);
        return controller;
    }

    protected <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        return build(activityClass, intent).setup().get();
    }

    protected <T extends Activity> T launch(Class<T> activityClass) {
        return launch(activityClass, new Intent(app, activityClass));
    }

    protected void idle() {
        // Runs every main-looper task already due without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void advance(long millis) {
        // Moves the main looper's clock by millis and runs the tasks that fall due, such as posted
        // delays and animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected Intent nextStartedActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Listens to billing as another activity would; events land in billingEvents as "other ...".
     */
    protected void observeBilling() {
        // The bare Activity is built but never set up; it only serves as a distinct key, so its
        // listener hears isSelf false for events of launched activities.
        recordBilling(Robolectric.buildActivity(Activity.class).get(), "other");
    }

    /**
     * Registers a listener for the activity that writes every event, named, into billingEvents.
     */
    protected void recordBilling(Activity activity, String name) {
        billingActivities.add(activity);
        BillingManager.getInstance().setListener(activity, new BillingListener() {
            @Override
            public void onFail(BillingManager.BillingState state, int responseCode, boolean isSelf) {
                // Coded failures read as name, state, code and isSelf; the no-code form below
                // leaves out the code.
                billingEvents.add(name + " " + state.name() + " " + responseCode + " " + isSelf);
            }

            @Override
            public void onFail(BillingManager.BillingState state, boolean isSelf) {
                billingEvents.add(name + " " + state.name() + " " + isSelf);
            }

            @Override
            public boolean onPurchaseResult(Purchase purchase, boolean isSelf) {
                billingEvents.add(name + " purchase " + purchase.getPurchaseState() + " " + isSelf);
                // Returning false keeps this listener from asking for acknowledgment, though
                // another listener's true still triggers it.
                return false;
            }
        });
    }

    /**
     * A purchase as the store hands it over: JSON state 0 is purchased (1), 4 is pending (2).
     */
    protected static Purchase purchase(int jsonState) throws JSONException {
        // Marked acknowledged in its JSON, so BillingManager's acknowledge step skips it and no
        // store call is made.
        return new Purchase("{\"orderId\":\"GPA.1234\",\"productId\":\"YOUR_KEY_HERE\",\"purchaseState\":"
                + jsonState + ",\"purchaseToken\":\"token\",\"acknowledged\":true}", "signature");
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T popup(Activity activity, Class<T> popupClass) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Searches from the last child, the topmost, and returns the first of the class, or null
        // when none is shown.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (popupClass.isInstance(content.getChildAt(i))) return (T) content.getChildAt(i);
        }
        return null;
    }

    /**
     * A finger drag over the activity's window from one height to another, then the settling.
     */
    protected void swipe(Activity activity, float fromY, float toY) {
        View decor = activity.getWindow().getDecorView();
        // x stays fixed, so the drag is purely vertical.
        float x = decor.getWidth() / 3f;
        long down = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves 10 ms apart: from 600 to 100, step 5 is at 350 and step 10 reaches 100.
            float y = fromY + (toY - fromY) * step / 10;
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, toY, 0));
        // Two seconds of looper time let the fling and the snap finish before the test checks the
        // page.
        advance(2000);
    }

    protected void tap(Activity activity, float x, float y) {
        View decor = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger lifts after 50 ms, well short of a long press, then pending tasks run.
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
