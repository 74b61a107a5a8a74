/*
 * upgrade() has an empty body, so calling it never changes anything.
 */
package com.uc.apollo.media;

/**
 * Upgrades the codec library of the player engine; the engine here ships its decoders (ffprobe's), so there is
 * nothing to fetch.
 */
public final class CodecLibUpgrader {
    private CodecLibUpgrader() {
    }

    public static void upgrade() {
    }
}
