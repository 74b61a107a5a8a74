/* Stand-in for the UC account SDK (com.uc.account.sdk), which can't be had here: plain sign-in stand-in, no server; logins succeed locally. */
package com.uc.account.sdk;

/**
 * Account server environment; the tag is the value the app stores.
 */
public enum AccountEnv {
    TEST("test"), DAILY("daily"), RELEASE("release");

    private final String evnTag;

    AccountEnv(String evnTag) {
        this.evnTag = evnTag;
    }

    public final String getEvnTag() {
        return evnTag;
    }
}
