/*
 * Receives billing events from BillingManager, which calls the same method on every registered
 * listener and sets isSelf per listener; subclasses override only the events they need.
 */
package com.cloud.magicwallpaper.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Callbacks of BillingManager; each does nothing by default. isSelf is true when the event comes
 * from the listener's own activity.
 */
public class BillingListener {

    public void onSetupSuccess(boolean isSelf) {
    }

    public void onQuerySuccess(String skuType, List<SkuDetails> skuDetailsList, boolean isSelf) {
    }

    /**
     * Returns whether the manager may acknowledge the purchase.
     */
    public boolean onPurchaseResult(Purchase purchase, boolean isSelf) {
        // Because this returns true, a listener that does not override it agrees to
        // acknowledgment; the manager acknowledges when any listener returns true.
        return true;
    }

    public void onAcknowledgeSuccess(boolean isSelf) {
    }

    public void onFail(BillingManager.BillingState state, int responseCode, boolean isSelf) {
    }

    /**
     * A step that failed before the store could answer, so there is no response code.
     */
    public void onFail(BillingManager.BillingState state, boolean isSelf) {
    }
}
