/* Stand-in for the Tencent QQ open SDK (com.tencent.tauth/connect/open), which can't be had here: plain stand-in that hands shares to the QQ app by intent. */
package com.tencent.connect.auth;

/**
 * Holds the app's QQ token.
 */
public final class QQAuth {
    public final QQToken aXw;

    public QQAuth(QQToken token) {
        this.aXw = token;
    }
}
