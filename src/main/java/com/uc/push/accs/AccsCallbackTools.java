/*
 * Delivers push events from the ACCS channel to PushHandlerService as a Message packed into an
 * Intent under "buildin_key_message". On Android O and later it binds to the service, passes the
 * Message through the PushMessenger binder interface once connected, and then unbinds. On earlier
 * versions it starts the service with the Intent instead. Callers in this package build the Bundle
 * and choose the what code; any exception thrown along the way is caught and dropped.
 */
package com.uc.push.accs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.RemoteException;

import com.uc.pshell.PShellLog;
import com.uc.push.dispatcher.PushHandlerService;
import com.uc.push.dispatcher.PushMessenger;

public final class AccsCallbackTools {
  /**
   * @param data push relevant parameter
   * ACCS消息通道下注册成功的回调 { "buildin_key_is_success":true, "buildin_key_channel":"accs"
   * "buildin_key_payload":"push token" }
   * ACCS消息通道下注册失败的回调 { "buildin_key_is_success":false, "buildin_key_channel":"accs",
   * "buildin_key_error_code":"错误码", "errMsg":"错误信息" }
   * ACCS消息通道下透传消息的回调 { "buildin_key_channel":"accs", "buildin_key_channel_source": "透传消息来源"
   * "buildin_key_payload":"消息" }
   */
  public static void sendMessage(Context context, int what, Bundle data) {
    try {
      PShellLog.logError("AccsCallbackTools", "sendMessage " + Integer.toHexString(what) + " data = " + data);
      // Message.obtain takes a Message from the pool; its what code and Bundle carry the event to
      // the service.
      Message msg = Message.obtain();
      msg.what = what;
      msg.setData(data);

      Intent intent = new Intent();
      intent.setClass(context, PushHandlerService.class);
      intent.putExtra("buildin_key_message", msg);
      // From Android O on, the Message goes over a bound connection, while the Intent still names
      // the service and carries the Message as an extra.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        ServiceConnection sc = new ServiceConnection() {
          @Override
          public final void onServiceConnected(ComponentName name, IBinder service) {
            PushMessenger messenger;
            if (service == null) {
              messenger = null;
            } else {
              // When the service runs in this process, queryLocalInterface returns its own object
              // and the call is direct; otherwise a Proxy sends the call across processes through
              // the binder.
              IInterface localInterface = service.queryLocalInterface("com.uc.push.dispatcher.IPushMessenger");
              messenger = localInterface instanceof PushMessenger
                  ? (PushMessenger) localInterface : new PushMessenger.Stub.Proxy(service);
            }

            try {
              // A null binder leaves messenger null, so the Message is dropped, but the connection
              // is still released below.
              if (messenger != null) {
                messenger.sendMessage(msg);
              }
            } catch (RemoteException e) {
            }
            // The message is handed over, so the connection is released.
            context.unbindService(this);
          }

          @Override
          public final void onServiceDisconnected(ComponentName name) {
          }
        };
        // BIND_AUTO_CREATE creates PushHandlerService if it is not running.
        context.bindService(intent, sc, Context.BIND_AUTO_CREATE);
      } else {
        // Before Android O the service gets the Intent itself, with the Message in its extra.
        context.startService(intent);
      }
    } catch (Throwable e) {}
  }
}
