/* Stand-in for the Agora RTC SDK (io.agora.rtc.gl), which can't be had here: a plain stand-in of its EGL wrapper that
   hands out context handles (no EGL here). */
package io.agora.rtc.gl;

import java.util.concurrent.atomic.AtomicLong;

public final class EglBase {
    public static final int[] CONFIG_PLAIN = {};
    public static final int[] CONFIG_RECORDABLE = {0x3142, 1};

    private static final AtomicLong HANDLES = new AtomicLong(1);

    private final Context context;

    private EglBase(Context context) {
        this.context = context;
    }

    /** A new EGL base with a context of its own. */
    public static EglBase create() {
        return create(null, CONFIG_PLAIN);
    }

    /** A new EGL base whose context shares shared's (null: none). */
    public static EglBase create(Context shared, int[] configAttributes) {
        final long handle = HANDLES.getAndIncrement();
        return new EglBase(() -> handle);
    }

    public Context getEglBaseContext() {
        return context;
    }

    /**
     * Does nothing in this stub, while the SDK's EglBase releases its EGL context here.
     */
    public void release() {
    }

    /** An EGL context. */
    public interface Context {
        long getNativeEglContext();
    }
}
