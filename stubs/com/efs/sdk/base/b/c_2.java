/* Stand-in for the efs monitor SDK (com.efs.sdk.base), which can't be had here and is called under
 * its obfuscated names: the result of one upload. */
package com.efs.sdk.base.b;

/**
 * Outcome of an upload: asD is true when the server answered 2xx; mM() gives the status code as
 * text ("-1" when no answer came).
 */
public final class c_2 {

    public final boolean asD;

    private final int code;

    public c_2(boolean success, int code) {
        this.asD = success;
        this.code = code;
    }

    public final String mM() {
        return String.valueOf(code);
    }
}
