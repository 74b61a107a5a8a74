/*
 * Static logging facade that forwards every call to one Logger, by default one that prints
 * nothing.
 */
package com.uc.base.net.unet;

public final class UnetLog {
    private static final Logger NOOP_LOGGER = new Logger() {
        @Override
        public final void d(String tag, String msg, Object... args) {
            // With no format arguments the default logger returns at once; otherwise it formats
            // the message and discards the result.
            if (null == args || 0 == args.length) {
                return;
            }
            String.format(msg, args);
        }

        @Override
        public final void e(String tag, String msg, Object... args) {
            if (null == args || 0 == args.length) {
                return;
            }
            String.format(msg, args);
        }
    };
    private static Logger logger = NOOP_LOGGER;

    /**
     * print error message
     */
    public static void e(String tag, String msg, Object... args) {
        // A null logger turns every call into a no-op.
        if (logger != null) {
            logger.e(tag, msg, args);
        }
    }



    /**
     * print debug message
     */
    public static void d(String tag, String msg, Object... args) {
        if (logger != null) {
            logger.d(tag, msg, args);
        }
    }


}
