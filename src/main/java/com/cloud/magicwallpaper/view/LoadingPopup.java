package com.cloud.magicwallpaper.view;

import android.content.Context;

import com.cloud.magicwallpaper.R;
import com.cloud.magicwallpaper.event.RxBus;
import com.cloud.magicwallpaper.model.LoadingEvent;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Centered loading popup that reports each dismissal on the bus.
 */
public class LoadingPopup extends CenterPopupView {
    public LoadingPopup (Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId () {
        return R.layout.popup_loading;
    }

    @Override
    protected void onCreate () {
        super.onCreate();
    }

    @Override
    protected void onDismiss () {
        super.onDismiss();
        // Posted after the superclass runs, so every LoadingEvent subscriber hears of each
        // onDismiss() call.
        RxBus.getInstance().post(new LoadingEvent());
    }
}
