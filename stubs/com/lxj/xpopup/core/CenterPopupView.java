/*
 * Stand-in for XPopup's CenterPopupView: the content centred over a dimmed background.
 */
package com.lxj.xpopup.core;

import android.content.Context;

public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context, false);
        setBackgroundColor(0x80000000);
    }
}
