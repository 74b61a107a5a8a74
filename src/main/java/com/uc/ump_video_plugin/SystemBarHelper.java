/*
 * Decides, when constructed, whether the device shows a navigation bar, and stores the answer in
 * the static hasNavBar shared by all instances. On KitKat and later it combines the framework
 * resource config_showNavigationBar with the window manager service's hasNavigationBar answer,
 * fetched by reflection. On Huawei and Honor brands, that answer is then replaced by a scan of the
 * decor view for a visible navigationBarBackground child that system UI flags do not hide. It also
 * records the screen size, reports whether the window is fullscreen, and can clear the no-limits
 * layout flag.
 */
package com.uc.ump_video_plugin;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * Detects whether the device shows a navigation bar and handles related window flags.
 */
public final class SystemBarHelper {
    private static final String[] SAMSUNG_MODELS = new String[]{"GT-N7100", "GT-9300", "GT-I9300"};
    private static final String[] GALAXY_NOTE_MODELS = new String[]{"GT-N7100"};
    private static final String[] CHECK_BRANDS = new String[]{"Xiaomi", "Meizu"};
    // models whose reported navigation bar is ignored
    private static final String[] HIDDEN_NAV_MODELS = new String[]{"m2 note"};
    private static boolean samsungFlagA;
    private static boolean samsungFlagB;
    private static Rect tmpRectA = new Rect();
    private static Rect tmpRectB = new Rect();
    private static Point tmpPoint = new Point();
    private static boolean initialized;
    /**
     * Static, so each construction overwrites the value seen by every instance.
     */
    static boolean hasNavBar;
    /** View.setSystemUiVisibility exists from API 11 on. */
    static final boolean supportsSystemUiVisibility = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    /**
     * Pixel size from the display metrics at construction time.
     */
    private int screenWidth;
    private int screenHeight;
    Activity mActivity;
    private static boolean pendingHide;
    private static boolean pendingShow;

    /**
     * Calls hideNavBar(false), which removes this runnable from the decor view, so a pending post
     * of it is cancelled.
     */
    private final Runnable hideNavBarRunnable = new Runnable() {
        @Override
        public void run() {
            SystemBarHelper.this.hideNavBar(false);
        }
    };

    public SystemBarHelper(Activity activity) {
        mActivity = activity;
        boolean navBar = false;
        // Below KitKat, navBar stays false, and only the Huawei check that follows can change
        // hasNavBar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean original = false;
            try {
                if (activity != null) {
                    Resources res = activity.getResources();
                    // getIdentifier returns 0 when the resource is absent, leaving original false.
                    int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
                    if (id > 0) {
                        original = res.getBoolean(id);
                    }
                }
                // getWindowManagerService is static, which is why it is invoked with a null
                // receiver.
                Class serviceManagerClass = Class.forName("android.view.WindowManagerGlobal");
                Method getservice = serviceManagerClass.getMethod(
                        "getWindowManagerService");
                Object wms = getservice.invoke(null);
                // If the reflective call fails, invokeMethod returns null, String.valueOf gives
                // "null", and parseBoolean turns that into false.
                Object navResult = invokeMethod(wms, "hasNavigationBar", null, null);
                boolean result = Boolean.parseBoolean(String.valueOf(navResult));

                // the system answer counts only when it reports a bar, else the config value is used
                navBar = (result && !isHiddenNavModel()) || original;
            } catch (Exception e) {
                // Any reflection failure falls back to the resource value alone.
                e.printStackTrace();
                navBar = original;
            }
        }
        hasNavBar = navBar;
        initialized = true;
        // Runs after the generic check and, on matching brands, replaces its result.
        detectHuaweiNavBar();
        DisplayMetrics dm =
                activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public final boolean isFullscreen() {
        // Masks the window flags so that only FLAG_FULLSCREEN decides the result.
        return (mActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) ==
                WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * Removes any pending hideNavBarRunnable from the decor view and then clears
     * FLAG_LAYOUT_NO_LIMITS.
     */
    void hideNavBar(boolean hideRightNow) {
        final Window win = mActivity.getWindow();
        win.getDecorView().removeCallbacks(hideNavBarRunnable);
        win.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * getMethod finds only public methods, including inherited ones, and a null param array means
     * a no-argument method. Any exception is printed and yields null, the same value a method
     * returning null would give.
     */
    public static Object invokeMethod(Object obj, String methodname, Class[] param, Object[] values) {
        try {
            Method method = obj.getClass().getMethod(methodname, param);
            method.setAccessible(true);
            return method.invoke(obj, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void detectHuaweiNavBar() {
        // Brand names are compared without regard to case.
        if ("huawei".equalsIgnoreCase(Build.BRAND) || "honor".equalsIgnoreCase(Build.BRAND)) {
            try {
                ViewGroup decor = (ViewGroup) (mActivity.getWindow().getDecorView());
                boolean flag = false;
                for (int i = 0, count = decor.getChildCount(); i < count; ++i) {
                    View child = decor.getChildAt(i);
                    int id = child.getId();
                    // Views without an id are skipped, since getResourceEntryName needs a real
                    // resource id.
                    if (id != View.NO_ID) {
                        String resName = mActivity.getApplication().getResources().getResourceEntryName(id);
                        if ("navigationBarBackground".equals(resName) && child.getVisibility() == View.VISIBLE) {
                            flag = true;
                            break;
                        }
                    }
                }
                // On these brands the scan result replaces the earlier value, even when it is
                // false.
                hasNavBar = flag;
                // a present bar counts only while it is not hidden
                if (hasNavBar) {
                    int visibility = decor.getSystemUiVisibility();
                    hasNavBar = ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0);
                }
            } catch (Throwable e) {

            }
        }
    }

    private static boolean isHiddenNavModel() {
        for (String model : HIDDEN_NAV_MODELS) {
            // Case-sensitive substring match, so any model name containing "m2 note" counts.
            if (Build.MODEL != null && Build.MODEL.contains(model)) {
                return true;
            }
        }
        return false;
    }
}
