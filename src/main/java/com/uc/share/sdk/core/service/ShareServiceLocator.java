/*
 * A static registry mapping a class to one implementation. register replaces any earlier service
 * for the same type, and get casts the stored object back with Class.cast.
 */
package com.uc.share.sdk.core.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Services of the share module by type.
 */
public final class ShareServiceLocator {

    /**
     * A ConcurrentHashMap, so register and get may run on different threads; it rejects null keys
     * and null values.
     */
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<Class<?>, Object>();

    private ShareServiceLocator() {
    }

    public static <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    /**
     * Null when nothing is registered for type.
     */
    public static <T> T get(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
