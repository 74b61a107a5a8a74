package com.uc.platform.service.module;

import com.uc.platform.service.SystemUiController;

/**
 * Service module that is also a system UI controller; init() prepares it.
 */
public interface  ServiceModule extends SystemUiController {
    void init();
}
