/* Stand-in for the Agoo push SDK (com.taobao.agoo), which can't be had here: no push channel exists, so registration and alias calls fail. */
package com.taobao.agoo;

import android.content.Context;

/** Agoo registration and aliases; each call reports failure "-1" (no push channel here). */
public final class TaobaoRegister {
    private TaobaoRegister() {
    }

    public static void setAgooMsgReceiveService(String serviceClassName) {
    }

    public static void register(Context context, String tag, String appKey, String appSecret, String ttid,
                                IRegister callback) {
        fail(callback);
    }

    public static void setAlias(Context context, String alias, ICallback callback) {
        fail(callback);
    }

    public static void removeAlias(Context context, ICallback callback) {
        fail(callback);
    }

    private static void fail(ICallback callback) {
        if (callback != null) {
            callback.onFailure("-1", "push channel unavailable");
        }
    }
}
