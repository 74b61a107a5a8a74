/* Stand-in for the Agoo push SDK (com.taobao.agoo), which can't be had here: a plain stand-in for the push server (see TaobaoRegister). */
package com.taobao.agoo;

/** Result of an Agoo call. */
public abstract class ICallback {
    public abstract void onSuccess();

    public abstract void onFailure(String errorCode, String errorMessage);
}
