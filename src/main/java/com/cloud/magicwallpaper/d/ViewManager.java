/*
 * Lazily created singleton, with a synchronized getter, that holds one view and a context.
 */
package com.cloud.magicwallpaper.d;

import android.content.Context;

import com.cloud.magicwallpaper.view.Unimplemented;

public class ViewManager {

    private static ViewManager instance;
    private Unimplemented view;
    private Context context;

    private void clearContext() {
        if (context != null) {
            context = null;
        }
    }

    public static synchronized ViewManager getInstance() {
        if (instance == null) {
            instance = new ViewManager();
        }
        return instance;
    }

    /**
     * When no view is held, it only drops the context reference.
     */
    public void dismiss() {
        Unimplemented view = this.view;
        if (view != null) {
            view.execute();
            // execute() does not return normally
            throw null;
        }
        clearContext();
    }
}
