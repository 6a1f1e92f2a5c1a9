/*
 * Wraps one Google Play BillingClient shared by every activity: each activity registers a
 * listener, then build() connects or, when already connected, answers at once. After setup it
 * queries SKU details for the configured in-app and subscription ids, caches them by SKU for
 * purchase(), and acknowledges owned purchases. Every result fans out to all listeners in
 * registration order, with isSelf marking the activity that started the step; setupActivity and
 * purchaseActivity hold that activity until the store's callback arrives. setListener must come
 * before build() for an activity to hear its own setup success.
 */
package com.cloud.magicwallpaper.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One shared Google Play billing connection for every activity that registers a listener. The
 * connection starts with the first build() and ends when the last activity is destroyed.
 */
public class BillingManager implements PurchasesUpdatedListener {

    public enum BillingState {
        SETUP, QUERY, PURCHASE, ACKNOWLEDGE
    }

    private static final BillingManager instance = new BillingManager();
    private static boolean debug = false;
    /**
     * These static ids are read at query time, so setSkuIds must run before build() for them to be
     * queried.
     */
    private static String[] inAppSkuIds = new String[0];
    private static String[] subsSkuIds = new String[0];

    /**
     * Keyed by activity, so a second setListener for the same activity replaces its listener;
     * LinkedHashMap keeps registration order for notification.
     */
    private final Map<Activity, BillingListener> listeners = new LinkedHashMap<>();
    /**
     * Filled by successful queries and keyed by SKU id; a later query for the same id overwrites
     * its entry, and purchase() can only launch ids present here.
     */
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    private BillingClient billingClient;
    /**
     * The activity whose call started the step now running; its listener hears isSelf true.
     */
    private Activity setupActivity;
    private Activity purchaseActivity;

    private BillingManager() {
    }

    public static BillingManager getInstance() {
        return instance;
    }

    public static void setDebug(boolean debug) {
        BillingManager.debug = debug;
    }

    public static void setSkuIds(String[] inAppIds, String[] subsIds) {
        // Null becomes an empty array, which makes querySkuDetails skip that type without calling
        // the store.
        inAppSkuIds = inAppIds == null ? new String[0] : inAppIds;
        subsSkuIds = subsIds == null ? new String[0] : subsIds;
    }

    public void setListener(Activity activity, BillingListener listener) {
        listeners.put(activity, listener);
    }

