/*
 * SplashController shows HalfSplashView for HALF and FullSplashView for any other value.
 */
package com.uc.platform.sample.base.splash;

/**
 * FULL covers the screen; HALF leaves a white strip with the logo below the content.
 */
public enum SplashStyle {
    FULL, HALF
}
