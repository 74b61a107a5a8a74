/*
 * Plain data classes for the sections of a channel server request body: package, device and SDK.
 * Each is a set of public String fields with no logic.
 */
package com.uc.channelsdk.base.business;

/**
 * The field groups of a channel server request body; serialized under their field names.
 */
public final class ProtocolField {

    private ProtocolField() {
    }

    /**
     * Identity of the host app and its build; each field is null until set.
     */
    public static final class PackageInfo {
        public String appKey;
        public String pkg;
        public String ver;
        public String bid;
        public String lang;
        public String sn;
        public String bseq;
        public String ch;
        public String btype;
        public String bmode;
        public String pver;
        public String sver;
        public String aid;
        public String cid;
    }

    /**
     * Identity and environment of the device sent with a request; each field is null until set.
     */
    public static final class DeviceInfo {
        public String fr;
        public String utdid;
        public String screensize;
        public String ip;
        public String mac;
        public String imei;
        public String imsi;
        public String brand;
        public String model;
        public String hardwareId;
        public String buildId;
        public String release;
        public String ua;
        public String oaid;
        public String umidToken;
    }

    /**
     * Type and version of the SDK itself.
     */
    public static final class SDKInfo {
        public String type;
        public String ver;
    }
}
