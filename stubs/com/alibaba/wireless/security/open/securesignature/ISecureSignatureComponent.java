/* Stand-in for the SecurityGuard SDK (com.alibaba.wireless.security), which can't be had here: request signing. */
package com.alibaba.wireless.security.open.securesignature;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;

public interface ISecureSignatureComponent {
    /** Signs the "INPUT" entry of {@code context.paramMap} with the key of its app key and {@code authCode}. */
    String signRequest(SecurityGuardParamContext context, String authCode) throws SecException;
}
