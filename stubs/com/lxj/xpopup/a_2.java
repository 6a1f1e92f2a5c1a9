/*
 * Stand-in for the XPopup library's entry class, under the name the app calls it by. Not the
 * library: a small replacement written from the app's calls.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.c.c_2;
import com.lxj.xpopup.core.BasePopupView;

public class a_2 {

    /**
     * The popup builder. From the callers: a(boolean) lets back close the popup, b(boolean) lets a
     * tap on the dimmed background close it, c(boolean) drops the popup's views when it closes
     * (the popups built for one showing), a(c_2) picks the show animation.
     */
    public static class a_3 {
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;
        private boolean destroyOnDismiss = false;
        private c_2 animation;

        public a_3(Context context) {
        }

        public a_3 a(boolean dismissOnBackPressed) {
            this.dismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        public a_3 b(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public a_3 c(boolean destroyOnDismiss) {
            this.destroyOnDismiss = destroyOnDismiss;
            return this;
        }

        public a_3 a(c_2 animation) {
            this.animation = animation;
            return this;
        }

        public BasePopupView a(BasePopupView popup) {
            popup.dismissOnBackPressed = dismissOnBackPressed;
            popup.dismissOnTouchOutside = dismissOnTouchOutside;
            popup.destroyOnDismiss = destroyOnDismiss;
            popup.animation = animation;
            return popup;
        }
    }
}
