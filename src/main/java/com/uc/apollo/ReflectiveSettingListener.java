/*
 * Lets any object with a matching method act as a Settings2.SettingListener. The Method is
 * resolved through ReflectUtil once, in the constructor, and each change then invokes it through
 * ReflectUtil.call with the key and value unchanged and no return value.
 */
package com.uc.apollo;

import com.uc.apollo.util.ReflectUtil;

import java.lang.reflect.Method;

/**
 * Forwards each setting change to obj's own onSettingChanged(String, Object), which is looked up
 * once by reflection.
 */
final class ReflectiveSettingListener implements Settings2.SettingListener {
    private Method onSettingChangedMethod;
    final Object obj;

    ReflectiveSettingListener(Object obj) {
        this.obj = obj;
        this.onSettingChangedMethod = ReflectUtil.getMethod(obj, "onSettingChanged", String.class, Object.class);
    }

    @Override
    public final void onSettingChanged(String key, Object value) {
        ReflectUtil.call(void.class, obj, onSettingChangedMethod, key, value);
    }
}
