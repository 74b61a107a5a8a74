/* Stand-in for the UC account SDK (com.uc.account.sdk), which can't be had here: plain sign-in stand-in, no server; logins succeed locally. */
package com.uc.account.sdk.core.protocol;

/**
 * How the user logged in.
 */
public enum LoginType {
    SMS("sms"), THIRDPARTY("thirdparty");

    private final String loginType;

    LoginType(String loginType) {
        this.loginType = loginType;
    }

    public final String getLoginType() {
        return loginType;
    }

    /**
     * Unknown or null names give SMS.
     */
    public static LoginType fromString(String name) {
        for (LoginType type : values()) {
            if (type.loginType.equals(name)) {
                return type;
            }
        }
        return SMS;
    }
}
