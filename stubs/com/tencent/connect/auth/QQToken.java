/* Stand-in for the Tencent QQ open SDK (com.tencent.tauth/connect/open), which can't be had here: plain stand-in that hands shares to the QQ app by intent. */
package com.tencent.connect.auth;

/**
 * The app's QQ registration.
 */
public final class QQToken {
    public final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
