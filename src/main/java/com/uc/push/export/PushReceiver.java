/*
 * PushMessageHandler picks one receiver per message and falls back to ChannelRegistry's default
 * receiver.
 */
package com.uc.push.export;

import com.uc.push.message.PushMessage;

/**
 * Takes the messages of one push channel (ChannelRegistry) and passes each on to its listener.
 */
public interface PushReceiver {
    void dispatch(PushMessage message);
}
