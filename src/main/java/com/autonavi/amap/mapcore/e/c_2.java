package com.autonavi.amap.mapcore.e;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class c_2 {
    private int aft = -1;
    private int afu = -1;
    private float afv = 0.0f;
    private float startX = 0.0f;
    private Paint afw = null;

    public c_2() {
        // With aft at -1 this yields -3, and startX below becomes 1.0.
        this.afu = this.aft - 2;
        (this.afw = new TextPaint()).setColor(-1);
        this.afw.setTextSize((float) this.afu);
        this.afw.setAntiAlias(true);
        this.afw.setFilterBitmap(true);
        this.afw.setTypeface(Typeface.DEFAULT);
        this.afw.setTextAlign(Paint.Align.LEFT);
        final float startX = (this.aft - this.afu) / 2.0f;
        this.startX = startX;
        float descent = 7.3242188f;
        float ascent;
        try {
            final Paint.FontMetrics fontMetrics = this.afw.getFontMetrics();
            descent = fontMetrics.descent;
            ascent = fontMetrics.ascent;
        } catch (Exception ex) {
            ascent = -27.832031f;
        }
        // Ascent is negative. With the fallback metrics and afu -3, this gives about 1 + 8.75 +
        // 0.5 = 10.25.
        this.afv = startX + (this.afu - (descent + ascent)) / 2.0f + 0.5f;
    }
}
