package com.cloud.magicwallpaper.d;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.j;
import com.android.billingclient.api.l;

public class PurchaseReporter {

    /**
     * subscriptionPurchase must be non-null; a null subscriptionDetails sends USD with no amount.
     */
    public static void reportPurchase(Context context, j subscriptionPurchase, l subscriptionDetails) {
        String currency;
        if (subscriptionDetails != null) {
            currency = subscriptionDetails.c();
        } else {
            currency = null;
        }
        // A null or empty currency falls back to "USD" and is then upper-cased.
        currency = TextUtils.isEmpty(currency) ? "USD" : currency;
        currency = currency.toUpperCase();
        io.branch.referral.p0.c_2 event = new io.branch.referral.p0.c_2(io.branch.referral.p0.a_2.START_TRIAL);
        event.b(subscriptionPurchase.a());
        event.a(io.branch.referral.p0.e_2.a(currency));
        if (subscriptionDetails != null) {
            // the amount is reported in micros
            double amount = subscriptionDetails.b();
            // For example, 4990000 becomes 4.99.
            event.a(amount / 1e6);
            event.a(subscriptionDetails.d());
        }
        event.a(context);
        // A second, bare PURCHASE event follows the START_TRIAL event.
        new io.branch.referral.p0.c_2(io.branch.referral.p0.a_2.PURCHASE).a(context);
    }
}
