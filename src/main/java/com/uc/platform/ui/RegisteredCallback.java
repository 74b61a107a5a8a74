package com.uc.platform.ui;

/**
 * Marker of the callback interfaces whose implementations are registered with
 * {@link com.uc.platform.core.CallbackRegistry}.
 */
public interface RegisteredCallback {
}
