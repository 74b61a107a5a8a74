/*
 * Finds which of a class's direct superclass type arguments is a subclass of, or equal to, a given
 * class. Only the immediate generic superclass is examined, and its type arguments are checked in
 * declaration order. The first argument that is a plain Class assignable to parentClazz wins. Null
 * is returned when nothing matches or the superclass is not parameterized.
 */
package com.uc.platform.framework.util;

import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * <pre>
 * 泛型解析
 * </pre>
 */
public final class GenericTypeUtils {

    /**
     * 解析包装父类中的泛型
     */
    public static <T> Class<T> getGenericClass(Class<?> genericClazz, Class<?> parentClazz) {
        if (genericClazz == null) {
            return null;
        }

        // For example, if genericClazz extends Base<String, MyModel> and parentClazz is
        // MyModel.class, the arguments are String and MyModel, and MyModel.class is returned.
        Type type = genericClazz.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            for (Type t : ((ParameterizedType) type).getActualTypeArguments()) {
                try {
                    // An argument that is itself parameterized, such as List<String>, is not a
                    // Class, so this cast throws. The catch then skips to the next argument.
                    Class<T> clz = (Class<T>) t;
                    if (parentClazz.isAssignableFrom(clz)) {
                        return clz;
                    }
                } catch (Throwable e) {
                    new StringBuilder("getGenericClass fail: ").append(Log.getStackTraceString(e));
                }
            }
        } else {
            new StringBuilder().append(genericClazz.getSimpleName()).append(" getGenericSuperclass is not instanceof ParameterizedType.");
        }

        return null;
    }
}
