/* Stand-in for the UC third-party social SDK (com.uc.thirdparty.social), which can't be had here: platform names, configs and the WeChat/QQ helpers. */
package com.uc.thirdparty.social.sdk.qq;

import android.app.Activity;

import com.tencent.tauth.IUiListener;

/**
 * A QQ share: told when it may send, and of the QQ app's answer.
 */
public interface QQShareCallback extends IUiListener {
    void onStart(Activity activity, IUiListener listener, String token);
}
