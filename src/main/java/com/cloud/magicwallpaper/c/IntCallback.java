/*
 * Single-method listener called with one int value when an item is clicked.
 */
package com.cloud.magicwallpaper.c;

public interface IntCallback {

    void onItemClick(int value);
}
