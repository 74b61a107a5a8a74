package com.uc.platform.service.module;

import com.uc.platform.service.RegisteredService;

/**
 * Service module, registered with CallbackRegistry; init() prepares it.
 */
public interface  ServiceModule extends RegisteredService {
    void init();
}
