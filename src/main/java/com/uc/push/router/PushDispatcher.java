/*
 * Delivers a PushMessage to the listener that NotifyRegistry holds for the message's style. When
 * alwaysShow is true, which is the default, the message is delivered in every case. Otherwise it
 * is delivered only when no foregroundChecker is set or the app is not in the foreground. A
 * message whose style has no listener is dropped.
 */
package com.uc.push.router;

import com.uc.push.export.AppStateChecker;
import com.uc.push.export.PushListener;
import com.uc.push.export.PushReceiver;
import com.uc.push.message.PushMessage;

public final class PushDispatcher implements PushReceiver {
  public AppStateChecker foregroundChecker;
  public boolean alwaysShow = true;

  @Override
  public final void dispatch(PushMessage message) {
    NotifyRegistry registry = com.uc.push.router.NotifyRegistry.instance;
    PushListener listener = registry.handlers.get(message.style);
    if (listener != null) {
      boolean show = this.alwaysShow;
      if (show) {
        listener.onPushMessage(message);
      } else {
        AppStateChecker checker = this.foregroundChecker;
        if (checker == null || !checker.isInForeground()) {
          listener.onPushMessage(message);
        }
      }
    }
  }
}
