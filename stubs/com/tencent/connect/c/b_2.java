/* Stand-in for the Tencent QQ open SDK (com.tencent.tauth/connect/open), which can't be had here: plain stand-in that hands shares to the QQ app by intent. */
package com.tencent.connect.c;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

/**
 * Share to QZone.
 */
public final class b_2 {
    private final QQToken token;

    public b_2(QQToken token) {
        this.token = token;
    }

    public final void c(Activity activity, Bundle params, IUiListener listener) {
        ShareIntents.start(activity, token, "qzone", params, listener);
    }
}
