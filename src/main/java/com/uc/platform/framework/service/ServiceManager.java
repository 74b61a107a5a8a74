/*
 * Thread-shared map from a service interface's Class to its implementation. Lookups use the exact
 * class object, so an implementation registered under one interface is not found under a
 * superinterface or under its own class.
 */
package com.uc.platform.framework.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide registry of service implementations by interface. {@link Holder},
 * {@link ServiceHolder} and {@link ServiceRegistry.Holder} all give the same registry.
 */
public final class ServiceManager {
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    /** Registers (or replaces) the implementation of serviceClass. */
    public final <T> void register(Class<T> serviceClass, T implementation) {
        // ConcurrentHashMap rejects nulls, so a null class or a null implementation throws
        // NullPointerException. A later call for the same class replaces the earlier
        // implementation.
        services.put(serviceClass, implementation);
    }

    /** The implementation registered for serviceClass, or null. */
    public final <T> T getService(Class<T> serviceClass) {
        return serviceClass.cast(services.get(serviceClass));
    }

    public static final class Holder {
        public static final ServiceManager INSTANCE = new ServiceManager();
    }

    public static final class ServiceHolder {
        public static final ServiceManager INSTANCE = Holder.INSTANCE;
    }
}
