/*
 * A static tri-state cache telling whether commands use the service.
 */
package com.uc.apollo.command;

public final class CommandServiceState {

    /**
     * Holds -1 until read, then 1 when commands go to the media player service, else 0.
     */
    public static int enabled = -1;

}
