/* Stand-in for the maker's CMS SDK (com.uc.sdk.cms), which can't be had here: a small in-process
 * replacement that keeps configs by resCode, fetched only from a server a setting names. The request profile. */
package com.uc.sdk.cms.config;

/**
 * Who asks for configs: environment ("test", or release when empty), device and place. Sent with
 * every update request.
 */
public final class CMSConfig {
    public final String ip;
    public final String isp;
    public final String env;
    public final String city;
    public final String prov;
    public final String bid;
    public final String utdid;

    CMSConfig(Builder builder) {
        ip = builder.ip;
        isp = builder.isp;
        env = builder.env;
        city = builder.city;
        prov = builder.prov;
        bid = builder.bid;
        utdid = builder.utdid;
    }

    public static final class Builder {
        String ip;
        String isp;
        String env;
        String city;
        String prov;
        String bid;
        String utdid;

        public final Builder setIp(String ip) {
            this.ip = ip;
            return this;
        }

        public final Builder setIsp(String isp) {
            this.isp = isp;
            return this;
        }

        public final Builder setEnv(String env) {
            this.env = env;
            return this;
        }

        public final Builder setCity(String city) {
            this.city = city;
            return this;
        }

        public final Builder setProv(String prov) {
            this.prov = prov;
            return this;
        }

        public final Builder setBid(String bid) {
            this.bid = bid;
            return this;
        }

        public final Builder setUtdid(String utdid) {
            this.utdid = utdid;
            return this;
        }

        public final CMSConfig build() {
            return new CMSConfig(this);
        }
    }
}
