/*
 * Lazily created singleton that reports the music stream volume as a fraction of its maximum.
 * Static helpers set a window's brightness override and read the system brightness setting, both
 * on a 0 to 255 scale. Only the context from the first getInstance call is kept.
 */
package com.uc.ump_video_plugin;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public final class VolumeBrightnessHelper {

    Context mContext = null;
    AudioManager mAudioManager;
    private static VolumeBrightnessHelper instance;
    /**
     * Read once at construction; it stays 0 if the audio service is missing or the call fails.
     */
    int mMaxVolume;

    private VolumeBrightnessHelper(Context context) {
        mContext = context;
        try {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager != null) {
                mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Later calls return the first instance and ignore their context.
     */
    public static VolumeBrightnessHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VolumeBrightnessHelper(context);
        }
        return instance;
    }


    public double getVolumeRatio() {
        double ratio = 0;
        try {
            int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Float division: a current level of 7 with a maximum of 15 gives about 0.467. A
            // maximum of 0 gives NaN or Infinity instead of an exception. A null audio manager
            // throws, and the catch then returns 0.
            ratio = current * 1.0F / mMaxVolume;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ratio;
    }


    public static boolean setScreenBrightness(Window window, int brightness) {
        if (window == null) {
            return false;
        }
        boolean changed = false;
        try {
            WindowManager.LayoutParams params = window.getAttributes();
            // A negative value removes the override so the system brightness applies again.
            if (brightness < 0) {
                params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            }
            else {
                // 0 is raised to 1, so the lowest override is 1/255. 128 becomes about 0.502.
                // Values above 255 give a fraction above 1, which is passed through unchanged.
                params.screenBrightness = (brightness <= 0 ? 1 : brightness) / (float) 255;
            }
            window.setAttributes(params);
            // Reached only after setAttributes returns, so true means the attributes were applied.
            changed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return changed;
    }

    public static float getScreenBrightness(Activity act) {
        int nowBrightnessValue = 0;
        ContentResolver resolver = act.getContentResolver();
        try {
            // The system setting is on a 0 to 255 scale, so 255 maps to 1.0. A failed read leaves
            // 0 and yields 0.0.
            nowBrightnessValue = android.provider.Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowBrightnessValue/(float)255;
    }
}
