/*
 * Runnable whose run sets the engine's volatile inBackground flag to true, so readers on any
 * thread see the app as backgrounded.
 */
package com.uc.base.net.unet.impl;

/**
 * Marks the engine as running in the background (the home screen was destroyed).
 */
public final class EnterBackgroundTask implements Runnable {
    final UnetEngine engine;

    public EnterBackgroundTask(UnetEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        engine.inBackground = true;
    }
}
