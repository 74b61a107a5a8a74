/*
 * Adapts an arbitrary object to ResourceProvider by looking up its getString and getDrawable
 * methods, each taking a String, through reflection and then invoking them on that object.
 * resolveMethods has to succeed before either getter is used, because both getters pass the
 * looked-up Method objects to ReflectUtil.call.
 */
package com.uc.apollo.res;

import android.graphics.drawable.Drawable;

import com.uc.apollo.util.ReflectUtil;

import java.lang.reflect.Method;

final class ReflectiveResourceProvider implements ResourceProvider {

    private Object mSibling;

    private Method getStringMethod;

    private Method getDrawableMethod;

    ReflectiveResourceProvider(Object sibling) {
        mSibling = sibling;
    }

    /**
     * Returns false when either lookup throws NoSuchMethodException; Resource.setResourceProvider
     * then drops the wrapper instead of installing it.
     */
    boolean resolveMethods() {
        try {
            Class<?> siblingClass = mSibling.getClass();
            getStringMethod = ReflectUtil.getMethod2(siblingClass, "getString", String.class);
            getDrawableMethod = ReflectUtil.getMethod2(siblingClass, "getDrawable", String.class);
            return true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public final String getString(String name) {
        return (String) ReflectUtil.call(String.class, mSibling, getStringMethod, name);
    }

    @Override
    public final Drawable getDrawable(String name) {
        return (Drawable) ReflectUtil.call(Drawable.class, mSibling, getDrawableMethod, name);
    }

}
