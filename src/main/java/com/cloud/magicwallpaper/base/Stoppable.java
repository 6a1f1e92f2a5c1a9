/*
 * Contract for work that can be halted; BaseActivity calls stop() during onDestroy.
 */
package com.cloud.magicwallpaper.base;

public interface Stoppable {
    void stop();
}
