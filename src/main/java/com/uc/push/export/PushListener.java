/*
 * Callback interface that receives a delivered PushMessage.
 */
package com.uc.push.export;

import com.uc.push.message.PushMessage;

public interface PushListener {
    void onPushMessage(PushMessage pushMessage);
}
