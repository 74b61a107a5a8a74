/* Stand-in for the SecurityGuard SDK (com.alibaba.wireless.security), which can't be had here: the device's UMID
 * token. */
package com.alibaba.wireless.security.open.umid;

public interface IUMIDComponent {
    /** Makes the token ready and reports it to {@code listener}; {@code env} names the server environment. */
    void initUMID(int env, IUMIDInitListenerEx listener);
}
