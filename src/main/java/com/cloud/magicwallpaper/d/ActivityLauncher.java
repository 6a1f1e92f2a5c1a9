/*
 * Builds an explicit intent for a class, stores an optional Bundle under the "params" extra, and
 * adds NEW_TASK when the context is not an Activity. Android requires that flag to start an
 * activity from a non-activity context.
 */
package com.cloud.magicwallpaper.d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityLauncher {

    private static Intent createIntent(Context context, Class<?> cls, Bundle params) {
        Intent intent = new Intent(context, cls);
        if (params != null) {
            intent.putExtra("params", params);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context, Class<?> cls) {
        context.startActivity(createIntent(context, cls, null));
    }
}
