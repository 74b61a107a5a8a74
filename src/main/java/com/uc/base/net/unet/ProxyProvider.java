/*
 * Supplies a proxy server string and extra HTTP headers through a mutable ProxySettings holder.
 */
package com.uc.base.net.unet;

import java.util.Map;

public interface ProxyProvider {
    ProxySettings getProxySettings();
    final class ProxySettings {
        public String proxyServer;
        public Map<String, String> httpHeaders;
    }

}
