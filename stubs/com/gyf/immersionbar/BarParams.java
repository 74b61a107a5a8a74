/* Stand-in for the ImmersionBar library (com.gyf.immersionbar), called here under obfuscated names: the settings
 * of one bar request. */
package com.gyf.immersionbar;

public final class BarParams {
    /** Status bar color (ARGB); 0 is transparent. */
    public int aCb;

    BarParams() {
    }
}
