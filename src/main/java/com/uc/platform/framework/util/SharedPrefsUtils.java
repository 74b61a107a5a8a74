/*
 * Wraps SharedPreferences reads and writes so that failures come back as the default value or are
 * silently skipped. Getters take the preferences file name from the caller. putString, putBoolean
 * and putInt always write to a fixed default file, while putLong takes a name. All writes go
 * through commitEditor, which tries apply() first and falls back to commit().
 */
package com.uc.platform.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import com.uc.platform.framework.base.app.AppGlobals;

/**
 * 本地文件存储封装类
 */
public final class SharedPrefsUtils {

    /**
     * 默认文件名
     */
    private static final String DEFAULT_SHARED_PREFS_NAME = "9664302A405DA1820E68DD54BE1E9868";

    public static Context mContext;

    /**
     * Passes the application and the file name to an external helper and returns its result. The
     * other methods treat a null result as absent preferences.
     */
    public static SharedPreferences getPreferences(String name) {
        return com.alibaba.android.a.b_2.m(AppGlobals.ApplicationHolder.INSTANCE.mApplication, name);
    }

    /**
     * Returns defValue when the preferences are null or any Throwable occurs, for example when the
     * stored value has a different type.
     */
    public static String getString(String name, String key, String defValue) {
        try {
            SharedPreferences sp = getPreferences(name);
            if (sp != null) {
                return sp.getString(key, defValue);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * Writes to DEFAULT_SHARED_PREFS_NAME, so a later getString must pass that same name to read
     * the value back.
     */
    public static void putString(String key, String value) {
        try {
            SharedPreferences sp = getPreferences(DEFAULT_SHARED_PREFS_NAME);
            if (sp != null) {
                Editor editor = sp.edit();
                if (editor != null) {
                    editor.putString(key, value);
                    commitEditor(editor);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static boolean getBoolean(String name, String key, boolean defValue) {
        try {
            SharedPreferences sp = getPreferences(name);
            if (sp != null) {
                return sp.getBoolean(key, defValue);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public static void putBoolean(String key, boolean value) {
        try {
            SharedPreferences sp = getPreferences(DEFAULT_SHARED_PREFS_NAME);
            if (sp != null) {
                Editor editor = sp.edit();
                if (editor != null) {
                    editor.putBoolean(key, value);
                    commitEditor(editor);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void putInt(String key, int value) {
        try {
            SharedPreferences sp = getPreferences(DEFAULT_SHARED_PREFS_NAME);
            if (sp != null) {
                Editor editor = sp.edit();
                if (editor != null) {
                    editor.putInt(key, value);
                    commitEditor(editor);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static int getInt(String name, String key, int defValue) {
        try {
            SharedPreferences sp = getPreferences(name);
            if (sp != null) {
                return sp.getInt(key, defValue);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * Unlike the other setters, this one writes to the file given by name and then commits through
     * commitEditor.
     */
    public static void putLong(String name, String key, long value, boolean editorApply) {
        try {
            SharedPreferences sp = getPreferences(name);
            if (sp != null) {
                Editor editor = sp.edit();
                if (editor != null) {
                    editor.putLong(key, value);
                    commitEditor(editor);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static long getLong(String name, String key, long defValue) {
        try {
            SharedPreferences sp = getPreferences(name);
            if (sp != null) {
                return sp.getLong(key, defValue);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * A null editor is ignored. apply() writes to disk asynchronously, while commit() blocks until
     * the write finishes.
     */
    public static void commitEditor(final Editor editor) {
        if (editor == null) {
            return;
        }
        // GINGERBREAD is API level 9, where apply() first exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            try {
                // API level 9 起支持 apply()，失败时退回 commit()
                editor.apply();
            } catch (Throwable e) {
                e.printStackTrace();
                editor.commit();
            }
        } else {
            editor.commit();
        }
    }
}
