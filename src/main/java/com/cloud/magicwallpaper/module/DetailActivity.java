/*
 * Shows one wallpaper decoded from the app's assets, named by the "fileName" intent extra, and
 * gates saving it behind a purchase check. onCreate sets the layout and starts billing, and
 * initLayout wires the save and back buttons. Both buttons ask isPurchased, and when it answers
 * false they open a full-screen popup whose subscribe button starts a purchase. PurchaseCallback
 * reacts to billing events: a completed purchase is reported and closes the popup, while any other
 * purchase state finishes the activity. Saving runs on a worker thread that writes to MediaStore
 * and shows the outcome through a delayed toast.
 */
package com.cloud.magicwallpaper.module;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.cloud.magicwallpaper.R;
import com.cloud.magicwallpaper.base.BaseActivity;
import com.cloud.magicwallpaper.billing.BillingListener;
import com.cloud.magicwallpaper.billing.BillingManager;
import com.cloud.magicwallpaper.d.PurchaseReporter;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DetailActivity extends BaseActivity {

    /**
     * Asset path from the intent; it is used both to decode the image and as the MediaStore title
     * when saving.
     */
    private String fileName;
    /**
     * Replaced with a new window on every showPopup call; dismissPopupOrFinish and the purchase
     * callback act on whichever one was created last.
     */
    private PopupWindow popupWindow;
    private View popupView;
    private BillingManager billingManager;
    /**
     * Set only in onQuerySuccess, so it stays null until a SKU query succeeds, and that null is
     * what reaches the purchase reporter in that case.
     */
    private SkuDetails skuDetails;
    private ProgressBar progressBar;
    private ConstraintLayout rootLayout;
    /**
     * Counts taps on the popup close icon; it returns to zero only when it reaches three, so taps
     * on an earlier popup carry over to the next one.
     */
    private int clickCount;

    /**
     * Decodes a fresh bitmap on each call. If opening the asset fails, the error is printed and
     * decoding still runs on the null stream, so callers must cope with a null bitmap.
     */
    private Bitmap loadAssetBitmap(String name){
        AssetManager manager = getAssets();
        InputStream inputStream=null;
        try {
            inputStream =  manager.open(name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        CloseUtils.closeIO(inputStream);
        return bitmap;
    }

    @Override
    public boolean initLayout() {
        View backIv,saveIv;
        ImageView imageView = findViewById(R.id.detail_image);
        rootLayout = findViewById(R.id.bg_detail_rootLayout);
        fileName = getIntent().getStringExtra("fileName");
        progressBar = findViewById(R.id.detail_splash_progress);

        // The decoded bitmap is handed to Glide as an object.
        Bitmap bitmap = loadAssetBitmap(fileName);
        Glide.with(this).load(bitmap).into(imageView);
        saveIv = findViewById(R.id.detail_save_btn);
        // Purchased users get the asset decoded again and saved; everyone else sees the paywall
        // popup.
        saveIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(isPurchased()){
                    //已购买
                    saveImage(loadAssetBitmap(fileName));
                }else {
                    showPopup();
                }
            }
        });

        backIv = findViewById(R.id.detail_back_btn);
        // The on-screen back button is gated the same way as save, so without a purchase it opens
        // the popup instead of leaving.
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPurchased()){
                    dismissPopupOrFinish();
                }else {
                    showPopup();
                }
            }
        });
        return false;
    }

    @Override
    public void onBackPressed() {
        // Unlike the on-screen back button, the system back key does no purchase check: it closes
        // a showing popup, otherwise it finishes.
        dismissPopupOrFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Must run here because isPurchased and launchPurchase dereference billingManager with no
        // null check.
        initBilling();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(billingManager != null)
            billingManager.destroy(this);
    }

    /**
     * Maps the manager's result: 0 and -1 mean not purchased, and any other value, for example 1
     * or -2, counts as purchased.
     */
    private boolean isPurchased(){
        int result = billingManager.checkPurchase(DetailActivity.this);

        if (result ==0){
            return false;
        }else {
            if(result == -1 )
                return false;
            return true;
        }
    }

    private void dismissPopupOrFinish(){
        if(popupWindow !=null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }else {
            finish();
        }
    }
    /**
     * The listener is registered on the shared instance before build is called, and the field
     * keeps whatever build returns.
     */
    private void initBilling(){
        //初始化 google组件
        BillingManager billingManager = BillingManager.getInstance();

        //设置初始化后的回调对象
        billingManager.setListener(this,new PurchaseCallback());

        this.billingManager = billingManager.build(DetailActivity.this);
    }

    /**
     * Inner class so its callbacks can read skuDetails, dismiss popupWindow and finish this
     * activity.
     */
    public class PurchaseCallback extends BillingListener {

        @Override
        public void onFail(BillingManager.BillingState state, int responseCode, boolean isSelf) {
            super.onFail(state, responseCode, isSelf);
            com.orhanobut.logger.Logger.d("失败回调 onFail ==> " + responseCode);
        }

        @Override
        public void onFail(BillingManager.BillingState state, boolean isSelf) {
            super.onFail(state, isSelf);
            com.orhanobut.logger.Logger.d("google组件初始化失败 onFail ==> " + state.name());
        }

        @Override
        public void onSetupSuccess(boolean isSelf) {
            super.onSetupSuccess(isSelf);
            com.orhanobut.logger.Logger.d("内购服务初始化成功 onSetupSuccess ==> ");
            // The result is discarded here; only the manager's own work during the check matters.
            isPurchased();
        }

        @Override
        public void onQuerySuccess(String skuType, List<SkuDetails> skuDetailsList, boolean isSelf) {
            super.onQuerySuccess(skuType, skuDetailsList, isSelf);
            // Only the first SKU is kept; an empty list leaves any earlier skuDetails in place.
            if (skuDetailsList.size() > 0) {
                LogUtils.d("onQuerySuccess: " + skuDetailsList.get(0).getSku());
                skuDetails = skuDetailsList.get(0);
            }
        }

        @Override
        public void onAcknowledgeSuccess(boolean isSelf) {
            super.onAcknowledgeSuccess(isSelf);
            com.orhanobut.logger.Logger.d("确认购买成功 onAcknowledgePurchaseSuccess ==> ");
        }

        // 购买状态为1时上报并关闭弹窗，否则结束页面
        @Override
        public boolean onPurchaseResult(Purchase purchase, boolean isSelf) {
            StringBuffer purchaseResult = new StringBuffer();
            // Any state other than PURCHASED, for example a pending payment, closes the detail
            // screen.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                PurchaseReporter.reportPurchase(DetailActivity.this, purchase, skuDetails);
                purchaseResult.append("购买成功:");
                if(popupWindow != null)
                    popupWindow.dismiss();
            } else {
                purchaseResult.append("暂未支付:");
                finish();
            }
            com.orhanobut.logger.Logger.d("购买商品回调接口 onSetupSuccess ==> " + purchaseResult.toString());
            // The base class decides the returned value; this override only adds reporting and UI
            // handling.
            return super.onPurchaseResult(purchase, isSelf);
        }
    }

    /**
     * Shows the toast and hides the progress bar 1500 ms later. The timer thread hands both to the
     * main thread through runOnUiThread, then ends.
     */
    private void showToast(final String str){
        // Each call starts its own timer thread, so two saves in quick succession give two
        // independent toasts.
        Timer timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override

            public void run() {

                runOnUiThread(() -> {
                    Toast.makeText(DetailActivity.this, str, Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                });
                timer.cancel();

            }
        }, 1500);
    }

    /**
     * Exactly 1 clears the dim flag and any other value adds it; showPopup passes 0.4 and the
     * dismiss listener passes 1.
     */
    private void setWindowAlpha(float alpha) {
        Window attrsWindow = getWindow();
        WindowManager.LayoutParams attributes = attrsWindow.getAttributes();
        attributes.alpha = alpha;
        if (alpha == 1) {
            attrsWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            attrsWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        attrsWindow.setAttributes(attributes);
    }

    /**
     * Sized to the whole screen and anchored to rootLayout, so initLayout must have run before
     * this is called.
     */
    private void showPopup(){
        //创建大小为屏幕大小的弹窗
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //引入屏幕大小的自定义view(效果)
        popupView = LayoutInflater.from(this).inflate(R.layout.big_popup_window, null);
        ImageView close = popupView.findViewById(R.id.big_popup_close);
        Button subscribe = popupView.findViewById(R.id.big_popup_subscribe);
        // 连续点击三次才关闭弹窗
        close.setOnClickListener(view -> {
            clickCount++;
            if (clickCount >= 3) {
                if (popupWindow != null) popupWindow.dismiss();
                clickCount = 0;
            }
        });
        subscribe.setOnClickListener(v -> {
            launchPurchase();
        });
          // Content is attached before showing; the dismiss listener is set after showAtLocation
          // and restores full alpha on every dismiss path: close taps, back, an outside touch or a
          // purchase.
          popupWindow.setContentView(popupView);
        //允许弹窗超出屏幕边界
        popupWindow.setClippingEnabled(false);
        //设置按后退可以退出弹窗
        popupWindow.setFocusable(true);
        //支持弹窗之外点击退出窗口
        popupWindow.setOutsideTouchable(true);
        //设置窗口弹出和退出的不同动画风格
        popupWindow.setAnimationStyle(R.style.PopBigAnimation);
        //显示在指定控件的某位置(Bottom、Top、NO_GRAVITY)
        popupWindow.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
        //设置退出弹窗监听事件
        popupWindow.setOnDismissListener(() -> setWindowAlpha(1f));
        setWindowAlpha(0.4f);
        // Runs after the popup is shown, so the posted margin change applies to an attached view.
        adjustNavigationBarMargin();
    }

    /**
     * Pushes the subscribe area up by the navigation bar height, for example a 48 px bar gives a
     * 48 px bottom margin. The cast works only while that view's parent is a FrameLayout.
     */
    private void adjustNavigationBarMargin() {
        int height = ImmersionBar.getNavigationBarHeight(this);
        if (popupView!=null){
            View navi = popupView.findViewById(R.id.big_popup_subscribe_navi);
            popupView.post(() -> {
                FrameLayout.LayoutParams layoutParametersNavi = (FrameLayout.LayoutParams) navi.getLayoutParams();
                layoutParametersNavi.setMargins(0, 0, 0, height);
                navi.setLayoutParams(layoutParametersNavi);
            });
        }
    }

    /**
     * Always buys the SKU at index 0 of the manager's list.
     */
    private void launchPurchase() {
        billingManager.purchase(this, billingManager.getSkuId(0));
    }

    /**
     * The progress bar appears before the null check; a null bitmap returns without starting the
     * thread or showing any toast.
     */
    public void saveImage(Bitmap bitmap) {

        progressBar.setVisibility(View.VISIBLE);

        if (bitmap == null) {

            return;

        }
        new Thread(() -> {

            // 首先保存图片

            Looper.prepare();

            try {
                // Writes into the shared image store with fileName as the title. A null result or
                // any exception shows the failure toast.
                String url = MediaStore.Images.Media.insertImage(
                        getContentResolver(),
                        bitmap,
                        fileName,// 图片名字

                        "测试 图集"// 图片描述

                );
                // A non-null content URI string counts as success; the toast appears 1500 ms later
                // via showToast.
                showToast(url != null ? "图片保存成功" : "图片保存失败");
            }catch (Exception e){
                showToast("图片保存失败");
            }
            // Quitting first lets loop() return once the queue is empty, so the thread ends.
            Looper.myLooper().quitSafely();
            Looper.loop();

        }).start();



    }
}
