package com.cloud.magicwallpaper.view;

/**
 * Has no state. execute() never returns normally.
 */
public class Unimplemented {
    // Always fails with a NullPointerException
    public void execute() {
        throw null;
    }
}
