/* Stand-in for the ImmersionBar library (com.gyf.immersionbar), called here under obfuscated names (aDq, aCb,
 * a(boolean, float)): a plain replacement that applies the status bar color and font to the activity's window. */
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class ImmersionBar {
    /** The settings {@link #init()} applies. */
    public final BarParams aDq = new BarParams();

    private final Activity activity;
    private boolean darkFont;
    private float darkFontAlpha;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /**
     * Dark status bar text when {@code darkFont}; where the platform has no dark text (before M) the
     * status bar color is darkened by {@code alpha} (0..1) of black instead.
     */
    public ImmersionBar a(boolean darkFont, float alpha) {
        this.darkFont = darkFont;
        this.darkFontAlpha = alpha;
        return this;
    }

    /** Lays the content out under the status bar and applies the color and text settings to the window. */
    public void init() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int color = aDq.aCb;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (darkFont) {
            color = blendWithBlack(color, darkFontAlpha);
        }
        decor.setSystemUiVisibility(flags);
        window.setStatusBarColor(color);
    }

    private static int blendWithBlack(int color, float alpha) {
        float keep = 1f - Math.max(0f, Math.min(1f, alpha));
        int outAlpha = Color.alpha(color) + Math.round((255 - Color.alpha(color)) * (1f - keep));
        return Color.argb(outAlpha, Math.round(Color.red(color) * keep), Math.round(Color.green(color) * keep),
                Math.round(Color.blue(color) * keep));
    }
}
