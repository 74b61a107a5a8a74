/*
 * Stores and reads string and boolean values in named SharedPreferences obtained through b_2.m,
 * swallowing every failure. The string methods use the static mContext and one fixed preference
 * name, so mContext must be set before they are called; the boolean methods take the context and
 * name from the caller.
 */
package com.uc.pshell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceHelper {

    /**
     * Held statically, hence the lint suppression; it stays null until some caller assigns it.
     */
    @SuppressLint({"StaticFieldLeak"})
    public static Context mContext;

    public static void putString(String key, String value) {
        savePreference(mContext, "742099427c9ece241c1c25156affc4c8", key, value);
    }

    public static String getString(String key, String defaultValue) {
        return loadString(mContext, "742099427c9ece241c1c25156affc4c8", key, defaultValue);
    }

    /**
     * If the preferences or the editor come back null, or anything throws, the value is silently
     * not saved.
     */
    private static void savePreference(Context context, String preferenceName, String key, String value) {
        try {
            SharedPreferences sp = com.alibaba.android.a.b_2.m(context, preferenceName);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                if (editor != null) {
                    editor.putString(key, value);
                    commitEditor(editor);
                }
            }
        } catch (Throwable e) {
        }
    }

    // Falls back to a synchronous commit if apply() is not usable.
    private static void commitEditor(SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }
        try {
            // apply queues the disk write and returns at once, whereas commit writes
            // synchronously.
            editor.apply();
        } catch (Throwable ignored) {
            editor.commit();
        }
    }

    /**
     * Returns defaultValue when the preferences are unavailable or reading fails, for example when
     * a value of another type stored under the key makes getString throw.
     */
    private static String loadString(Context context, String preferenceName, String key, String defaultValue) {
        try {
            SharedPreferences sp = com.alibaba.android.a.b_2.m(context, preferenceName);
            if (sp != null) {
                return sp.getString(key, defaultValue);
            }
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

    public static void putBoolean(Context context, String preferenceName, String key, boolean value) {
        try {
            SharedPreferences sp = com.alibaba.android.a.b_2.m(context, preferenceName);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                if (editor != null) {
                    editor.putBoolean(key, value);
                    commitEditor(editor);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Same fallback as loadString: missing preferences or any failure yield defaultValue.
     */
    public static boolean getBoolean(Context context, String preferenceName, String key, boolean defaultValue) {
        try {
            SharedPreferences sp = com.alibaba.android.a.b_2.m(context, preferenceName);
            if (sp != null) {
                return sp.getBoolean(key, defaultValue);
            }
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }
}
