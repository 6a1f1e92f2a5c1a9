/*
 * Stand-in for XPopup's BasePopupView: onCreate() runs on the first show, onDismiss() on each
 * dismiss. Not the library: a small replacement that lays the popup over the activity's content.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;

public abstract class BasePopupView extends FrameLayout {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean destroyOnDismiss = false;
    public PopupAnimation animation;
    private final boolean fullScreen;
    private View content;

    protected BasePopupView(Context context, boolean fullScreen) {
        super(context);
        this.fullScreen = fullScreen;
        setFocusableInTouchMode(true);
        setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (event.getAction() == KeyEvent.ACTION_UP && dismissOnBackPressed) dismiss();
            return true;
        });
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    /**
     * Attaches at once to the activity's content view and runs onCreate synchronously, where the
     * library adds the popup in a posted task.
     */
    public void show() {
        if (isShow()) return;
        if (content == null) {
            content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            int width = fullScreen ? LayoutParams.MATCH_PARENT : content.getLayoutParams().width;
            int height = fullScreen ? LayoutParams.MATCH_PARENT : content.getLayoutParams().height;
            addView(content, new LayoutParams(width, height, Gravity.CENTER));
            onCreate();
        }
        ViewGroup parent = ((Activity) getContext()).findViewById(android.R.id.content);
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestFocus();
        if (animation != PopupAnimation.NoAnimation) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200);
        }
    }

    /**
     * Removes the popup and calls onDismiss at once, where the library first plays the dismiss
     * animation and calls onDismiss after it ends.
     */
    public void dismiss() {
        if (!isShow()) return;
        ((ViewGroup) getParent()).removeView(this);
        onDismiss();
        if (destroyOnDismiss) destroy();
    }

    public boolean isShow() {
        return getParent() != null;
    }

    /**
     * Closes the popup and drops its views, so a later show builds them again.
     */
    public void destroy() {
        dismiss();
        removeAllViews();
        content = null;
    }

    /**
     * Takes every touch, so nothing under the popup gets it; a tap beside the content closes it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && dismissOnTouchOutside && content != null) {
            Rect rect = new Rect();
            content.getHitRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())) dismiss();
        }
        return true;
    }
}
