/* Stand-in for the Agoo push SDK's settings (org.android.agoo.common), which can't be had here. */
package org.android.agoo.common;

/** Agoo settings. */
public final class Config {
    /** Tag of the ACCS config that Agoo uses. */
    public static volatile String dgq;

    private Config() {
    }
}
