/*
 * Shows a full-screen guide from popup_guide that plays a Lottie animation as soon as it is
 * created and closes on an upward swipe over layout_guide. onCreate() stores the animation view in
 * lottieView, starts it and installs a touch listener that records the finger's Y position across
 * a gesture. stopAnimation() cancels the animation only while it is running and is called both
 * before the swipe-triggered dismiss() and again in onDismiss().
 */
package com.cloud.magicwallpaper.view;

import android.content.Context;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.cloud.magicwallpaper.R;
import com.lxj.xpopup.impl.FullScreenPopupView;

public class GuidePopup extends FullScreenPopupView {
    /**
     * Both values persist between gestures; each gesture sets them again, the start on down and
     * the current on move and up.
     */
    private float touchStartY = 0;
    private float touchCurrentY = 0;

    public GuidePopup (Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId () {
        return R.layout.popup_guide;
    }

    /**
     * Set in onCreate(); until then it is null, which stopAnimation() tolerates.
     */
    private LottieAnimationView lottieView;

    private void stopAnimation() {
        // The null and isAnimating() checks make repeated calls harmless, as happens when a swipe
        // stops the animation and onDismiss() stops it again.
        if (lottieView != null && lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
    }

    @Override
    protected void onCreate () {
        super.onCreate();
        ConstraintLayout layout = findViewById(R.id.layout_guide);

        lottieView = findViewById(R.id.guide_lottie);
        // Playback starts once per onCreate() and runs until a dismissal cancels it.
        lottieView.playAnimation();

        // An upward swipe of more than 25px closes the guide; a downward swipe is ignored
        layout.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchCurrentY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    touchCurrentY = event.getY();
                    // Y grows downward, so a negative difference is an upward swipe: down at 300
                    // and up at 250 gives -50, past the 25px threshold, so the guide closes; up at
                    // 340 gives +40, which lands in the empty first branch and does nothing; a
                    // move of 20 either way does nothing.
                    if (touchCurrentY - touchStartY > 0 && Math.abs(touchCurrentY - touchStartY) > 25) {
                    } else if(touchCurrentY - touchStartY < 0 && Math.abs(touchCurrentY - touchStartY) > 25){
                        stopAnimation();
                        dismiss();
                    }
            }
            // Returning true for every event, including ACTION_DOWN, keeps the layout receiving
            // the rest of the gesture; without it the MOVE and UP events would not arrive and the
            // swipe would never be seen.
            return true;
        });
    }

    @Override
    protected void onDismiss () {
        super.onDismiss();
        // Called after the superclass so the animation is also stopped when the popup is dismissed
        // by any path other than the swipe.
        stopAnimation();
    }
}
