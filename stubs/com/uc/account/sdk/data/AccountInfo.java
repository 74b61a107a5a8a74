/* Stand-in for the UC account SDK (com.uc.account.sdk), which can't be had here: plain sign-in stand-in, no server; logins succeed locally. */
package com.uc.account.sdk.data;

import com.uc.account.sdk.core.protocol.LoginType;
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;

/**
 * The logged-in account.
 */
public final class AccountInfo {
    /**
     * Holds the fields of one account, each set once by the constructor and returned unchanged by
     * its getter.
     */
    private final String uid;
    private final String nickname;
    private final String avatarUri;
    private final LoginType loginType;
    private final ThirdpartyPlatform thirdpartyPlatform;
    private final String serviceTicket;
    private final long lastUpdateServiceTicketTimestamp;

    public AccountInfo(String uid, String nickname, String avatarUri, LoginType loginType,
            ThirdpartyPlatform thirdpartyPlatform, String serviceTicket, long lastUpdateServiceTicketTimestamp) {
        this.uid = uid;
        this.nickname = nickname;
        this.avatarUri = avatarUri;
        this.loginType = loginType;
        this.thirdpartyPlatform = thirdpartyPlatform;
        this.serviceTicket = serviceTicket;
        this.lastUpdateServiceTicketTimestamp = lastUpdateServiceTicketTimestamp;
    }

    public final String getUid() {
        return uid;
    }

    public final String getNickname() {
        return nickname;
    }

    public final String getAvatarUri() {
        return avatarUri;
    }

    public final LoginType getLoginType() {
        return loginType;
    }

    public final ThirdpartyPlatform getThirdpartyPlatform() {
        return thirdpartyPlatform;
    }

    public final String getServiceTicket() {
        return serviceTicket;
    }

    public final long getLastUpdateServiceTicketTimestamp() {
        return lastUpdateServiceTicketTimestamp;
    }
}
