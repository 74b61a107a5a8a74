/*
 * Receives ACCS pass-through messages as the agoo message service and forwards them to
 * PushHandlerService. onMessage copies the intent's "body" and "message_source" extras into a
 * Bundle tagged with channel "accs" and sends it through AccsCallbackTools under code 15728640.
 * The registration and error callbacks do nothing.
 */
package com.uc.push.accs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.agoo.TaobaoBaseIntentService;
import com.uc.pshell.PShellLog;

public class AccsPushIntentService extends TaobaoBaseIntentService {
  @Override
  @Deprecated
  public void onRegistered(Context context, String registrationId) {}

  @Override
  @Deprecated
  public void onUnregistered(Context context, String registrationId) {}

  @Override
  @Deprecated
  public void onError(Context context, String errorId) {}

  @Override
  public void onMessage(Context context, Intent intent) {
    // A missing extra becomes a null value in the Bundle.
    String payload = intent.getStringExtra("body");
    String type = intent.getStringExtra("message_source");
    Bundle data = new Bundle();
    data.putString("buildin_key_channel", "accs");
    data.putString("buildin_key_channel_source", type);
    data.putString("buildin_key_payload", payload);
    PShellLog.logError("AccsPushIntentService", "log ID_PASS_THROUGH_MESSAGE  data = " + data);
    AccsCallbackTools.sendMessage(context, 15728640, data);
  }
}
