/*
 * Mutable holder with public fields, filled by splash sources and read by SplashController.
 */
package com.uc.platform.sample.base.splash.model;

import com.uc.platform.sample.base.splash.SplashStyle;
import com.uc.platform.sample.base.splash.SplashType;

/**
 * One splash to show: its content, the window (ms) it is valid in, its size and position (0 size
 * means match parent) and how many seconds it stays.
 */
public final class SplashData {
    public String sourceName;
    /**
     * SplashController treats startTime as inclusive and endTime as exclusive, both compared with
     * System.currentTimeMillis.
     */
    public long startTime;
    public long endTime;
    public SplashStyle style;
    public SplashType type;
    public String resPath;
    public long duration;
    public float width;
    public float height;
    public float startX;
    public float startY;

    @Override
    public String toString() {
        // Size and position are left out of the text.
        return "sourceName=" + sourceName + ", style=" + style + ", type=" + type + ", resPath=" + resPath
                + ", startTime=" + startTime + ", endTime=" + endTime + ", duration=" + duration;
    }
}
