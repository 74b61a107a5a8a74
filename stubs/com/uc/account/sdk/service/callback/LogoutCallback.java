/* Stand-in for the UC account SDK (com.uc.account.sdk), which can't be had here: plain sign-in stand-in, no server; logins succeed locally. */
package com.uc.account.sdk.service.callback;

/**
 * Result of an {@code AccountManager} account change.
 */
public abstract class LogoutCallback {
    public abstract void onError(int code, int subCode, String message, String detail);

    public abstract void onLogoutSuccess();

    public abstract void onLogoutFailed(int code, String message, String detail);
}
