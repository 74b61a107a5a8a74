/* Stand-in for the UC account SDK (com.uc.account.sdk), which can't be had here: plain sign-in stand-in, no server; logins succeed locally. */
package com.uc.account.sdk;

import com.uc.account.sdk.data.AccountInfo;

/**
 * Read access to the session of {@link AccountSdk}.
 */
public final class AccountService {

    private AccountService() {
    }

    public static AccountInfo getAccountInfo() {
        return AccountSdk.getAccountInfo();
    }
}
