/*
 * Empty class with no fields or methods; any meaning comes from its type alone.
 */
package com.cloud.magicwallpaper.model;

public class HomeEvent {
}
