/*
 * Implementations give the foreground test as a single boolean, with no arguments.
 */
package com.uc.push.export;

/**
 * Tells whether the app is in the foreground, to decide whether a push is shown.
 */
public interface AppStateChecker {
    boolean isInForeground();
}
