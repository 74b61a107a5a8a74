/* Stand-in for the UC account SDK (com.uc.account.sdk), which can't be had here: plain sign-in stand-in, no server; logins succeed locally. */
package com.uc.account.sdk.bridge.host;

import com.uc.platform.framework.router.Router;

/**
 * Tells the host app's router of logins and logouts, so its route targets hear of them.
 */
public final class AccountHostBridge {

    private static volatile Router router;

    private AccountHostBridge() {
    }

    public static void setRouter(Router hostRouter) {
        router = hostRouter;
    }

    public static void notifyLogin() {
        Router current = router;
        if (current != null) {
            current.onAccountLogin();
        }
    }

    public static void notifyLogout(boolean isKickedOut) {
        Router current = router;
        if (current != null) {
            current.onAccountLogout(isKickedOut);
        }
    }
}
