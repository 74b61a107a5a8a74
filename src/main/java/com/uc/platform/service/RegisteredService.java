package com.uc.platform.service;

/**
 * Another name for {@link com.uc.platform.ui.RegisteredCallback}, for services.
 */
public interface RegisteredService extends com.uc.platform.ui.RegisteredCallback {
}
