/*
 * Holds the single shared table of named PushReceiver channels and uses a PushDispatcher as the
 * default channel.
 */
package com.uc.push.router;

import com.uc.push.export.PushReceiver;

import java.util.HashMap;

public final class ChannelRegistry {
  public static ChannelRegistry instance = new ChannelRegistry();
  public HashMap<String, PushReceiver> channels = new HashMap<>();
  public PushReceiver defaultChannel;

  private ChannelRegistry() {
    this.defaultChannel = new PushDispatcher();
  }
}
