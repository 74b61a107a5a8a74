/* Stand-in for the UC account SDK (com.uc.account.sdk), which can't be had here: plain sign-in stand-in, no server; logins succeed locally. */
package com.uc.account.sdk.service.observer;

import com.uc.account.sdk.core.listener.AccountListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered account listeners.
 */
public final class AccountObservers {

    private static final List<AccountListener> LISTENERS = new CopyOnWriteArrayList<AccountListener>();

    private AccountObservers() {
    }

    public static void addListener(AccountListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static List<AccountListener> getListeners() {
        return LISTENERS;
    }
}
