/*
 * Code that uses the ServiceRegistry name gets the same map, so a service registered through
 * either holder is found through the other.
 */
package com.uc.platform.framework.service;

/**
 * Another name for {@link ServiceManager}: its holder gives the same registry.
 */
public final class ServiceRegistry {
    public static final class Holder {
        public static final ServiceManager INSTANCE = ServiceManager.Holder.INSTANCE;
    }
}
