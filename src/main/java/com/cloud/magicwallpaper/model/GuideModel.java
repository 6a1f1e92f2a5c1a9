/*
 * Plain data holder pairing an image resource id with its description text and author name.
 */
package com.cloud.magicwallpaper.model;

public class GuideModel {

    public int imageRes;
    public String imageDesc;
    public String author;
}
