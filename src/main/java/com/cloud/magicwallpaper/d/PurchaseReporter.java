/*
 * Reports a subscription to the Branch SDK as two events: a START_TRIAL event carrying the order
 * id, currency, revenue and description, then a bare PURCHASE event.
 */
package com.cloud.magicwallpaper.d;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

public class PurchaseReporter {

    public static void reportPurchase(Context context, Purchase subscriptionPurchase, SkuDetails subscriptionDetails) {
        String currency;
        if (subscriptionDetails != null) {
            currency = subscriptionDetails.getPriceCurrencyCode();
        } else {
            currency = null;
        }
        // A missing details object or an empty currency code falls back to "USD", and the code is
        // upper-cased before lookup.
        currency = TextUtils.isEmpty(currency) ? "USD" : currency;
        currency = currency.toUpperCase();
        io.branch.referral.util.BranchEvent event = new io.branch.referral.util.BranchEvent(io.branch.referral.util.BRANCH_STANDARD_EVENT.START_TRIAL);
        event.setTransactionID(subscriptionPurchase.getOrderId());
        event.setCurrency(io.branch.referral.util.CurrencyType.getValue(currency));
        if (subscriptionDetails != null) {
            // the amount is reported in micros
            double amount = subscriptionDetails.getPriceAmountMicros();
            // Micros are converted to units: 4990000 micros gives 4.99.
            event.setRevenue(amount / 1e6);
            event.setDescription(subscriptionDetails.getDescription());
        }
        event.logEvent(context);
        new io.branch.referral.util.BranchEvent(io.branch.referral.util.BRANCH_STANDARD_EVENT.PURCHASE).logEvent(context);
    }
}
