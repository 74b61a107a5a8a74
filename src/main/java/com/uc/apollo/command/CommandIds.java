package com.uc.apollo.command;

public final class CommandIds {

    /**
     * Holds -1 until assigned.
     */
    public static int commandId = -1;

}
