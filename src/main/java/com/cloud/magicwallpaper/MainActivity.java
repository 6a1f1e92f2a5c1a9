/*
 * Home screen that shows a three-column grid of nine bitmaps drawn from the LiveWallpaperImage
 * assets and opens DetailActivity with the asset path of a tapped cell. onCreate loads the bitmaps
 * and their paths into two index-aligned lists, builds the grid over the bitmap list, posts the
 * popup 200 ms later when the launching intent asks for it, and then sets up billing. The popup
 * runs as a three-step sequence that shares popupStep and the cached popup views, and its last
 * step starts a purchase through billingManager. onStart and onNewIntent pass the current intent
 * to a Branch session.
 */
package com.cloud.magicwallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.blankj.utilcode.util.LogUtils;
import com.cloud.magicwallpaper.adapter.GridItemDecoration;
import com.cloud.magicwallpaper.adapter.LiveAdapter;
import com.cloud.magicwallpaper.billing.BillingListener;
import com.cloud.magicwallpaper.billing.BillingManager;
import com.cloud.magicwallpaper.base.BaseActivity;
import com.cloud.magicwallpaper.c.IntCallback;
import com.cloud.magicwallpaper.d.ActivityStack;
import com.cloud.magicwallpaper.d.PurchaseReporter;
import com.cloud.magicwallpaper.module.DetailActivity;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements IntCallback {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Set from the isShowPopup extra in initLayout. onCreate schedules the popup only when it is
     * true.
     */
    private boolean showPopupOnStart;
    private ConstraintLayout rootLayout;
    /**
     * Asset paths, kept index-aligned with bitmaps so that a grid position finds the file to open.
     */
    private List<String> imagePaths = new ArrayList();
    private List<Bitmap> bitmaps = new ArrayList();
    private PopupWindow popupWindow = null;
    /**
     * Current popup step, cycling through 1, 2 and 3. showNextPopup reads it to choose what comes
     * next.
     */
    private int popupStep = 1;
    private BillingManager billingManager;
    private SkuDetails skuDetails;
    /**
     * Any message sent here shows the popup. onCreate sends one with a delay, and onDestroy
     * removes pending ones so the popup cannot appear after the activity is gone.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            MainActivity.this.showPopup();
        }
    };

    /**
     * Views of the popup layout. They stay null until showPopup first inflates it, which is why
     * setPopupTexts checks them.
     */
    TextView titleText;
    TextView subtitleText;
    TextView actionButton;
    ImageView iconView;
    ImageView secondIconView;

    /**
     * Sets this window's alpha, turning FLAG_DIM_BEHIND on for any value other than exactly 1f and
     * off for 1f. Nothing takes effect until setAttributes runs.
     */
    private void setWindowAlpha(float alpha) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        if (alpha == 1f) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(lp);
    }

    private void setPopupTexts(int titleRes, int subtitleRes, int iconRes, int buttonRes) {
        // Does nothing until showPopup has inflated the popup views.
        if (actionButton != null && iconView != null && subtitleText != null && titleText != null) {
            titleText.setText(titleRes);
            subtitleText.setText(subtitleRes);
            iconView.setImageResource(iconRes);
            actionButton.setText(buttonRes);
        }
    }

    /**
     * The showPopup argument travels as the isShowPopup extra that initLayout reads.
     */
    public static void start(Context context, boolean showPopup) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isShowPopup", showPopup);
        context.startActivity(intent);
    }

    private void loadImages() {
        AssetManager assetManager = this.activity.getAssets();
        try {
            // list returns names relative to the folder, so each name is prefixed with the folder
            // path before it is opened.
            String[] images = assetManager.list("LiveWallpaperImage");
            if (images == null) {
                return;
            }
            // load nine images, starting after a random index and wrapping to the first
            int index = (int) (images.length * Math.random() + 1.0d);
            for (int i = 0; i < 9; i++) {
                String imageName;
                if (index >= images.length - 1) {
                    index = 0;
                    imageName = "LiveWallpaperImage/" + images[index];

                } else {
                    index++;
                    imageName = "LiveWallpaperImage/" + images[index];
                }
                // The bitmap and its path are added together so the two lists stay aligned. An
                // IOException ends the loop but keeps the pairs added so far.
                InputStream imageStream = assetManager.open(imageName);
                Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                this.bitmaps.add(bitmap);
                this.imagePaths.add(imageName);
            }

        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    private void initBilling() {
        // The manager is a shared instance. The listener is set before build, and the value build
        // returns is kept for purchase and destroy.
        BillingManager billingManager = BillingManager.getInstance();
        billingManager.setListener(this, new PurchaseListener());
        this.billingManager = billingManager.build(this);
    }

    public class PurchaseListener extends BillingListener {

        @Override
        public void onQuerySuccess(String skuType, List<SkuDetails> skuDetailsList, boolean isSelf) {
            super.onQuerySuccess(skuType, skuDetailsList, isSelf);
            if (skuDetailsList.size() > 0) {
                LogUtils.d("onQuerySuccess: " + skuDetailsList.get(0).getSku());
                skuDetails = skuDetailsList.get(0);
            }
        }

        @Override
        public boolean onPurchaseResult(Purchase purchase, boolean isSelf) {
            // Only a PURCHASED purchase is reported; the base result is returned either way.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                PurchaseReporter.reportPurchase(MainActivity.this, purchase, skuDetails);
            }
            return super.onPurchaseResult(purchase, isSelf);
        }
    }

    private void initRecyclerView() {
        // rootLayout is kept as the anchor for every showAtLocation call on the popup.
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        rootLayout = findViewById(R.id.rootLayout);
        // The adapter shares the bitmaps list, which loadImages has already filled by this
        // point in onCreate.
        LiveAdapter liveAdapter = new LiveAdapter(this, R.layout.item_live, bitmaps);

        liveAdapter.addItemClickListener(this);
        // Three columns with 30 px between cells and no outer margin, as worked through in
        // GridItemDecoration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        GridItemDecoration gridItemDecoration = new GridItemDecoration(3, 30, false);
        recyclerView.addItemDecoration(gridItemDecoration);
        recyclerView.setAdapter(liveAdapter);
    }

    private void showNextPopup() {
        // The popup is dismissed first, then shown again with new texts for steps 1 and 2.
        popupWindow.dismiss();
        switch (popupStep) {
            case 1:
                if (secondIconView != null) {
                    secondIconView.setVisibility(View.VISIBLE);
                }
                setPopupTexts(R.string.tip_2_title, R.string.tip_2_sub, R.drawable.icon_receive, R.string.tip_button);
                setWindowAlpha(0.6f);
                popupWindow.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
                break;
            case 2:
                if (secondIconView != null) {
                    secondIconView.setVisibility(View.GONE);
                }
                setPopupTexts(R.string.tip_3_title, R.string.tip_3_sub, R.drawable.icon_vip, R.string.tip_3_text);
                setWindowAlpha(0.6f);
                popupWindow.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
                break;
            case 3:
                // The last step launches a purchase of the SKU at index 0 instead of reshowing the
                // popup. The window stays at the full alpha set by the button.
                billingManager.purchase(this, billingManager.getSkuId(0));
                break;
        }
        // Advances 1 to 2, 2 to 3, and 3 back to 1, so the sequence can run again.
        popupStep = popupStep == 3 ? 1 : popupStep + 1;
    }
    private void showPopup() {
        // The popup is built and wired only on the first call, which leaves the texts as inflated.
        // Later calls reuse it and reset it to the first tip's texts.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_cloud, null);
            titleText = contentView.findViewById(R.id.text_title);
            subtitleText = contentView.findViewById(R.id.text_sub);
            iconView = contentView.findViewById(R.id.icon_1);
            secondIconView = contentView.findViewById(R.id.icon_2);
            actionButton = contentView.findViewById(R.id.button_1);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Full alpha is restored before showNextPopup, which dims again only for the
                    // steps that reshow the popup.
                    setWindowAlpha(1f);
                    showNextPopup();
                }
            });
            popupWindow.setContentView(contentView);
            popupWindow.setAnimationStyle(R.style.popup_main_animation);
        } else {
            setPopupTexts(R.string.tip_1_title, R.string.tip_1_sub, R.drawable.icon_popup, R.string.tip_button);
        }
        setWindowAlpha(0.6f);
        // Shown full screen over rootLayout, from the top-left corner.
        popupWindow.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onItemClick(int index) {
        Intent intent = new Intent(this, DetailActivity.class);
        // index is the grid position that LiveAdapter reports, which is also the position of that
        // image's path in imagePaths.
        intent.putExtra("fileName", imagePaths.get(index));
        startActivity(intent);
    }

    @Override
    public boolean initLayout() {
        showPopupOnStart = getIntent().getBooleanExtra("isShowPopup", false);
        return true;
    }
    /**
     * Time of the last back press that showed the exit toast. The value 0 means no such press yet.
     */
    private long lastBackPressTime = 0;
    @Override
    public void onBackPressed() {
        // Back is ignored while the popup is showing, so the user leaves it only through its
        // button.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // A second press within 2000 ms closes every activity through ActivityStack. A later press
        // shows the toast again and restarts the 2000 ms window.
        if (currentTime - lastBackPressTime > 2000) {
            lastBackPressTime = currentTime;
            Toast.makeText(this, getString(R.string.exit_tip), Toast.LENGTH_SHORT).show();
        } else {
            ActivityStack.getInstance().finishAll();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        loadImages();
        initRecyclerView();
        if (showPopupOnStart) {
            // Sent through handler so showPopup runs 200 ms later on the main thread, after
            // onCreate has returned.
            handler.sendEmptyMessageDelayed(0, 200);
        }
        initBilling();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // billingManager is set only once initBilling has run.
        if (billingManager != null) {
            billingManager.destroy(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including the one in onStart, return this intent.
        // reInit then restarts the Branch session with it.
        setIntent(intent);
        Branch.InitSessionBuilder branch = Branch.sessionBuilder(this);
        branch.withCallback(branchListener);
        branch.reInit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start begins a Branch session with the current intent's data URI, or with null when
        // there is no intent.
        Branch.InitSessionBuilder branch = Branch.sessionBuilder(this);
        branch.withCallback(branchListener);
        Uri data = null;
        if (getIntent() != null) {
            data = getIntent().getData();
        }
        branch.withData(data);
        branch.init();
    }

    private Branch.BranchReferralInitListener branchListener = new Branch.BranchReferralInitListener() {
        @Override
        public void onInitFinished(JSONObject referringParams, BranchError error) {
        }
    };
}
