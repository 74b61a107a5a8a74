package com.uc.platform.sample.base.endpoints;

/**
 * Supplies endpoint settings; getServerIps returns a comma-separated list rather than a single
 * address.
 */
public interface EnvEndpoints {
    /**
     * @return UCDC 接口 BaseUrl
     */
     String getApiBaseUrl();

    /***
     * 获取数据通道的 ip
     * @return ip 列表, 以逗号分隔
     */
     String getServerIps();

    String getWhitelistUrl();

    String getCountry();
}
