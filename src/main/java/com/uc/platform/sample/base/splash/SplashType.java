/*
 * Stored in SplashData.type and printed by its toString; IMAGE is the only value.
 */
package com.uc.platform.sample.base.splash;

/**
 * Kind of splash content; IMAGE is drawn by ImageViewFactory.
 */
public enum SplashType {
    IMAGE
}
