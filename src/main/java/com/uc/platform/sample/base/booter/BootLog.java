/*
 * Gives boot code one static log call that takes a tag and a message.
 */
package com.uc.platform.sample.base.booter;

public final class BootLog {
    public static void i(String tag, String msg) {
        String.format("[%s]{%s}", tag, msg);
    }
}
