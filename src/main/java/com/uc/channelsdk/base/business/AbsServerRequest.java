/*
 * Base for one round trip to the channel server. ServerRequestHandler calls prepareRequestData on
 * the submitting thread, then on a worker thread calls buildRequestBody, buildServerRequest and
 * parseResponseString, and finally onResult with the parsed value or an error code. Subclasses
 * supply the URL, body and parser, and use the generate helpers to fill protocol blocks from the
 * context, the BaseContextManager app key and an extra string map.
 */
package com.uc.channelsdk.base.business;

import android.content.Context;
import android.graphics.Point;

import com.uc.channelsdk.base.ShellFeatureConfig;
import com.uc.channelsdk.base.export.ChannelGlobalSetting;
import com.uc.channelsdk.base.net.ServerRequest;
import com.uc.channelsdk.base.util.StringUtils;
import com.uc.channelsdk.base.util.SystemObserver;

import java.util.HashMap;

public abstract class AbsServerRequest<T>{

    protected final Context mContext;

    public AbsServerRequest(Context context) {
        this.mContext = context;
    }

    public abstract String getRequestUrl();

    /**
     * 预处理请求数据
     */
    public void prepareRequestData() {
    }

    /**
     * getRequestUrl must not already carry a query string, because in debug mode "?_pre=1" is
     * appended directly; a URL ending in /v2/sdkActive becomes /v2/sdkActive?_pre=1.
     */
    public String getRealUrl() {
        String url = getRequestUrl();
        //增加预发参数
        if (ChannelGlobalSetting.getInstance().isDebug()) {
            url += "?_pre=1";
        }
        return url;
    }

    public abstract String buildRequestBody();

    /**
     * Builds the request with the debug-adjusted URL, 10000 for both the connect and socket
     * timeouts, and the retry count current at this moment, so setRetryTimes must run before the
     * handler's worker reaches this call.
     */
    public ServerRequest buildServerRequest(String requestBody) {
        ServerRequest request = new ServerRequest(getRealUrl(), 1);
        request.setRequestBody(requestBody);
        request.setConnectTimeOut(10000);
        request.setSocketTimeOut(10000);
        request.setRetryTimes(retryTimes);
        return request;
    }

    public abstract T parseResponseString(String responseString);

    public abstract void onResult(T result, int errorCode);

    /**
     * Defaults to 1 when setRetryTimes is never called.
     */
    private int retryTimes = 1;


    public final void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public final ProtocolField.PackageInfo generatePackageInfo(HashMap<String, String> extra) {
        ProtocolField.PackageInfo packageInfo = new ProtocolField.PackageInfo();
        // The app key comes from the shared BaseContextManager, not from the extra map, so it is
        // null until setAppKey has run.
        packageInfo.appKey = BaseContextManager.getInstance().getAppKey();
        packageInfo.pkg = SystemObserver.getPackageName(mContext);
        packageInfo.ver = SystemObserver.getVersionName(mContext);
        packageInfo.bid = getMapValue(extra, "bid");
        packageInfo.lang = getMapValue(extra, "lang");
        packageInfo.sn = getMapValue(extra, "sn");
        packageInfo.bseq = getMapValue(extra, "bseq");
        packageInfo.ch = getMapValue(extra, "ch");
        packageInfo.btype = getMapValue(extra, "btype");
        packageInfo.bmode = getMapValue(extra, "bmode");
        packageInfo.pver = getMapValue(extra, "pver");
        packageInfo.sver = getMapValue(extra, "sver");
        packageInfo.aid = getMapValue(extra, "aid");
        packageInfo.cid = getMapValue(extra, "cid");

        return packageInfo;
    }

    public final ProtocolField.DeviceInfo generateDeviceInfo(HashMap<String, String> extra) {
        ProtocolField.DeviceInfo deviceInfo = new ProtocolField.DeviceInfo();
        deviceInfo.fr = SystemObserver.getOS();
        deviceInfo.utdid = getMapValue(extra, "utdid");
        Point screenSize = SystemObserver.getRealScreenSize(mContext);
        // Formats width by height, for example a point of 1080 by 2340 becomes "1080x2340"; an
        // unavailable size becomes an empty string.
        deviceInfo.screensize = screenSize != null ? (screenSize.x + "x" + screenSize.y) : "";
        deviceInfo.ip = SystemObserver.getLocalIPAddress();
        deviceInfo.mac = SystemObserver.getMacAddress(true);
        deviceInfo.imei = SystemObserver.getIMEI(mContext);
        deviceInfo.imsi = SystemObserver.getIMSI(mContext);
        deviceInfo.brand = SystemObserver.getPhoneBrand();
        deviceInfo.model = SystemObserver.getPhoneModel();
        deviceInfo.hardwareId = SystemObserver.getAndroidID(mContext);
        deviceInfo.buildId = SystemObserver.getBuildId();
        deviceInfo.release = SystemObserver.getAndroidRelease();
        deviceInfo.ua = SystemObserver.generateDefaultUA();
        deviceInfo.oaid = getMapValue(extra, "oaid");
        deviceInfo.umidToken = getMapValue(extra, "umid");
        return deviceInfo;
    }

    public static ProtocolField.SDKInfo generateSDKInfo() {
        ProtocolField.SDKInfo sdkInfo = new ProtocolField.SDKInfo();
        sdkInfo.type = ShellFeatureConfig.SDK_PLATFORM;
        sdkInfo.ver = ShellFeatureConfig.SDK_VERSION;
        return sdkInfo;
    }

    /**
     * A null map, a missing key or an empty value all yield "", for example key "ch" looked up in
     * {"bid":"7"} gives "".
     */
    private static String getMapValue(HashMap<String, String> map, String key) {
        if (map == null || !map.containsKey(key)) {
            return "";
        }
        String content = map.get(key);
        if (StringUtils.isEmpty(content)) {
            return "";
        }
        return content;
    }
}
