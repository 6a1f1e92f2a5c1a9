/*
 * Drives HomeActivity's vertical video pager and its popups with the test clock and idle(). One
 * VideoView is moved to the visible page and given that page's video. A persisted isShowGuide flag
 * shows the swipe guide once. The home popup leads to the policy, subscribe and loading popups.
 * Purchase results, or a second loading dismissal, open MainActivity. Popups are found with
 * popup(), and PopupWindows through Robolectric's latest-popup shadow.
 */
package com.cloud.magicwallpaper.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.cloud.magicwallpaper.AppTestBase;
import com.cloud.magicwallpaper.MainActivity;
import com.cloud.magicwallpaper.R;
import com.cloud.magicwallpaper.billing.BillingManager;
import com.cloud.magicwallpaper.event.RxBus;
import com.cloud.magicwallpaper.model.HomeEvent;
import com.cloud.magicwallpaper.view.GuidePopup;
import com.cloud.magicwallpaper.view.HomePopup;
import com.cloud.magicwallpaper.view.LoadingPopup;
import com.cloud.magicwallpaper.view.PolicyPopup;

import org.junit.Test;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class HomeActivityTest extends AppTestBase {

    private HomeActivity launchHome(boolean showGuide) {
        // Written before launch because the activity reads the flag as it starts; idle() then runs
        // what start-up posted.
        SPUtils.getInstance().put("isShowGuide", showGuide);
        HomeActivity home = launch(HomeActivity.class);
        idle();
        return home;
    }

    private String videoUri(int rawRes) {
        // Builds the android.resource URI, package then raw resource id, against which the
        // VideoView path is compared.
        return "android.resource://" + app.getPackageName() + "/" + rawRes;
    }

    private View page(HomeActivity home, int position) {
        RecyclerView pager = home.findViewById(R.id.recyclerView);
        // Only laid-out pages have a view, so this gives null for a position off screen.
        return pager.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void pagerPlaysTheVisiblePageAndTheSecondForwardSwipeOpensTheHomePopup() {
        HomeActivity home = launchHome(false);
        View first = page(home, 0);
        // The like count is shown in 万 units, while a share count below 10000 stays plain.
        assertEquals("1.2万", ((TextView) first.findViewById(R.id.like_count)).getText().toString());
        assertEquals("987", ((TextView) first.findViewById(R.id.share_count)).getText().toString());
        VideoView video = (VideoView) ((ViewGroup) first.findViewById(R.id.frameLayout)).getChildAt(0);
        assertEquals(videoUri(R.raw.video_1), shadowOf(video).getVideoPath());

        int height = home.getWindow().getDecorView().getHeight();
        // An upward drag across 60% of the window height turns to the next page.
        swipe(home, height * 0.8f, height * 0.2f);
        // The same VideoView now sits in page 1 and plays video_2, so the pages share one player.
        assertSame(video, ((ViewGroup) page(home, 1).findViewById(R.id.frameLayout)).getChildAt(0));
        assertEquals(videoUri(R.raw.video_2), shadowOf(video).getVideoPath());
        assertNull(popup(home, HomePopup.class));

        // The second forward swipe opens the home popup, while the video stays on video_2.
        swipe(home, height * 0.8f, height * 0.2f);
        assertTrue(popup(home, HomePopup.class).isShow());
        assertEquals(videoUri(R.raw.video_2), shadowOf(video).getVideoPath());

        // Back with the home popup up leaves the activity running.
        home.onBackPressed();
        assertFalse(home.isFinishing());
    }

    @Test
    public void guideShowsOnTheFirstStartOnlyAndClosesOnAnUpwardSwipe() {
        HomeActivity home = launchHome(true);
        GuidePopup guide = popup(home, GuidePopup.class);
        assertTrue(guide.isShow());
        // The flag is cleared as soon as the guide shows, which is why the second launch gets
        // none.
        assertFalse(SPUtils.getInstance().getBoolean("isShowGuide", true));

        // A downward drag (300 to 400) and an upward one rising by 20 leave the guide up; an
        // upward one rising by 40 closes it.
        swipe(home, 300, 400);
        assertTrue(guide.isShow());
        swipe(home, 400, 380);
        assertTrue(guide.isShow());
        swipe(home, 400, 360);
        assertFalse(guide.isShow());

        HomeActivity again = launch(HomeActivity.class);
        idle();
        assertNull(popup(again, GuidePopup.class));
    }

    @Test
    public void homePopupOpensFromTheButtonsAndLeadsToPolicySubscribeAndLoading() {
        HomeActivity home = launchHome(false);
        observeBilling();
        home.findViewById(R.id.startBtn).performClick();
        HomePopup homePopup = popup(home, HomePopup.class);
        assertTrue(homePopup.isShow());
        homePopup.findViewById(R.id.home_close).performClick();
        assertFalse(homePopup.isShow());
        idle();

        home.findViewById(R.id.settingBtn).performClick();
        // startBtn and settingBtn open the same HomePopup instance.
        assertTrue(homePopup.isShow());
        homePopup.findViewById(R.id.home_privacy).performClick();
        PolicyPopup policy = popup(home, PolicyPopup.class);
        TextView policyText = policy.findViewById(R.id.policy_text);
        // The policy text is loaded into the popup and given a movement method.
        assertTrue(policyText.getText().toString().startsWith("Date of Last Revision"));
        assertNotNull(policyText.getMovementMethod());
        policy.findViewById(R.id.policy_close).performClick();
        assertFalse(policy.isShow());

        homePopup.findViewById(R.id.home_subscribe).performClick();
        idle();
        // Subscribe starts exactly one purchase.
        assertEquals(Collections.singletonList("other PURCHASE false"), billingEvents);

        View bottom = homePopup.findViewById(R.id.img_home_bottom);
        // The bottom image stays invisible through 2999 ms on the clock and appears at 3000 ms;
        // only then can it be tapped to show the loading popup.
        clock.advanceTimeBy(2999, TimeUnit.MILLISECONDS);
        idle();
        assertEquals(View.INVISIBLE, bottom.getVisibility());
        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        idle();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        bottom.performClick();
        idle();
        assertTrue(popup(home, LoadingPopup.class).isShow());
    }

    @Test
    public void secondLoadingDismissalSwapsTheHomePopupForTheUnlockPopup() {
        HomeActivity home = launchHome(false);
        observeBilling();
        home.findViewById(R.id.helpBtn).performClick();
        HomePopup homePopup = popup(home, HomePopup.class);

        // Each HomeEvent on the RxBus shows the loading popup, and a tap at (5, 5) near the corner
        // dismisses it.
        RxBus.getInstance().post(new HomeEvent());
        idle();
        LoadingPopup loading = popup(home, LoadingPopup.class);
        tap(home, 5, 5);
        assertFalse(loading.isShow());
        assertTrue(homePopup.isShow());

        // The second dismissal differs: the home popup goes and the unlock PopupWindow takes its
        // place.
        RxBus.getInstance().post(new HomeEvent());
        idle();
        assertTrue(loading.isShow());
        tap(home, 5, 5);
        assertFalse(homePopup.isShow());
        PopupWindow unlock = shadowOf(app).getLatestPopupWindow();
        assertTrue(unlock.isShowing());

        // Close needs three taps here too; MainActivity starts only on the third.
        View close = unlock.getContentView().findViewById(R.id.closeBtn);
        close.performClick();
        close.performClick();
        assertTrue(unlock.isShowing());
        assertNull(nextStartedActivity());
        close.performClick();
        assertFalse(unlock.isShowing());
        Intent main = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The extra is read with default false, so it must be present and true.
        assertTrue(main.getBooleanExtra("isShowPopup", false));
        assertTrue(home.isFinishing());
    }

    @Test
    public void purchaseResultsOpenTheMainScreenWithTipsOnlyWhenNotPurchased() throws Exception {
        launchHome(false);
        // Reading isShowPopup with default true, then with default false, proves the extra is set
        // false for purchase(0) and true for purchase(4).
        BillingManager.getInstance().onPurchasesUpdated(ok, Collections.singletonList(purchase(0)));
        Intent main = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.getBooleanExtra("isShowPopup", true));

        BillingManager.getInstance().onPurchasesUpdated(ok, Collections.singletonList(purchase(4)));
        assertTrue(nextStartedActivity().getBooleanExtra("isShowPopup", false));
    }
}
