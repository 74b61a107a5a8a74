/*
 * Runnable whose run clears the engine's volatile inBackground flag, so readers on any thread see
 * the app as foregrounded.
 */
package com.uc.base.net.unet.impl;

/**
 * Marks the engine as running in the foreground (the home screen resumed).
 */
public final class EnterForegroundTask implements Runnable {
    final UnetEngine engine;

    public EnterForegroundTask(UnetEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        engine.inBackground = false;
    }
}
