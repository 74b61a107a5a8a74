/* Stand-in for the Tencent QQ open SDK (com.tencent.tauth/connect/open), which can't be had here: plain stand-in that hands shares to the QQ app by intent. */
package com.tencent.connect.c;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

/**
 * Share to a QQ friend.
 */
public final class a_2 {
    private final QQToken token;

    public a_2(QQToken token) {
        this.token = token;
    }

    public final void a(Activity activity, Bundle params, IUiListener listener) {
        ShareIntents.start(activity, token, "qq", params, listener);
    }
}
