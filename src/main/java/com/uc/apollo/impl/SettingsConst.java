package com.uc.apollo.impl;

/**
 * Marks the SDK's settings store.
 */
public interface SettingsConst {
}
