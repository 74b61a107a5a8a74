/*
 * Plain data holder that ChannelMatchRequest fills from the server's JSON reply.
 */
package com.uc.channelsdk.activation.export;

/**
 * The channel server's answer to a match: channel, match result code (100 = matched), bid and an
 * optional uclink to open.
 */
public final class ChannelMatchResult {

    public String ch;

    public int result;

    public String bid;

    public UCLink ucLink;
}