    /**
     * Connects once; an activity that comes after the connection is up hears onSetupSuccess at
     * once and gets the SKU details again.
     */
    public BillingManager build(Activity activity) {
        // Built on the application context rather than the activity; destroy() nulls the client,
        // so a later build() makes a new one.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                    .enablePendingPurchases().setListener(this).build();
        }
        if (billingClient.isReady()) {
            BillingListener listener = listeners.get(activity);
            if (listener != null) listener.onSetupSuccess(true);
            querySkuDetails(activity);
        } else if (billingClient.getConnectionState() != BillingClient.ConnectionState.CONNECTING) {
            // Kept for the callback, which arrives later; a newer build() that starts another
            // connection replaces it.
            setupActivity = activity;
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult result) {
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        // On failure nothing is queried or acknowledged.
                        notifyFail(BillingState.SETUP, result.getResponseCode(), setupActivity);
                        return;
                    }
                    for (Map.Entry<Activity, BillingListener> entry : snapshot()) {
                        entry.getValue().onSetupSuccess(entry.getKey() == setupActivity);
                    }
                    querySkuDetails(setupActivity);
                    // Owned purchases of both types are acknowledged on every successful
                    // connection; acknowledge() skips those already acknowledged or not purchased.
                    acknowledgeOwned(BillingClient.SkuType.INAPP);
                    acknowledgeOwned(BillingClient.SkuType.SUBS);
                }

                @Override
                public void onBillingServiceDisconnected() {
                    for (Map.Entry<Activity, BillingListener> entry : snapshot()) {
                        // A dropped connection reaches every listener as the no-code SETUP
                        // failure.
                        entry.getValue().onFail(BillingState.SETUP, entry.getKey() == setupActivity);
                    }
                }
            });
        }
        return this;
    }

    /**
     * Drops the activity's listener; the connection ends once no activity is left.
     */
    public void destroy(Activity activity) {
        listeners.remove(activity);
        // Nulling the client lets a later build() create a new one, and until then checkPurchase
        // returns -1 and acknowledge() sends nothing.
        if (listeners.isEmpty() && billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * The number of owned subscriptions, or -1 when the store cannot be asked.
     */
    public int checkPurchase(Activity activity) {
        // Reads subscription purchases synchronously and counts only PURCHASED ones: two owned
        // subscriptions, one of them pending, give 1. An error code or a null list also gives -1.
        if (billingClient == null || !billingClient.isReady()) return -1;
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || result.getPurchasesList() == null) {
            return -1;
        }
        int count = 0;
        for (Purchase purchase : result.getPurchasesList()) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) count++;
        }
        return count;
    }

    /**
     * Launches the billing flow for a SKU whose details have been queried.
     */
    public void purchase(Activity activity, String skuId) {
        // Set before the checks so both the failure below and the later onPurchasesUpdated credit
        // this activity.
        purchaseActivity = activity;
        SkuDetails skuDetails = skuDetailsMap.get(skuId);
        // A SKU not yet queried, or a client not connected, fails with the no-code PURCHASE event
        // without calling the store.
        if (billingClient == null || !billingClient.isReady() || skuDetails == null) {
            notifyFail(BillingState.PURCHASE, activity);
            return;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        BillingResult result = billingClient.launchBillingFlow(activity, params);
        // Only the launch result is checked here; the purchase outcome comes later through
        // onPurchasesUpdated.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            notifyFail(BillingState.PURCHASE, result.getResponseCode(), activity);
        }
    }

    public String getSkuId(int index) {
        // In-app ids come first, then subscription ids: with in-app {a} and subscriptions {b, c},
        // index 1 gives b; an index past the end throws IndexOutOfBoundsException.
        List<String> skuIds = new ArrayList<>(Arrays.asList(inAppSkuIds));
        skuIds.addAll(Arrays.asList(subsSkuIds));
        return skuIds.get(index);
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A cancelled or failed flow arrives here with its response code and is credited to
        // purchaseActivity; a null list with OK is reported the same way.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            notifyFail(BillingState.PURCHASE, result.getResponseCode(), purchaseActivity);
            return;
        }
        for (Purchase purchase : purchases) {
            boolean acknowledge = false;
            for (Map.Entry<Activity, BillingListener> entry : snapshot()) {
                // The |= asks every listener without short-circuiting; one true is enough to
                // acknowledge.
                acknowledge |= entry.getValue().onPurchaseResult(purchase, entry.getKey() == purchaseActivity);
            }
            if (acknowledge) acknowledge(purchase, purchaseActivity);
        }
    }

    private void querySkuDetails(Activity activity) {
        querySkuDetails(BillingClient.SkuType.INAPP, inAppSkuIds, activity);
        querySkuDetails(BillingClient.SkuType.SUBS, subsSkuIds, activity);
    }

    private void querySkuDetails(String skuType, String[] skuIds, Activity activity) {
        // An empty id list skips the store call, so no result or failure is reported for that
        // type.
        if (skuIds.length == 0) return;
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Arrays.asList(skuIds)).setType(skuType).build();
        // Runs asynchronously; each type's results reach the listeners separately, tagged with
        // skuType.
        billingClient.querySkuDetailsAsync(params, (result, skuDetailsList) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
                notifyFail(BillingState.QUERY, result.getResponseCode(), activity);
                return;
            }
            for (SkuDetails skuDetails : skuDetailsList) {
                skuDetailsMap.put(skuDetails.getSku(), skuDetails);
            }
            for (Map.Entry<Activity, BillingListener> entry : snapshot()) {
                entry.getValue().onQuerySuccess(skuType, skuDetailsList, entry.getKey() == activity);
            }
        });
    }

    private void acknowledgeOwned(String skuType) {
        List<Purchase> owned = billingClient.queryPurchases(skuType).getPurchasesList();
        // A null list stops here without any failure event.
        if (owned == null) return;
        for (Purchase purchase : owned) {
            acknowledge(purchase, setupActivity);
        }
    }

    /**
     * Only a purchased, not yet acknowledged purchase is acknowledged.
     */
    private void acknowledge(Purchase purchase, Activity activity) {
        // A null client means destroy() ended the connection, so nothing is sent.
        if (billingClient == null || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED
                || purchase.isAcknowledged()) {
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.acknowledgePurchase(params, result -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                notifyFail(BillingState.ACKNOWLEDGE, result.getResponseCode(), activity);
                return;
            }
            for (Map.Entry<Activity, BillingListener> entry : snapshot()) {
                entry.getValue().onAcknowledgeSuccess(entry.getKey() == activity);
            }
        });
    }

    private void notifyFail(BillingState state, int responseCode, Activity activity) {
        if (debug) LogUtils.e("billing " + state.name() + " failed: " + responseCode);
        for (Map.Entry<Activity, BillingListener> entry : snapshot()) {
            entry.getValue().onFail(state, responseCode, entry.getKey() == activity);
        }
    }

    private void notifyFail(BillingState state, Activity activity) {
        if (debug) LogUtils.e("billing " + state.name() + " failed");
        for (Map.Entry<Activity, BillingListener> entry : snapshot()) {
            entry.getValue().onFail(state, entry.getKey() == activity);
        }
    }

    /**
     * A copy, so a listener may register or drop activities while it is told.
     */
    private List<Map.Entry<Activity, BillingListener>> snapshot() {
        return new ArrayList<>(listeners.entrySet());
    }
}
