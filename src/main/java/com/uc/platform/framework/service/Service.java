package com.uc.platform.framework.service;

/**
 * Marker of the interfaces that are looked up in {@link ServiceManager}.
 */
public interface Service {
}
