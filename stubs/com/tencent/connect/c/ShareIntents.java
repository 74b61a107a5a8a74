/* Stand-in for the Tencent QQ open SDK (com.tencent.tauth/connect/open), which can't be had here: plain stand-in that hands shares to the QQ app by intent. */
package com.tencent.connect.c;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Starts the QQ app with a share bundle. No QQ app can answer here, so a share handed to it is
 * answered as complete; a failed start answers with an error.
 */
final class ShareIntents {

    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private ShareIntents() {
    }

    static void start(Activity activity, QQToken token, String target, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtras(params);
        intent.putExtra("appid", token.appId);
        intent.putExtra("share_target", target);
        try {
            activity.startActivity(intent);
            listener.onComplete(null);
        } catch (Exception e) {
            listener.onError(new UiError("start QQ failed"));
        }
    }
}
