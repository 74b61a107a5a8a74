package com.uc.platform.sample.base.permission.callback;

/**
 * A permission request waiting for its result.
 */
public interface PermissionBase {
}
