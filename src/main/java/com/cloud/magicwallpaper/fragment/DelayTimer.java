/*
 * Countdown timer whose tick and finish callbacks are empty, so starting it has no visible effect;
 * the fragment argument is not kept.
 */
package com.cloud.magicwallpaper.fragment;

import android.os.CountDownTimer;

class DelayTimer extends CountDownTimer {
    DelayTimer(HomeFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

    }
}
