/*
 * Drives MainActivity through Robolectric: the nine-cell wallpaper grid and the detail screens it
 * opens, the three-step tip popup that ends in a purchase attempt, the double-back exit, and how
 * purchases are posted to BranchQueue with or without queried SKU details.
 */
package com.cloud.magicwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.cloud.magicwallpaper.billing.BillingManager;
import com.cloud.magicwallpaper.module.DetailActivity;

import io.branch.referral.BranchQueue;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An 800 dp tall screen leaves room for all nine grid cells to be laid out, which the child count
 * check relies on.
 */
@Config(qualifiers = "w360dp-h800dp")
public class MainActivityTest extends AppTestBase {

    private MainActivity launchMain(boolean showPopup) {
        // isShowPopup decides whether the tip popups appear; idle lets the tasks posted during
        // launch run.
        Intent intent = new Intent(app, MainActivity.class).putExtra("isShowPopup", showPopup);
        MainActivity main = launch(MainActivity.class, intent);
        idle();
        return main;
    }

    @Test
    public void gridShowsNineAssetImagesInOrderFromARandomStartAndOpensTheTappedOne() throws Exception {
        MainActivity main = launchMain(false);
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals(9, grid.getChildCount());

        String[] images = app.getAssets().list("LiveWallpaperImage");
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            // Each click starts DetailActivity, and nextStartedActivity consumes that intent so
            // the next round reads the next one.
            grid.getLayoutManager().findViewByPosition(i).performClick();
            Intent detail = nextStartedActivity();
            assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
            opened.add(detail.getStringExtra("fileName"));
        }
        // The first opened file fixes the random start; the rest must follow in asset order,
        // wrapping: with twelve images and a start of 10, the cells show 10, 11, 0, 1 and so on up
        // to 7.
        int start = java.util.Arrays.asList(images).indexOf(opened.get(0).substring("LiveWallpaperImage/".length()));
        for (int i = 0; i < 9; i++) {
            assertEquals("LiveWallpaperImage/" + images[(start + i) % images.length], opened.get(i));
        }
    }

    @Test
    public void tipsStepThroughThreePopupsAndEndInThePurchase() {
        MainActivity main = launchMain(true);
        observeBilling();
        assertNull(shadowOf(app).getLatestPopupWindow());
        // Nothing shows at launch; after 200 ms of looper time the first tip is up.
        advance(200);
        PopupWindow tip = shadowOf(app).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        View content = tip.getContentView();
        TextView title = content.findViewById(R.id.text_title);
        assertEquals(main.getString(R.string.tip_1_title), title.getText().toString());

        // While a tip is showing, back neither finishes the activity nor shows the exit toast.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        content.findViewById(R.id.button_1).performClick();
        assertEquals(main.getString(R.string.tip_2_title), title.getText().toString());
        assertEquals(View.VISIBLE, content.findViewById(R.id.icon_2).getVisibility());
        content.findViewById(R.id.button_1).performClick();
        assertEquals(main.getString(R.string.tip_3_title), title.getText().toString());
        assertTrue(tip.isShowing());
        // No billing event reaches the observer before the last tip is confirmed.
        assertTrue(billingEvents.isEmpty());
        content.findViewById(R.id.button_1).performClick();
        assertFalse(tip.isShowing());
        // The last confirm ends in a purchase that fails before the store answers, so the observer
        // gets the no-code PURCHASE failure with isSelf false.
        assertEquals(Collections.singletonList("other PURCHASE false"), billingEvents);
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishesEveryActivity() {
        MainActivity first = launchMain(false);
        MainActivity second = launchMain(false);
        // Two presses without moving the clock fall within the two-second window; the second
        // finishes both activities, not only the one pressed.
        second.onBackPressed();
        assertEquals(second.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
        second.onBackPressed();
        assertTrue(second.isFinishing());
        assertTrue(first.isFinishing());
    }

    @Test
    public void aPurchaseIsReportedToBranchInUsdOrWithTheQueriedSku() throws Exception {
        MainActivity main = launchMain(false);
        int size = BranchQueue.posts(main).size();
        // A pending purchase, JSON state 4, adds no post.
        BillingManager.getInstance().onPurchasesUpdated(ok, Collections.singletonList(purchase(4)));
        assertEquals(size, BranchQueue.posts(main).size());

        BillingManager.getInstance().onPurchasesUpdated(ok, Collections.singletonList(purchase(0)));
        List<JSONObject> queue = BranchQueue.posts(main);
        // With no SKU details queried, the report falls back to USD without revenue, and it is the
        // second-to-last post.
        JSONObject data = queue.get(queue.size() - 2).getJSONObject("event_data");
        assertEquals("GPA.1234", data.getString("transaction_id"));
        assertEquals("USD", data.getString("currency"));
        assertFalse(data.has("revenue"));

        SkuDetails sku = new SkuDetails("{\"productId\":\"YOUR_KEY_HERE\",\"type\":\"subs\",\"price\":\"4.99\","
                + "\"price_amount_micros\":4990000,\"price_currency_code\":\"EUR\",\"description\":\"All wallpapers\"}");
        // A fresh listener fed directly, so its SKU details come only from this query.
        MainActivity.PurchaseListener listener = main.new PurchaseListener();
        listener.onQuerySuccess(BillingClient.SkuType.SUBS, Collections.singletonList(sku), true);
        listener.onPurchaseResult(purchase(0), true);
        queue = BranchQueue.posts(main);
        JSONObject trial = queue.get(queue.size() - 2);
        assertEquals("START_TRIAL", trial.getString("name"));
        data = trial.getJSONObject("event_data");
        assertEquals("EUR", data.getString("currency"));
        // 4.99 matches both the price field and price_amount_micros 4990000 divided by a million.
        assertEquals(4.99, data.getDouble("revenue"), 1e-9);
        assertEquals("All wallpapers", data.getString("description"));
        // A purchased subscription posts START_TRIAL with the SKU's currency, price and
        // description, followed by PURCHASE.
        assertEquals("PURCHASE", queue.get(queue.size() - 1).getString("name"));
    }
}
