/*
 * Stand-in for XPopup's popup animation enum, under the name the app calls it by.
 */
package com.lxj.xpopup.c;

public enum c_2 {
    NoAnimation
}
