/* Stand-in for the SecurityGuard SDK (com.alibaba.wireless.security), which can't be had here: UMID result callback. */
package com.alibaba.wireless.security.open.umid;

public interface IUMIDInitListenerEx {
    /** {@code code} 200 means {@code umidToken} is valid. */
    void onUMIDInitFinishedEx(String umidToken, int code);
}
