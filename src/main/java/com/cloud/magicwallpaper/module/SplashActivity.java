/*
 * Splash screen that picks the next screen after a fixed delay and records an install channel.
 * onCreate starts billing and an 1800 ms RxJava timer; both the billing setup callback and the
 * timer call navigateNext, which does nothing until the timer has fired. A positive purchase check
 * at setup marks the user as returning, so MainActivity opens; otherwise HomeActivity opens.
 * onStart and onNewIntent start or re-initialise a Branch session whose callback stores a
 * non-empty "~channel" value in shared preferences.
 */
package com.cloud.magicwallpaper.module;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.cloud.magicwallpaper.MainActivity;
import com.cloud.magicwallpaper.R;
import com.cloud.magicwallpaper.base.BaseActivity;
import com.cloud.magicwallpaper.billing.BillingListener;
import com.cloud.magicwallpaper.billing.BillingManager;
import com.cloud.magicwallpaper.d.ActivityLauncher;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    private BillingManager billingManager;
    /**
     * Becomes true only when billing setup reports a positive purchase result; if that happens
     * after the timer, the first navigation has already chosen HomeActivity.
     */
    private boolean isReturningUser = false;

    private class SplashBillingCallback extends BillingListener {
        @Override
        public void onSetupSuccess(boolean isSelf) {
            super.onSetupSuccess(isSelf);
            // Only values above zero count here, so -2 means not purchased, while DetailActivity
            // would treat it as purchased.
            int ret = billingManager.checkPurchase(SplashActivity.this);
            if (ret > 0) {
                isReturningUser = true;
                // If the timer already fired and navigation happened, isFinishing is true and this
                // second call returns without opening another screen.
                navigateNext();
            }
        }
    }

    private void initBilling() {
        BillingManager billingManager = BillingManager.getInstance();
        billingManager.setListener(this, new SplashBillingCallback());
        this.billingManager = billingManager.build(this);
    }

    /**
     * Set only by the timer callback and read by navigateNext, both on the main thread.
     */
    private boolean timerFinished = false;
    private Disposable timer;

    private void navigateNext() {
        if (!timerFinished) {
            com.orhanobut.logger.Logger.i("isTimer等待");
            return;
        }
        if (this.isReturningUser) {
            if (isFinishing()) return;
            MainActivity.start(this, false);
        } else {
            if (isFinishing()) return;
            ActivityLauncher.start(this, HomeActivity.class);
        }
        finish();
    }

    @Override
    public boolean initLayout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initBilling();
        // Fires once after 1800 ms, on the main thread like billing setup. It navigates using
        // whatever purchase state billing has reported by then.
        timer = io.reactivex.rxjava3.core.Observable.timer(1800L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            timerFinished = true;
            navigateNext();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a timer that has not yet fired, so navigateNext cannot run after
        // destruction.
        timer.dispose();
        // Non-null here because onCreate always calls initBilling.
        billingManager.destroy(this);
    }

    private Branch.BranchReferralInitListener branchCallback = new Branch.BranchReferralInitListener() {
        @Override
        public void onInitFinished(JSONObject referringParams, BranchError error) {
            if (error == null) {
                // A missing key gives "", which is skipped, so any stored channel is kept.
                String query = referringParams.optString("~channel", "");
                if (!TextUtils.isEmpty(query)) {
                    SPUtils.getInstance().put("channel", query);
                    LogUtils.d("channel: " + query);
                }
            } else {
                LogUtils.e("BRANCH SDK init fail", error.getMessage());
            }
        }
    };

    @Override
    public void onBackPressed() {// 防止回退
    }

    @Override
    public void onStart() {
        super.onStart();

        Branch.InitSessionBuilder branch = Branch.sessionBuilder(this);
        branch.withCallback(branchCallback);
        // Passes the launching intent's data URI, or null when there is no intent.
        branch.withData(getIntent() != null ? getIntent().getData() : null);
        branch.init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls see it rather than the launch intent.
        setIntent(intent);

        Branch.InitSessionBuilder branch = Branch.sessionBuilder(this);
        branch.withCallback(branchCallback);
        // Re-initialises the session for the new intent with the same channel callback.
        branch.reInit();
    }

}
