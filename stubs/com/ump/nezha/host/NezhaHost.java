/* Stand-in for the Nezha web host (com.ump.nezha.host), which can't be had here: it holds the service the app sets
   up and whether the web page is visible. */
package com.ump.nezha.host;

/**
 * The web host: its service (null until set up) and the visibility of its page.
 */
public final class NezhaHost {
    public UmpNezhaService service;
    public boolean visible;

    private NezhaHost() {
    }

    public static final class Holder {
        public static final NezhaHost INSTANCE = new NezhaHost();
    }
}
