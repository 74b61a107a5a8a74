/*
 * Holds a single mutable static int with no synchronisation. Its value is 0 until something
 * assigns it.
 */
package com.uc.platform.framework.base;

/**
 * Framework-wide run mode, set by the launching activity before the boot starts.
 */
public final class FrameworkConfig {
    public static int mode;
}
