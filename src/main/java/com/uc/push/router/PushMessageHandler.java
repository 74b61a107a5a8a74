/*
 * Handler registered by PushHandlerService for the pass-through what code and created by class
 * name. It reads the payload and channel keys from the message's data bundle and routes the parsed
 * PushMessage two ways: to one channel receiver, then to the bus service.
 */
package com.uc.push.router;

import android.os.Bundle;
import android.os.Message;

import com.uc.pshell.PShellLog;
import com.uc.push.bus.PushBusService;
import com.uc.push.dispatcher.MessageHandler;
import com.uc.push.export.PushReceiver;
import com.uc.push.message.PushMessage;
import com.uc.push.util.json.JsonUtils;

/**
 * Handles pass-through messages (what 0xF00000): parses the payload into a PushMessage and hands it
 * to the receiver registered for its channel, else the default channel, and to the listeners of
 * its bus. A payload that does not parse is dropped.
 */
public final class PushMessageHandler implements MessageHandler {
  @Override
  public void handleMessage(Message msg) {
    Bundle data = msg.getData();
    String payload = data.getString("buildin_key_payload");
    // A null result means there is no message; it is logged and dropped before any routing.
    PushMessage message = JsonUtils.toObject(payload, PushMessage.class);
    if (message == null) {
      PShellLog.logError("PushMessageHandler", "payload parse error: " + payload);
      return;
    }
    // Kept as received, because both the bus and the notification click forward rawPayload rather
    // than the parsed fields.
    message.rawPayload = payload;
    // As for clicks, the channel reported is the message source.
    message.channel = data.getString("buildin_key_channel_source");
    // An unknown or missing channel key gives null, and the message then goes to defaultChannel,
    // which must be set.
    PushReceiver receiver = ChannelRegistry.instance.channels.get(data.getString("buildin_key_channel"));
    (receiver != null ? receiver : ChannelRegistry.instance.defaultChannel).dispatch(message);
    // Runs after the channel receiver. A message whose bus field is empty stops inside post.
    PushBusService.post(message);
  }
}
