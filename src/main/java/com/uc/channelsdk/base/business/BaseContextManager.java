/*
 * Process-wide holder for the Android Context and the app key that request builders read;
 * getContext and getAndroidContext return the same field. The nested Holder class creates the
 * single instance on the first getInstance call, and class initialisation guarantees this happens
 * once.
 */
package com.uc.channelsdk.base.business;

import android.annotation.SuppressLint;
import android.content.Context;

public class BaseContextManager {
  private Context mContext;
  private String  mAppKey;

  public Context getContext() {
    return mContext;
  }

  public void initAndroidContext(Context context) {
    mContext = context;
  }

  public Context getAndroidContext() {
    return mContext;
  }

  public String getAppKey() {
    return mAppKey;
  }

  public void setAppKey(String mAppKey) {
    this.mAppKey = mAppKey;
  }

  static class Holder {
    @SuppressLint("StaticFieldLeak")
    static final BaseContextManager instance = new BaseContextManager();

    private Holder() {
    }
  }

  public static BaseContextManager getInstance() {
    return Holder.instance;
  }
}
