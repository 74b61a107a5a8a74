/*
 * getMethod2 searches the class chain for a declared method and makes it accessible. call invokes
 * a method and turns any failure into a default value. getMethod wraps the search for callers that
 * want null instead of an exception.
 */
package com.uc.apollo.util;

import java.lang.reflect.Method;

/**
 * Reflective calls on objects the host hands in.
 */
public final class ReflectUtil {
    private ReflectUtil() {
    }

    /** The public or declared method of target's class (or a superclass), or null. */
    public static Method getMethod(Object target, String name, Class<?>... types) {
        try {
            // target.getClass() throws on a null target, and only NoSuchMethodException is caught.
            return getMethod2(target.getClass(), name, types);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public static Method getMethod2(Class<?> cls, String name, Class<?>... types) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                // Makes private and protected matches callable.
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        // Fallback for public methods found only through interfaces; it throws
        // NoSuchMethodException when nothing matches.
        return cls.getMethod(name, types);
    }

    /** Calls method on target; null (or the primitive's default) when there is no method or the call fails. */
    public static Object call(Class<?> returnType, Object target, Method method, Object... args) {
        if (method != null) {
            try {
                return method.invoke(target, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Other primitive return types, such as long, still get null.
        if (returnType == boolean.class) return false;
        if (returnType == int.class) return 0;
        return null;
    }
}
