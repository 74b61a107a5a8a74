/*
 * Shared registry holding a context and the PushListener handlers keyed by message style.
 */
package com.uc.push.router;

import android.content.Context;

import com.uc.push.export.PushListener;

import java.util.HashMap;

public final class NotifyRegistry {
  public static NotifyRegistry instance = new NotifyRegistry();
  public Context mContext;
  public HashMap<Integer, PushListener> handlers = new HashMap<>();
}
