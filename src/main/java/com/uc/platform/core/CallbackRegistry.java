/*
 * Fan-out registry keyed by interface. register appends an implementation to a per-type
 * copy-on-write list, and get builds a dynamic proxy whose handler looks that list up on every
 * call. A proxy therefore also reaches implementations registered after it was created, and a
 * dispatch walks a snapshot that concurrent register calls cannot disturb.
 */
package com.uc.platform.core;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of implementations by interface. {@link #get(Class)} gives one object of the interface
 * that forwards every call to all implementations registered for it, in registration order; a
 * call with none registered does nothing.
 */
public final class CallbackRegistry {
    private static final Map<Class<?>, List<Object>> IMPLEMENTATIONS = new ConcurrentHashMap<>();

    /** Adds implementation to those of type (an interface). */
    public static <T> void register(Class<T> type, T implementation) {
        List<Object> list = IMPLEMENTATIONS.get(type);
        if (list == null) {
            // putIfAbsent followed by a re-read: when two threads race here, both add to the one
            // list that won.
            IMPLEMENTATIONS.putIfAbsent(type, new CopyOnWriteArrayList<>());
            list = IMPLEMENTATIONS.get(type);
        }
        list.add(implementation);
    }

    /** An object of type forwarding each call to every registered implementation (types are void callbacks). */
    public static <T> T get(final Class<T> type) {
        // Each call makes a new proxy, which holds only the type, not the list.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                List<Object> list = IMPLEMENTATIONS.get(type);
                if (list != null) {
                    for (Object implementation : list) {
                        try {
                            method.invoke(implementation, args);
                        } catch (InvocationTargetException e) {
                            // The first implementation that throws ends the loop: later ones are
                            // not called, and its original exception reaches the caller unwrapped.
                            throw e.getCause();
                        }
                    }
                }
                return null;
            }
        }));
    }
}
