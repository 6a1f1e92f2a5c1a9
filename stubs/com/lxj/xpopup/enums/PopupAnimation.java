/*
 * Stand-in for XPopup's popup animation enum.
 */
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    /**
     * Only NoAnimation exists here, where the library's enum lists many animations.
     */
    NoAnimation
}
