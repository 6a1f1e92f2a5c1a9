/*
 * Presents a full-screen home popup from popup_home with subscribe, close and privacy controls
 * plus a bottom image that appears three seconds after creation. Every click is routed to
 * onClick(), which branches on the view id: the image and subscribe controls post HomeEvent and
 * HomeSubscribeEvent on the RxBus singleton, close dismisses, and privacy opens a PolicyPopup on
 * top. What happens after an event is posted is left to RxBus subscribers.
 */
package com.cloud.magicwallpaper.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.magicwallpaper.R;
import com.cloud.magicwallpaper.event.RxBus;
import com.cloud.magicwallpaper.model.HomeEvent;
import com.cloud.magicwallpaper.model.HomeSubscribeEvent;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.FullScreenPopupView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class HomePopup extends FullScreenPopupView implements View.OnClickListener {

    public HomePopup (Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId () {
        return R.layout.popup_home;
    }

    @Override
    protected void onCreate () {
        super.onCreate();

        TextView subscribe = findViewById(R.id.home_subscribe);
        View close = findViewById(R.id.home_close);
        TextView privacy = findViewById(R.id.home_privacy);
        // Captured by the timer lambda below, so the same view is shown when the delay ends.
        ImageView background = findViewById(R.id.img_home_bottom);

        // Reveal the bottom image after three seconds
        io.reactivex.rxjava3.core.Observable.timer(3000L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    // observeOn(mainThread) delivers the timer's single emission on the UI thread,
                    // where changing view visibility is allowed.
                    background.setVisibility(VISIBLE);
                });

        // All four controls share this listener, so adding a control means adding both a
        // setOnClickListener call here and a case in onClick().
        subscribe.setOnClickListener(this);
        background.setOnClickListener(this);
        privacy.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    @Override
    public void onClick (View v) {
        // An id with no matching case is ignored.
        switch (v.getId()) {
            case R.id.img_home_bottom:
                // Only posts the event; this popup stays open.
                RxBus.getInstance().post(new HomeEvent());
                break;
            case R.id.home_subscribe://订阅
                RxBus.getInstance().post(new HomeSubscribeEvent());
                break;
            case R.id.home_close://关闭
                dismiss();
                break;
            case R.id.home_privacy://隐私政策
                // dismissOnTouchOutside(false) leaves the policy's own close control as its exit,
                // and isDestroyOnDismiss(true) tears it down once dismissed, so each click builds
                // a fresh PolicyPopup.
                XPopup.Builder builder = new XPopup.Builder(getContext());
                builder.dismissOnTouchOutside(false);
                builder.isDestroyOnDismiss(true);
                BasePopupView popupView = new PolicyPopup(getContext());
                builder.asCustom(popupView);
                // show() is called on the popup after asCustom() has attached it to the configured
                // builder.
                popupView.show();
                break;
        }
    }
}
