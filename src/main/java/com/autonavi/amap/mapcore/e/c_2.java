/*
 * Builds a white, anti-aliased, left-aligned TextPaint in the default typeface and works out from
 * boxSize and textSize where text starts. startX is half the gap between box and text size, and
 * baseline centres the ascent-to-descent span within textSize, then adds half a pixel.
 */
package com.autonavi.amap.mapcore.e;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class c_2 {
    private int boxSize = -1;
    private int textSize = -1;
    private float baseline = 0.0f;
    private float startX = 0.0f;
    private Paint paint = null;

    public c_2() {
        // With boxSize at -1 this yields -3, and startX below becomes 1.0.
        this.textSize = this.boxSize - 2;
        (this.paint = new TextPaint()).setColor(Color.WHITE);
        this.paint.setTextSize(this.textSize);
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
        this.paint.setTypeface(Typeface.DEFAULT);
        this.paint.setTextAlign(Paint.Align.LEFT);
        final float startX = (this.boxSize - this.textSize) / 2.0f;
        this.startX = startX;
        float descent = 7.3242188f;
        float ascent;
        // If getFontMetrics throws, descent is never reassigned, so both metrics come from the
        // preset pair.
        try {
            final Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
            descent = fontMetrics.descent;
            ascent = fontMetrics.ascent;
        } catch (Exception ex) {
            ascent = -27.832031f;
        }
        // Ascent is negative. With the fallback metrics and textSize -3, this gives about 1 + 8.75 +
        // 0.5 = 10.25.
        this.baseline = startX + (this.textSize - (descent + ascent)) / 2.0f + 0.5f;
    }
}
