/*
 * Exposes APP_KEY, read from AppConfig.getSecureNo() once when the class initializes.
 */
package com.uc.platform.sample.base.endpoints;

import com.uc.platform.sample.base.AppConfig;

public final class AppSecrets {
    public static final String APP_KEY = AppConfig.getSecureNo();
}
