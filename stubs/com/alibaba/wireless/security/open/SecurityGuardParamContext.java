/* Stand-in for the SecurityGuard SDK (com.alibaba.wireless.security), which can't be had here: the input of a
 * signing request. */
package com.alibaba.wireless.security.open;

import java.util.Map;

public final class SecurityGuardParamContext {
    public String appKey;
    /** The text to sign is the entry "INPUT". */
    public Map<String, String> paramMap;
    public int requestType;
}
