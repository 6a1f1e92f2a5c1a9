/*
 * Drives DetailActivity opened on one bundled wallpaper. For an unpaid user, save and back raise a
 * subscribe popup that a purchase closes. Saving writes the bitmap to MediaStore off the main
 * thread and toasts later. Real sleeps wait for background work, and idle() runs what it posted to
 * the main thread.
 */
package com.cloud.magicwallpaper.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cloud.magicwallpaper.AppTestBase;
import com.cloud.magicwallpaper.R;
import com.cloud.magicwallpaper.billing.BillingManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Set;

public class DetailActivityTest extends AppTestBase {

    private DetailActivity launchDetail() {
        // The fileName extra is also the display name the save writes, as the second test checks.
        Intent intent = new Intent(app, DetailActivity.class).putExtra("fileName", "LiveWallpaperImage/wallpaper_2.jpg");
        return launch(DetailActivity.class, intent);
    }

    @Test
    public void unpaidSaveAndBackArrowOpenTheSubscribePopup() throws Exception {
        DetailActivity detail = launchDetail();
        observeBilling();
        ImageView image = detail.findViewById(R.id.detail_image);
        // Polls for up to 50 × 20 ms, about one second, because the image arrives asynchronously;
        // idle() runs what was posted meanwhile.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(image.getDrawable());

        detail.findViewById(R.id.detail_save_btn).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View close = popup.getContentView().findViewById(R.id.big_popup_close);
        // The first two taps on close are ignored; only the third dismisses the popup.
        close.performClick();
        close.performClick();
        assertTrue(popup.isShowing());
        close.performClick();
        assertFalse(popup.isShowing());

        detail.findViewById(R.id.detail_back_btn).performClick();
        popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.big_popup_subscribe).performClick();
        assertEquals(Collections.singletonList("other PURCHASE false"), billingEvents);
        // A successful purchase update closes the popup without finishing the activity.
        BillingManager.getInstance().onPurchasesUpdated(ok, Collections.singletonList(purchase(0)));
        assertFalse(popup.isShowing());
        assertFalse(detail.isFinishing());

        detail.findViewById(R.id.detail_back_btn).performClick();
        popup = shadowOf(app).getLatestPopupWindow();
        // With the popup up, the first back only closes it; the second back finishes the activity.
        detail.onBackPressed();
        assertFalse(popup.isShowing());
        assertFalse(detail.isFinishing());
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void saveWritesTheImageToMediaStoreAndToastsAfterwards() throws Exception {
        DetailActivity detail = launchDetail();
        View progress = detail.findViewById(R.id.detail_splash_progress);
        // Threads alive before the save, so any thread the save starts can be told apart at the
        // end.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        detail.saveImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertEquals(View.VISIBLE, progress.getVisibility());
        ShadowContentResolver resolver = shadowOf(detail.getContentResolver());
        // Polls up to 100 × 20 ms, two seconds, for the insert made off the main thread.
        for (int i = 0; i < 100 && resolver.getInsertStatements().isEmpty(); i++) Thread.sleep(20);
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("LiveWallpaperImage/wallpaper_2.jpg", insert.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));

        // One second after the insert was seen there is no toast yet; after two there is, and the
        // progress view is hidden again.
        Thread.sleep(1000);
        idle();
        assertNull(ShadowToast.getLatestToast());
        Thread.sleep(1000);
        idle();
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, progress.getVisibility());
        // Every thread started since the snapshot must end within a one-second join, so the save
        // leaves no worker running.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (running.contains(thread)) continue;
            thread.join(1000);
            assertFalse(thread.getName() + " still runs after the save", thread.isAlive());
        }
    }
}
