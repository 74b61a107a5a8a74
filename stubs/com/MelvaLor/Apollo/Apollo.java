/* Stand-in for the Apollo native library's version facts (com.MelvaLor.Apollo.Apollo): the native engine can't be had
   here; these name the stand-in engine (MediaPlayer over ffprobe). */
package com.MelvaLor.Apollo;

/**
 * Version and build sequence of the player engine.
 */
public final class Apollo {
    private Apollo() {
    }

    public static String getVersion() {
        return "standin-ffprobe-1";
    }

    public static String getBuildSeq() {
        return "1";
    }
}
