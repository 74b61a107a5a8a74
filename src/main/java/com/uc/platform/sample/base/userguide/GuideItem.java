/*
 * Holds the drawable resource shown on one guide page.
 */
package com.uc.platform.sample.base.userguide;

import androidx.annotation.DrawableRes;

/**
 * 新用户引导
 */
public final class GuideItem {
    @DrawableRes
    int resId;
}
