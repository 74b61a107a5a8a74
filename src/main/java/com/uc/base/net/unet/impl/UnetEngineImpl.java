/*
 * Wires the engine's parts together at construction: a task runner, a separate "unet-callback"
 * executor, the native handle, a push bridge bound to the same runner, and the uPaaS core. Each
 * createRequest call returns a new SyncHttpRequest that shares this engine, and post hands work to
 * the runner.
 */
package com.uc.base.net.unet.impl;

import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.RequestConfig;

/**
 * The unet engine: blocking requests (SyncHttpRequest) over the native library, its task runner,
 * the uPaaS push bridge and set-up (impl).
 */
public final class UnetEngineImpl extends com.uc.base.net.unet.UnetEngine {
    public final UnetEngine unetEngine = new UnetEngine();
    final HandlerExecutor executor = new HandlerExecutor("unet-callback");
    final NativeEngine nativeEngine = new NativeEngine();
    /**
     * Built from unetEngine, so the bridge and post share one task thread.
     */
    public final UnetBridge bridge = new UnetBridge(unetEngine);
    public final UNetCore core = new UNetCore();

    UnetEngineImpl() {
    }

    @Override
    public final HttpRequest createRequest(RequestConfig config) {
        return new SyncHttpRequest(config, this);
    }

    @Override
    public final void post(Runnable runnable) {
        unetEngine.post(runnable);
    }

    @Override
    public final LibraryType getLibraryType() {
        return LibraryType.UNET_LIB;
    }

    /** Keeps the config's extras as the engine params every request sees. */
    @Override
    public final void start(EngineConfig config) {
        // Replaces any earlier params; no other part of the config is used here.
        params = config.extras;
    }
}
