/*
 * Tests how BillingManager fans callbacks out to its listeners. Each activity made here is
 * registered through recordBilling under a name. Every callback lands in billingEvents as a line,
 * and the assertions show its last word is true only for the activity that called build or
 * purchase.
 */
package com.cloud.magicwallpaper.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cloud.magicwallpaper.AppTestBase;
import com.cloud.magicwallpaper.base.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

public class BillingManagerTest extends AppTestBase {
    private final BillingManager manager = BillingManager.getInstance();

    private Activity activity(String name) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recordBilling(activity, name);
        return activity;
    }

    @Test
    public void withoutAStoreSetupFailsForEveryListenerAndNothingIsOwned() {
        Activity a = activity("a");
        activity("b");
        manager.build(a);
        idle();
        // No store is reachable, so setup fails, and both listeners hear it in the order they were
        // registered.
        assertEquals(Arrays.asList("a SETUP 3 true", "b SETUP 3 false"), billingEvents);
        assertTrue(manager.checkPurchase(a) <= 0);
    }

    @Test
    public void purchaseUpdatesReachEveryListenerWithTheirState() throws Exception {
        Activity a = activity("a");
        activity("b");
        manager.purchase(a, Constants.key);
        // Drops what the purchase call itself recorded, leaving only the update's lines.
        billingEvents.clear();
        manager.onPurchasesUpdated(ok, Arrays.asList(purchase(0), purchase(4)));
        assertEquals(Arrays.asList("a purchase 1 true", "b purchase 1 false", "a purchase 2 true", "b purchase 2 false"),
                billingEvents);
    }

    @Test
    public void aDestroyedActivityHearsNothing() throws Exception {
        Activity a = activity("a");
        Activity b = activity("b");
        // After destroy, a hears neither the update nor the later setup result; b's purchase line
        // ends in false because b started no purchase.
        manager.destroy(a);
        manager.onPurchasesUpdated(ok, Collections.singletonList(purchase(0)));
        manager.build(b);
        idle();
        assertEquals(Arrays.asList("b purchase 1 false", "b SETUP 3 true"), billingEvents);
    }
}
