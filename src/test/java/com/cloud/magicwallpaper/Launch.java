/*
 * Follows the app's startup chain without assertions: it resolves the launcher activity, launches
 * it, then keeps launching whatever each activity starts next until one starts nothing within 2.5
 * seconds, and draws that last one into a PNG.
 */
package com.cloud.magicwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, not a test: launches the manifest's launcher activity as Android would, lets the
 * splash's 1800 ms run, prints the activity then in front and writes target/screenshot.png.
 * Run with: mvn -B test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first match; with no launcher activity in the manifest, get(0) throws and the
        // run fails.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(app, launcher.activityInfo.name);
        Activity front = null;
        while (intent != null) {
            // Earlier activities are left as they are; only the latest is kept as front.
            front = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // The wait is in real time, about 25 rounds that each sleep 100 ms and move the looper
            // 100 ms, so 2500 ms covers the 1800 ms splash delay.
            long end = System.currentTimeMillis() + 2500;
            do {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(app).getNextStartedActivity();
            } while (intent == null && System.currentTimeMillis() < end);
        }
        System.out.println("In front: " + front.getClass().getName());
        View decor = front.getWindow().getDecorView();
        // The qualifiers give 360 by 640 dp at xhdpi, twice as many pixels, so a full-screen decor
        // gives a 720 by 1280 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
