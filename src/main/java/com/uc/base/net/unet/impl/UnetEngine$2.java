package com.uc.base.net.unet.impl;

/**
 * Marks the engine as running in the foreground (the home screen resumed).
 */
public final class UnetEngine$2 implements Runnable {
    final UnetEngine engine;

    public UnetEngine$2(UnetEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        engine.inBackground = false;
    }
}
