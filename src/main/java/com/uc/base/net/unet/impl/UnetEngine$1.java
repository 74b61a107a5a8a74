package com.uc.base.net.unet.impl;

/**
 * Marks the engine as running in the background (the home screen was destroyed).
 */
public final class UnetEngine$1 implements Runnable {
    final UnetEngine engine;

    public UnetEngine$1(UnetEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        engine.inBackground = true;
    }
}
