/*
 * Holds what is known about one renderer in public mutable fields, with state starting as UNKNOWN.
 */
package com.uc.apollo.media.dlna;

/**
 * A DLNA media renderer as the controller knows it: its description, transport state, media url, position and
 * duration (ms).
 */
public class DLNADevInfo {
    /**
     * The first field is the device's identity; url is the media it is playing, not the device
     * address.
     */
    public String ID, name, manufacturer, modelDescription, modelName, modelNumber, url;
    public State state = State.UNKNOWN;
    public DevIcon[] icons;
    public int duration, currentPosition;

    /** Forgets the media the device was known to hold: its url, position and duration. */
    public void reset() {
        // Only media facts are cleared; identity, icons and state are kept.
        url = null;
        duration = 0;
        currentPosition = 0;
    }

    public enum State {
        UNKNOWN, PLAYING, PAUSED, STOPPED
    }

    public static class DevIcon {
        /**
         * An icon's pixel size and the URL it is fetched from.
         */
        public int width, height;
        public String url;
    }
}
