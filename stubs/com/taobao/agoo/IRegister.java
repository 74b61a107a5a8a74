/* Stand-in for the Agoo push SDK (com.taobao.agoo), which can't be had here: a plain stand-in for the push server (see TaobaoRegister). */
package com.taobao.agoo;

/** Result of a registration: the device token on success. */
public abstract class IRegister extends ICallback {
    @Override
    public void onSuccess() {
    }

    public abstract void onSuccess(String deviceToken);
}
