/*
 * Both maps are linear, with 0 kept as a special case, so the output jumps: toTension(0) is 0 but
 * toTension(1) is 89.02.
 */
package com.uc.apollo.rebound;

/**
 * Converts Origami's tension and friction scale to the spring's (SpringConfiguratorView projects back with the
 * inverse).
 */
public final class SpringConfigConverter {
    private SpringConfigConverter() {
    }

    /** Origami 30 is tension 194; each step adds 3.62. 0 stays 0. */
    public static double toTension(double origamiValue) {
        return origamiValue == 0 ? 0 : (origamiValue - 30) * 3.62 + 194;
    }

    /** Origami 8 is friction 25; each step adds 3. 0 stays 0. */
    public static double toFriction(double origamiValue) {
        // Example: 7 gives (7 - 8) * 3 + 25 = 22.
        return origamiValue == 0 ? 0 : (origamiValue - 8) * 3 + 25;
    }
}
