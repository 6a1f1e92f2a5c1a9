/*
 * Runs the home screen: a vertical pager of bundled looping videos, with one shared video view
 * moved into whichever page gets selected. A second forward swipe in a row, or a tap on any of the
 * three buttons, opens a popup. Bus events posted elsewhere are counted, and after two of them an
 * interstitial ad is shown, followed by the unlock popup that can start a purchase. Billing setup
 * checks for an existing purchase, and every purchase result leaves for the main activity. The
 * video view and billing manager are created in initViews and are then used without null checks by
 * the lifecycle callbacks.
 */
package com.cloud.magicwallpaper.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.cloud.magicwallpaper.MainActivity;
import com.cloud.magicwallpaper.R;
import com.cloud.magicwallpaper.adapter.VideoAdapter;
import com.cloud.magicwallpaper.billing.BillingListener;
import com.cloud.magicwallpaper.billing.BillingManager;
import com.cloud.magicwallpaper.base.BaseFragment;
import com.cloud.magicwallpaper.base.Constants;
import com.cloud.magicwallpaper.d.PurchaseReporter;
import com.cloud.magicwallpaper.event.RxBus;
import com.cloud.magicwallpaper.model.DataCreate;
import com.cloud.magicwallpaper.model.HomeEvent;
import com.cloud.magicwallpaper.model.HomeSubscribeEvent;
import com.cloud.magicwallpaper.model.LoadingEvent;
import com.cloud.magicwallpaper.view.FullScreenVideoView;
import com.cloud.magicwallpaper.view.GuidePopup;
import com.cloud.magicwallpaper.view.HomePopup;
import com.cloud.magicwallpaper.view.LoadingPopup;
import com.cloud.magicwallpaper.view.viewpagerlayoutmanager.PageChangeListener;
import com.cloud.magicwallpaper.view.viewpagerlayoutmanager.ViewPagerLayoutManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.List;
import java.util.Locale;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rootView)
    ConstraintLayout rootView;

    private PopupWindow wallpaperPopup;
    private ViewPagerLayoutManager layoutManager;
    private VideoAdapter videoAdapter;
    private FullScreenVideoView videoView;
    private BillingManager billingManager;
    private InterstitialAd interstitialAd;
    private HomePopup homePopup;
    private LoadingPopup loadingPopup;
    private SkuDetails purchaseDetails;
    private CompositeDisposable subscriptions;
    /**
     * Starts at -1 so the first playPage call, for any valid page, is not skipped as a repeat.
     */
    private int currentPosition = -1; //当前播放视屏的位置

    /**
     * Never reassigned here, so the pager always opens and starts playing on page 0.
     */
    private int initialPosition = 0;
    /**
     * Taps on the unlock popup's close button; the popup only closes on the third tap, and then
     * the count returns to 0.
     */
    private int clickCount = 0;
    /**
     * True when the currently selected page was reached by a forward swipe; a second forward swipe
     * then opens the home popup instead of playing.
     */
    private boolean hasScrolled = false;
    /**
     * Failed interstitial loads that were retried; capped at 3 and not reset anywhere in this
     * class.
     */
    private int adRetryCount;
    /**
     * HomeEvents received since the last reset; a LoadingEvent only acts once this is at least 2.
     */
    private int loadingEventCount;

    private void setWindowAlpha(float alpha) {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        // Exactly 1f means fully restored and clears the dim flag; any other value dims what lies
        // behind the window.
        if (alpha == 1f) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(layoutParams);
    }

    private void playPage(int position) {
        // Reselecting the page that is already playing would restart its clip, so it is ignored.
        if (position == currentPosition) {
            return;
        }
        View itemView = layoutManager.findViewByPosition(position);
        // If the page is not laid out yet, nothing plays and currentPosition keeps its old value,
        // so a later call for this page is not treated as a repeat.
        if (itemView == null) return;

        ViewGroup frameLayout = itemView.findViewById(R.id.frameLayout);
        // Set before playVideo, which reads the video entry at this position.
        currentPosition = position;

        attachVideoView(frameLayout);
        playVideo(currentPosition, null);
    }

    private void playVideo(int pos, ImageView cover) {

        // The URI points at the raw resource id of the data entry at pos, so pos must be a valid
        // index into DataCreate.datas.
        String uriStr = "android.resource://" + getActivity().getPackageName() + "/" + DataCreate.datas.get(pos).getVideoRes();
        videoView.setVideoPath(uriStr);
        videoView.start();
        // Looping is switched on once the player is prepared, so the clip repeats until another
        // page takes the view.
        videoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            DelayTimer delayTimer = new DelayTimer(HomeFragment.this, 200, 200);
            delayTimer.start();
        });

    }

    private void attachVideoView(ViewGroup frameLayout) {
        // A view can have only one parent, so the shared video view is detached from its previous
        // page first; index 0 places it behind the page's other children.
        ViewGroup parent = (ViewGroup) videoView.getParent();

        if (parent != null) {
            parent.removeView(videoView);
        }
        frameLayout.addView(videoView, 0);
    }

    private void exitToMain(boolean showPopup) {
        // The flag tells MainActivity whether to show its popup; finishing this activity keeps
        // back navigation from returning here.
        MainActivity.start(getActivity(), showPopup);
        getActivity().finish();
    }

    private void showPopupAfterAd() {
        showUnlockPopup();
    }

    private void checkPurchased() {
        int purchaseCount = billingManager.checkPurchase(getActivity());
        // Any positive count is treated as already bought, and the home screen is left without a
        // popup.
        if (purchaseCount > 0) exitToMain(false);
    }

    private void initBilling() {
        BillingManager manager = BillingManager.getInstance();
        // The listener is set before build so that setup callbacks such as onSetupSuccess reach
        // BillingCallback.
        manager.setListener(getActivity(), new BillingCallback());
        billingManager = manager.build(getActivity());
    }

    private void initInterstitialAd() {
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.ad_interstitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                LogUtils.d("initInterstitialAd onAdClosed");
                // After the ad closes, the unlock popup opens and a fresh ad is requested, because
                // a loaded interstitial can be shown only once.
                showPopupAfterAd();
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                LogUtils.d("initInterstitialAd: " + adError.toString());
                // Allows three retries after the first failure, so at most four load attempts in
                // total; since the counter never resets, later failures are not retried.
                if (adRetryCount < 3) {
                    adRetryCount++;
                    loadInterstitialAd();
                }
            }
        });
    }

    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void initViewPager() {

        layoutManager = new ViewPagerLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The list jumps to the first page before the listener exists; onInitComplete then plays
        // that page once the layout is ready.
        recyclerView.scrollToPosition(initialPosition);
        layoutManager.setPageChangeListener(new PageChangeListener() {
            @Override
            public void onInitComplete() {
                playPage(initialPosition);
            }

            @Override
            public void onPageSelected(int pos, boolean isNext) {
                // Trace: swiping from page 0 to 1 finds hasScrolled false, so it is set to true
                // and page 1 plays. Swiping on to page 2 opens the popup and page 2 does not play.
                // Swiping back sets hasScrolled to false and plays that page.
                if (isNext && hasScrolled) {
                    showHomePopup();
                } else {
                    hasScrolled = isNext;
                    playPage(pos);
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int curPosition) {
            }
        });
    }

    private void showHomePopup() {
        // The popup object is created once and reused; the builder options are applied to it again
        // before each show.
        if (homePopup == null) {
            homePopup = new HomePopup(getActivity());
        }
        XPopup.Builder builder = new XPopup.Builder(getContext());
        builder.dismissOnTouchOutside(false);
        builder.dismissOnBackPressed(true);
        builder.asCustom(homePopup);
        homePopup.show();
    }

    private void showUnlockPopup() {
        if (wallpaperPopup == null)
            wallpaperPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The content is inflated anew on each call while the PopupWindow itself is reused, so the
        // listeners below are attached to the fresh views.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.wallpaper_popup, null);
        ImageView btnClose = contentView.findViewById(R.id.closeBtn);
        Button btnSet = contentView.findViewById(R.id.btnSet);

        btnClose.setOnClickListener(v -> {
            clickCount += 1;
            // Taps one and two only count; the third closes the popup, resets the count and
            // returns to the main activity with its popup shown.
            if (clickCount < 3) return;
            wallpaperPopup.dismiss();
            clickCount = 0;
            exitToMain(true);
        });

        btnSet.setOnClickListener(v -> {
            // Starts the purchase; its outcome arrives later in BillingCallback.onPurchaseResult.
            billingManager.purchase(getActivity(), Constants.key);
            wallpaperPopup.dismiss();
        });

        wallpaperPopup.setBackgroundDrawable(new BitmapDrawable());
        wallpaperPopup.setContentView(contentView);
        wallpaperPopup.setClippingEnabled(false);
        wallpaperPopup.setFocusable(true);
        wallpaperPopup.setOutsideTouchable(false);
        wallpaperPopup.setAnimationStyle(R.style.anim_popup);

        wallpaperPopup.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
        // Every way of dismissing the popup undoes the dimming applied just below.
        wallpaperPopup.setOnDismissListener(() -> {
            setWindowAlpha(1f);
        });
        wallpaperPopup.setClippingEnabled(false);
        // Dims the window only after the popup is showing; the dismiss listener sets it back to
        // 1f.
        setWindowAlpha(0.4f);
    }

    @Override
    protected void initViews() {
        // Billing and the first ad load start before any page plays; the video view is created
        // before initViewPager because onInitComplete plays into it.
        initBilling();
        initInterstitialAd();
        loadInterstitialAd();
        videoAdapter = new VideoAdapter(getActivity(), DataCreate.datas);
        recyclerView.setAdapter(videoAdapter);
        videoView = new FullScreenVideoView(getActivity());
        initViewPager();

        subscriptions = new CompositeDisposable();
        // Each HomeEvent shows the loading popup and bumps the counter that the LoadingEvent
        // handler uses; handlers run on the main thread because they touch popups.
        subscriptions.add(RxBus.getInstance().observe(HomeEvent.class)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    if (loadingPopup == null)
                        loadingPopup = new LoadingPopup(getActivity());
                    XPopup.Builder builder = new XPopup.Builder(getContext());
                    builder.asCustom(loadingPopup);
                    loadingPopup.show();
                    loadingEventCount++;
                }, Throwable::printStackTrace));

        subscriptions.add(RxBus.getInstance().observe(LoadingEvent.class)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // Trace: two HomeEvents followed by one LoadingEvent bring the count to 2,
                    // reset it to 0, close the home popup, and show the ad if it is loaded or
                    // otherwise the unlock popup. A LoadingEvent after only one HomeEvent does
                    // nothing.
                    if (loadingEventCount >= 2) {
                        loadingEventCount = 0;
                        LogUtils.d("initInterstitialAd isLoaded: " + interstitialAd.isLoaded());
                        if (homePopup != null && homePopup.isShow()) homePopup.dismiss();
                        if (interstitialAd.isLoaded()) interstitialAd.show();
                        else showPopupAfterAd();
                    }
                }, Throwable::printStackTrace));
        // A HomeSubscribeEvent starts the purchase directly, skipping both the ad and the unlock
        // popup.
        subscriptions.add(RxBus.getInstance().observe(HomeSubscribeEvent.class)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> billingManager.purchase(getActivity(), Constants.key), Throwable::printStackTrace));
        // The guide appears only on first launch: the flag defaults to true and is stored as false
        // right after showing.
        boolean isShowGuide = SPUtils.getInstance().getBoolean("isShowGuide", true);
        if (isShowGuide) {
            XPopup.Builder builder = new XPopup.Builder(getContext());
            builder.dismissOnTouchOutside(false);
            builder.dismissOnBackPressed(true);
            builder.isDestroyOnDismiss(true);
            builder.popupAnimation(com.lxj.xpopup.enums.PopupAnimation.NoAnimation);//取消Popup动画

            BasePopupView popup = new GuidePopup(getActivity());
            builder.asCustom(popup);
            popup.show();
            SPUtils.getInstance().put("isShowGuide", false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * view点击事件
     */
    @OnClick({R.id.startBtn, R.id.settingBtn, R.id.helpBtn})
    public void onViewClicked(View view) {
        // All three buttons lead to the same popup.
        switch (view.getId()) {
            case R.id.startBtn:
            case R.id.settingBtn:
            case R.id.helpBtn:
                showHomePopup();
                break;
        }
    }

    public void hideNavigationBar() {
        // Runs only on devices that report a navigation bar; it is called after a billing failure.
        if (com.blankj.utilcode.util.BarUtils.isSupportNavBar())
            com.blankj.utilcode.util.BarUtils.setNavBarVisibility(getActivity(), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriptions != null) {
            // Disposing stops bus events from reaching a destroyed fragment's popups and billing
            // manager.
            subscriptions.dispose();
        }
        if (homePopup != null) {
            homePopup.destroy();
            homePopup = null;
        }
        if (wallpaperPopup != null) wallpaperPopup.dismiss();
        // Relies on initBilling having run, since billingManager is not null-checked.
        billingManager.destroy(getActivity());
        subscriptions = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses on leaving the foreground; onResume resumes the same view with start.
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.start();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Destroyed on stop; the next HomeEvent creates it again because the field is cleared to
        // null.
        if (loadingPopup != null) {
            loadingPopup.destroy();
            loadingPopup = null;
        }
        // Stops and releases the player; onResume later calls start on this same view.
        videoView.stopPlayback();

    }

    public class BillingCallback extends BillingListener {

        @Override
        public void onFail(BillingManager.BillingState billingState, int errorCode, boolean isSelf) {
            super.onFail(billingState, errorCode, isSelf);
            LogUtils.d("失败回调 onFail ==> " + errorCode);
            hideNavigationBar();
        }

        @Override
        public void onFail(BillingManager.BillingState billingState, boolean isSelf) {
            super.onFail(billingState, isSelf);
            LogUtils.d("google组件初始化失败 onFail ==> " + billingState.name());
        }

        @Override
        public void onQuerySuccess(String billingType, List<SkuDetails> detailsList, boolean isSelf) {
            super.onQuerySuccess(billingType, detailsList, isSelf);
            // Only the first SKU is kept, for purchase reporting; if no query succeeds,
            // purchaseDetails stays null.
            if (detailsList.size() > 0) {
                LogUtils.d("onQuerySuccess: " + detailsList.get(0).getSku());
                purchaseDetails = detailsList.get(0);
            }
        }

        @Override
        public boolean onPurchaseResult(Purchase purchase, boolean isSelf) {
            StringBuilder builder = new StringBuilder();
            // A completed purchase is reported and leaves without a popup; any other state, such
            // as pending, leaves with the popup shown. The method always returns true.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {//判断是否购买
                builder.append("购买成功:");
                PurchaseReporter.reportPurchase(getActivity(), purchase, purchaseDetails);
                exitToMain(false);
            } else {
                builder.append("暂未支付:");
                exitToMain(true);
            }
            LogUtils.d("onPurchaseSuccess: " + builder.append(String.format(Locale.getDefault(), "%s \n", purchase.getOriginalJson())).toString());
            return true;
        }

        @Override
        public void onSetupSuccess(boolean isSelf) {
            super.onSetupSuccess(isSelf);
            LogUtils.d("内购服务初始化成功 onSetupSuccess ==> ");
            // The existing purchase is checked only once setup succeeds, since the check goes
            // through the connected billing manager.
            checkPurchased();
        }
    }

}
