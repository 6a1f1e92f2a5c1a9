/*
 * Holds one public, mutable, app-wide static string field named key.
 */
package com.cloud.magicwallpaper.base;

public class Constants {
    public static String key = "YOUR_KEY_HERE";
}
