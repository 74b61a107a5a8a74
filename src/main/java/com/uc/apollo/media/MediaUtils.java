/*
 * getActualDecoder only ever returns 3 to 6, so a name looked up for its result is never
 * "fallback".
 */
package com.uc.apollo.media;

/**
 * Decoder numbers: 3 the system player emulation, 4 the media-player service, 5 the native player, 6 MSE.
 */
public final class MediaUtils {
    private MediaUtils() {
    }

    /** The decoder that plays a request: 3, 4, 5 and 6 as asked, anything else the native player. */
    public static int getActualDecoder(int decoder) {
        // For example, 4 stays 4, while 0, 2 or 7 all become 5.
        return decoder >= 3 && decoder <= 6 ? decoder : 5;
    }

    public static String getPlayerTypeName(int type) {
        switch (type) {
            case 3: return "system";
            case 4: return "service";
            case 5: return "apollo";
            case 6: return "mse";
            default: return "fallback";
        }
    }
}
