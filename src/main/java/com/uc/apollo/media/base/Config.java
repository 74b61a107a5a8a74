/*
 * Adds static switches on top of the inherited context: three volatile audio-focus flags with
 * their setters, fixed answers for media options and for system-player compatibility, and service
 * availability taken from Settings.
 */
package com.uc.apollo.media.base;

import com.uc.apollo.Settings;

/**
 * The media layer's view of the SDK settings; the context is the one com.uc.apollo.base.Config holds.
 */
public final class Config extends com.uc.apollo.base.Config {
    /**
     * Defaults: use the default focus listener and pause on a transient loss, but don't resume
     * when focus comes back.
     */
    private static volatile boolean useDefaultAudioFocusChangeListener = true;
    private static volatile boolean pausePlayWhenAudioFocusLossTransient = true;
    private static volatile boolean continuePlayWhenAudioFocusGainAfterLossTransient = false;

    private Config() {
    }

    /** Players can be made once the SDK has its context. */
    public static boolean valid() {
        // True only once the shared context has been set.
        return getContext() != null;
    }

    /** A media option; none is set here, so each key answers its default. */
    public static boolean get(int key, boolean defaultValue) {
        // Ignores key, so get(k, true) is true and get(k, false) is false for every k.
        return defaultValue;
    }

    public static boolean mediaPlayerServiceEnable() {
        // Delegates to Settings, which checks both Settings2 and its disabled flag.
        return Settings.mediaPlayerServiceEnable();
    }

    public static boolean shouldPausePlayWhenAudioFocusLossTransient() {
        return pausePlayWhenAudioFocusLossTransient;
    }

    public static boolean shouldUseDefaultAudioFocusChangeListener() {
        return useDefaultAudioFocusChangeListener;
    }

    public static boolean shouldContinuePlayWhenAudioFocusGainAfterLossTransient() {
        return continuePlayWhenAudioFocusGainAfterLossTransient;
    }

    /** The buffering tick follows the system player's behaviour (no repeats) when true. */
    public static boolean shouldCompatibleWithSystemMediaPlayer() {
        return false;
    }

    public static void setShouldUseDefaultAudioFocusChangeListener(boolean value) {
        useDefaultAudioFocusChangeListener = value;
    }

    public static void setShouldPausePlayWhenAudioFocusLossTransient(boolean value) {
        pausePlayWhenAudioFocusLossTransient = value;
    }

    public static void setShouldContinuePlayWhenAudioFocusGainAfterLossTransient(boolean value) {
        continuePlayWhenAudioFocusGainAfterLossTransient = value;
    }
}
