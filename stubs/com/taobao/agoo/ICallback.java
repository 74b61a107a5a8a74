/* Stand-in for the Agoo push SDK (com.taobao.agoo), which can't be had here: no push channel exists, so registration and alias calls fail. */
package com.taobao.agoo;

/** Result of an Agoo call. */
public abstract class ICallback {
    public abstract void onSuccess();

    public abstract void onFailure(String errorCode, String errorMessage);
}
