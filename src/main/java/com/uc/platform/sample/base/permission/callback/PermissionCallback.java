/*
 * One no-argument method per permission outcome: granted, denied, rationale or permanently denied.
 */
package com.uc.platform.sample.base.permission.callback;

/**
 * Outcome of a PermissionManager request.
 */
public interface PermissionCallback {
    void onPermissionGranted();

    void onPermissionDenied();

    void onPermissionRationale();

    void onPermissionPermanentlyDenied();
}
