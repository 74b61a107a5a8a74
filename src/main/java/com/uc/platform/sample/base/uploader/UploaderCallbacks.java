/*
 * Adapts the uploader's auth, crypto and URL-encoding hooks to the app's account SDK and helper
 * classes. Each method forwards to a single static call.
 */
package com.uc.platform.sample.base.uploader;

import com.uc.account.sdk.AccountSdk;
import com.uc.musuploader.auth.AuthProvider;
import com.uc.musuploader.auth.Crypto;
import com.uc.musuploader.auth.Encoder;
import com.uc.platform.base.ucparam.UCParamExpander;
import com.uc.platform.base.util.EncryptHelper;

public final class UploaderCallbacks {

    public static final class AccountCallbacks implements AuthProvider {
        @Override
        public final String sign(String method) {
            return AccountSdk.sign(method);
        }

        @Override
        public final String getKeyPart() {
            return AccountSdk.getKeyPart();
        }

        @Override
        public final String getUid() {
            // Account info is fetched twice. When no account is present the uid is "", not null.
            if (AccountSdk.getAccountInfo() != null) {
                return AccountSdk.getAccountInfo().getUid();
            }
            return "";
        }
    }

    public static final class EncryptionCallbacks implements Crypto {
        @Override
        public final byte[] encrypt(byte[] content) {
            return EncryptHelper.encrypt(content);
        }

        @Override
        public final byte[] decrypt(byte[] content) {
            return EncryptHelper.decrypt(content);
        }

        /**
         * Any SecurityException from the helper passes straight to the uploader.
         */
        @Override
        public final String signParams(String params) throws SecurityException {
            return EncryptHelper.securitySign(params);
        }
    }

    public static final class UcParamCallbacks implements Encoder {
        @Override
        public final String encode(String url) {
            // Returns the URL with its UC parameters expanded by UCParamExpander.
            return UCParamExpander.expandUCParamFromUrl(url);
        }
    }
}
