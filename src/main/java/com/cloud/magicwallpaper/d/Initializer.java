/*
 * Static entry point that takes a Context; its body is empty, so calling it has no effect.
 */
package com.cloud.magicwallpaper.d;

import android.content.Context;

public class Initializer {

    public static void init(Context context) {
    }
}
