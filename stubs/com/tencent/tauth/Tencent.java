/* Stand-in for the Tencent QQ open SDK (com.tencent.tauth/connect/open), which can't be had here: plain stand-in that hands shares to the QQ app by intent. */
package com.tencent.tauth;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;

/**
 * Entry of the QQ SDK for one app id.
 */
public final class Tencent {
    public final QQAuth aYR;

    private Tencent(String appId) {
        this.aYR = new QQAuth(new QQToken(appId));
    }

    public static Tencent createInstance(String appId) {
        return new Tencent(appId);
    }
}
