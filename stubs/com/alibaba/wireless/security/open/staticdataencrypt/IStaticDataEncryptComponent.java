/* Stand-in for the SecurityGuard SDK (com.alibaba.wireless.security), which can't be had here: symmetric
 * encryption under a key named by app key and auth code. */
package com.alibaba.wireless.security.open.staticdataencrypt;

import com.alibaba.wireless.security.open.SecException;

public interface IStaticDataEncryptComponent {
    /** Encrypts {@code data} (mode 16: AES-128) with the key of {@code key}/{@code authCode}; raw bytes out, no Base64. */
    byte[] staticBinarySafeEncryptNoB64(int mode, String key, byte[] data, String authCode) throws SecException;

    /** Reverses {@link #staticBinarySafeEncryptNoB64}; throws when the data was not made with that key. */
    byte[] staticBinarySafeDecryptNoB64(int mode, String key, byte[] data, String authCode) throws SecException;
}
