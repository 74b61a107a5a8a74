/* Stand-in for the SecurityGuard SDK (com.alibaba.wireless.security), which can't be had here: a small working
 * replacement on JDK crypto. Keys come from a secret held in the app's private preferences "security_guard"
 * (entry "secret", Base64; a test or run may set it, else a random one is made on first use): AES-128-GCM for
 * encryption and HMAC-SHA256 for signing, each under a key derived from the secret, the app key and the auth code.
 * The UMID token is a device service: a random token made once per install, no server. */
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;
import com.alibaba.wireless.security.open.umid.IUMIDInitListenerEx;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SecurityGuardManager {
    private static final String PREFS = "security_guard";
    private static final String KEY_SECRET = "secret";
    private static final String KEY_UMID = "umid_token";
    private static final int MODE_AES128 = 16;
    private static final int IV_LENGTH = 12;
    private static final int ERROR_NO_CONTEXT = 101;
    private static final int ERROR_BAD_INPUT = 102;
    private static final int ERROR_CRYPTO = 103;

    private static SecurityGuardManager instance;

    private final SharedPreferences prefs;
    private final SecureRandom random = new SecureRandom();

    private SecurityGuardManager(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The process-wide manager; throws when {@code context} is null. */
    public static synchronized SecurityGuardManager getInstance(Context context) throws SecException {
        if (instance == null) {
            if (context == null) {
                throw new SecException("no context", ERROR_NO_CONTEXT);
            }
            instance = new SecurityGuardManager(context);
        }
        return instance;
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return new IStaticDataEncryptComponent() {
            @Override
            public byte[] staticBinarySafeEncryptNoB64(int mode, String key, byte[] data, String authCode)
                    throws SecException {
                checkInput(mode, data);
                byte[] iv = new byte[IV_LENGTH];
                random.nextBytes(iv);
                byte[] sealed = aes(Cipher.ENCRYPT_MODE, key, authCode, iv, data, 0, data.length);
                byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
                System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
                return out;
            }

            @Override
            public byte[] staticBinarySafeDecryptNoB64(int mode, String key, byte[] data, String authCode)
                    throws SecException {
                checkInput(mode, data);
                if (data.length <= IV_LENGTH) {
                    throw new SecException("data too short", ERROR_BAD_INPUT);
                }
                return aes(Cipher.DECRYPT_MODE, key, authCode, Arrays.copyOf(data, IV_LENGTH), data, IV_LENGTH,
                        data.length - IV_LENGTH);
            }
        };
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        return new ISecureSignatureComponent() {
            @Override
            public String signRequest(SecurityGuardParamContext context, String authCode) throws SecException {
                String input = context == null || context.paramMap == null ? null : context.paramMap.get("INPUT");
                if (input == null) {
                    throw new SecException("no INPUT to sign", ERROR_BAD_INPUT);
                }
                byte[] mac = hmac(deriveKey("sign", context.appKey, authCode), input.getBytes(StandardCharsets.UTF_8));
                StringBuilder hex = new StringBuilder(mac.length * 2);
                for (byte b : mac) {
                    hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
                }
                return hex.toString();
            }
        };
    }

    public IUMIDComponent getUMIDComp() {
        return new IUMIDComponent() {
            @Override
            public void initUMID(int env, IUMIDInitListenerEx listener) {
                // In this stub, env is ignored and the listener always gets code 200, unlike
                // SecurityGuard, whose env selects the server environment the token comes from.
                String token;
                synchronized (SecurityGuardManager.this) {
                    token = prefs.getString(KEY_UMID, null);
                    if (token == null) {
                        byte[] bytes = new byte[24];
                        random.nextBytes(bytes);
                        token = Base64.encodeToString(bytes, Base64.NO_WRAP);
                        prefs.edit().putString(KEY_UMID, token).commit();
                    }
                }
                if (listener != null) {
                    listener.onUMIDInitFinishedEx(token, 200);
                }
            }
        };
    }

    private static void checkInput(int mode, byte[] data) throws SecException {
        if (mode != MODE_AES128) {
            throw new SecException("unsupported mode " + mode, ERROR_BAD_INPUT);
        }
        if (data == null) {
            throw new SecException("no data", ERROR_BAD_INPUT);
        }
    }

    private byte[] aes(int cipherMode, String key, String authCode, byte[] iv, byte[] data, int offset, int length)
            throws SecException {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(deriveKey("encrypt", key, authCode), 16), "AES");
            cipher.init(cipherMode, spec, new GCMParameterSpec(128, iv));
            return cipher.doFinal(data, offset, length);
        } catch (GeneralSecurityException e) {
            throw new SecException("crypto failed: " + e.getMessage(), e, ERROR_CRYPTO);
        }
    }

    /** HMAC-SHA256 of purpose, app key and auth code under the secret. */
    private byte[] deriveKey(String purpose, String appKey, String authCode) throws SecException {
        String name = purpose + "\n" + appKey + "\n" + authCode;
        return hmac(secret(), name.getBytes(StandardCharsets.UTF_8));
    }

    private synchronized byte[] secret() {
        String stored = prefs.getString(KEY_SECRET, null);
        if (stored == null) {
            byte[] bytes = new byte[32];
            random.nextBytes(bytes);
            stored = Base64.encodeToString(bytes, Base64.NO_WRAP);
            prefs.edit().putString(KEY_SECRET, stored).commit();
        }
        return Base64.decode(stored, Base64.NO_WRAP);
    }

    private static byte[] hmac(byte[] key, byte[] data) throws SecException {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new SecException("crypto failed: " + e.getMessage(), e, ERROR_CRYPTO);
        }
    }
}
