package com.uc.apollo;

import com.uc.apollo.util.ReflectUtil;

import java.lang.reflect.Method;

/**
 * Forwards each setting change to obj's own onSettingChanged(String, Object), which is looked up
 * once by reflection.
 */
final class Settings2$1 implements Settings2.SettingListener {
    private Method onSettingChangedMethod;
    final Object obj;

    private Object mSibling;

    Settings2$1(Object obj) {
        this.obj = obj;
        mSibling = obj;
        this.onSettingChangedMethod = ReflectUtil.getMethod(mSibling, "onSettingChanged", String.class, Object.class);
    }

    @Override
    public final void onSettingChanged(String key, Object value) {
        ReflectUtil.call(void.class, mSibling, onSettingChangedMethod, key, value);
    }
}
