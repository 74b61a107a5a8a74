/*
 * Registers the interceptor through which UCParamExpander obtains app-supplied UC parameter
 * values. shouldInterceptGetUCParam claims a fixed set of keys, and the two whitelist methods
 * accept the configured domain and its subdomains. onGetUCParam then computes each claimed value
 * on demand from preferences, device identifiers, the account, the channel, location and build
 * data. Most identifying values go through EncryptHelper.encryptAndUrlEncode before they are
 * returned. run itself only registers the interceptor and fetches nothing; every value is read
 * again each time the expander asks.
 */
package com.uc.platform.sample.base.booter.task;

import android.app.Application;
import android.os.Build;

import com.uc.account.sdk.AccountManager;
import com.uc.account.sdk.data.AccountInfo;
import com.uc.platform.base.ucparam.UCParamExpander;
import com.uc.platform.base.util.EncryptHelper;
import com.uc.platform.framework.preference.AppPreferences;
import com.uc.platform.sample.base.booter.BootTask;
import com.uc.platform.sample.base.channel.ChannelHolder;
import com.uc.platform.sample.location.LocationHelper;
import com.uc.sdk.oaid.OAID;
import com.uc.sdk.oaid.OaidFetcher;
import com.uc.sdk.oaid.OaidManager;
import com.uc.sdk.oaid.util.OaidLog;
import com.uc.sdk.oaid.util.StringUtils;
import com.ut.device.UTDevice;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 按需加载 UCParam 需要使用的数据
 */
public final class UCParamTask extends BootTask {
    /** Domain of the app's own servers and pages: only it and its subdomains get UC parameters and the JS APIs. */
    private static final String APP_DOMAIN = "example";

    public UCParamTask(int taskId) {
        super(taskId, "UCParamTask");
    }

    @Override
    public void run() {
        final Application application = getApplication();

        UCParamExpander.init(application, new UCParamExpander.Interceptor() {
            @Override
            public boolean shouldInterceptGetUCParam(String key) {
                // Keys claimed here are answered by onGetUCParam. "il" and "bi" are claimed but
                // have no case there, so they resolve to the empty default.
                switch (key) {
                    case "mt":
                    case "ut":
                    case "od":
                    case "oc":
                    case "ch":
                    case "lo":
                    case "gp":
                    case "st":
                    case "il":
                    case "bi":
                    case "bd":
                    case "kp":
                        return true;
                    default:
                        return false;
                }
            }

            @Override
            public boolean whitelistEndsMatches(String host) {
                // Subdomain match only: with APP_DOMAIN "example", the host "m.example" matches
                // but "badexample" does not, because of the leading dot. The bare domain is
                // covered by whitelistEqualsMatchHost.
                return host.endsWith("." + APP_DOMAIN);
            }

            @Override
            public boolean whitelistEqualsMatchHost(String host) {
                return APP_DOMAIN.equals(host);
            }

            @Override
            public String onGetUCParam(String key) {
                // Any key without a case below returns this empty string.
                String value = "";
                switch (key) {
                    case "mt":
                        // Reads the token UmidInitListener saves after a 200 result. It was
                        // URL-encoded when saved, so it is returned as is, and it stays empty
                        // until that callback succeeds.
                        value = AppPreferences.Holder.INSTANCE.preferences.getString("key_umid_token", "");
                        break;
                    case "ut":
                        value = EncryptHelper.encryptAndUrlEncode(UTDevice.getUtdid(getApplication()));
                        break;
                    case "st":
                        AccountInfo accountInfo = AccountManager.getAccountInfo();
                        // A null account info, for example when logged out, yields an empty
                        // ticket.
                        value = accountInfo == null ? "" : accountInfo.getServiceTicket();
                        break;
                    case "ch":
                        value = ChannelHolder.channel;
                        break;
                    case "lo":
                        LocationHelper locationHelper = LocationHelper.Holder.INSTANCE;
                        value = EncryptHelper.encryptAndUrlEncode(locationHelper.getAddressString());
                        break;
                    case "gp":
                        LocationHelper helper = LocationHelper.Holder.INSTANCE;
                        value = EncryptHelper.encryptAndUrlEncode(helper.getLatLonString());
                        break;
                    case "od": {
                        // 未初始化时只打日志，仍继续取值
                        if (!OAID.initialized) {
                            OaidLog.e("must be call OAID.init() first.");
                        }
                        // Called on every request, so OaidFetcher is initialised before its fields
                        // are read.
                        OaidManager.Holder.INSTANCE.ensureInit(application);
                        String deviceOaid;
                        // On unsupported devices the stored deviceOaid is used without fetching.
                        // On supported ones a fetch happens only when the value is empty.
                        if (!OaidFetcher.isSupported()) {
                            deviceOaid = OaidFetcher.deviceOaid;
                        } else {
                            if (StringUtils.isEmpty(OaidFetcher.deviceOaid)) {
                                OaidFetcher.fetchOaid();
                            }
                            new StringBuilder("getDeviceOAID=").append(OaidFetcher.deviceOaid);
                            deviceOaid = OaidFetcher.deviceOaid;
                        }
                        // Storing the result here gives the "oc" case a fallback when its cached
                        // value is empty.
                        OAID.deviceOaid = deviceOaid;
                        value = EncryptHelper.encryptAndUrlEncode(deviceOaid);
                        break;
                    }
                    case "oc": {
                        if (!OAID.initialized) {
                            OaidLog.e("must be call OAID.init() first.");
                        }
                        OaidManager.Holder.INSTANCE.ensureInit(application);
                        String cacheOaid;
                        if (!OaidFetcher.isSupported()) {
                            cacheOaid = OaidFetcher.cacheOaid;
                        } else {
                            // Unlike "od", this also fetches again when the cache has expired, not
                            // only when it is empty.
                            if (StringUtils.isEmpty(OaidFetcher.cacheOaid) || OaidFetcher.isCacheExpired()) {
                                OaidFetcher.fetchOaid();
                            }
                            new StringBuilder("getCacheOAID=").append(OaidFetcher.cacheOaid);
                            cacheOaid = OaidFetcher.cacheOaid;
                        }
                        // 缓存的 OAID 为空时退回到设备 OAID
                        value = EncryptHelper.encryptAndUrlEncode(StringUtils.isEmpty(cacheOaid)
                                ? OAID.deviceOaid : cacheOaid);
                        break;
                    }
                    case "bd":
                        // The brand is returned raw, neither encrypted nor URL-encoded.
                        value = Build.BRAND;
                        break;
                    case "kp":
                        String ticket = AccountManager.getLoginTicket();
                        try {
                            // The ticket is URL-encoded as UTF-8 but not encrypted; if the
                            // encoding throws, value keeps its empty default.
                            value = URLEncoder.encode(ticket, "utf-8");
                        } catch (UnsupportedEncodingException ignored) {
                        }
                        break;
                }
                return value;
            }
        });
    }
}
