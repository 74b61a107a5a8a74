/*
 * Plain holder for the native engine's handle as a long value.
 */
package com.uc.base.net.unet.impl;

/**
 * Handle of the native engine instance; 0 until the native side creates one.
 */
public final class NativeEngine {
    long nativePointer;
}
