package com.uc.base.net.unet;

/**
 * args are String.format arguments for msg.
 */
public interface Logger {
    /**
     * print usual message info
     *
     * @param args format args
     */
    void d(String tag, String msg, Object... args);

    /**
     * print error message info
     *
     * @param args format args
     */
    void e(String tag, String msg, Object... args);

}
