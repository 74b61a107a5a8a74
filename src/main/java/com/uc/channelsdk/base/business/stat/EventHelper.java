/*
 * Sends stat events to the server as a URL that carries all fields as query parameters. init
 * copies the context, on/off flag, app key and base URL into a single StatAgentImpl, and both
 * public onEvent forms tag events with the category "ad_sdk". The key/value form is turned into a
 * map. The map form then gathers device and package details in a ThreadManager task, merges the
 * caller's extras, lets any custom stat hook see the map, and sends the request once, only logging
 * the response.
 */
package com.uc.channelsdk.base.business.stat;

import android.content.Context;

import com.uc.channelsdk.base.ShellFeatureConfig;
import com.uc.channelsdk.base.export.ChannelGlobalSetting;
import com.uc.channelsdk.base.export.IChannelStat;
import com.uc.channelsdk.base.net.RemoteInterface;
import com.uc.channelsdk.base.net.ServerRequest;
import com.uc.channelsdk.base.net.ServerResponse;
import com.uc.channelsdk.base.thread.ThreadManager;
import com.uc.channelsdk.base.util.Logger;
import com.uc.channelsdk.base.util.StringUtils;
import com.uc.channelsdk.base.util.SystemObserver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class EventHelper {

    private StatAgentImpl statAgent = new StatAgentImpl();

    /**
     * Call this before onEvent; until then enabled stays true while the context, app key and base
     * URL are null.
     */
    public void init(Context context, boolean enabled, String appKey, String serverBaseUrl) {
        statAgent.enabled = enabled;
        statAgent.mContext = context;
        statAgent.mAppKey = appKey;
        statAgent.baseUrl = serverBaseUrl;
    }

    @SuppressWarnings("unused")
    public void onEvent(String eventId, String... keyValues) {
        statAgent.onEvent("ad_sdk", eventId, keyValues);
    }

    @SuppressWarnings("unused")
    public void onEvent(String eventId, HashMap<String, String> keyValues) {
        statAgent.onEvent("ad_sdk", eventId, keyValues);
    }


    static class StatAgentImpl implements StatAgent {

        /**
         * 是否启用Stat，默认启用
         */
        boolean enabled = true;

        Context mContext;

        String mAppKey;

        String baseUrl;

        private StatAgentImpl() {
        }

        @Override
        public void onEvent(final String category, final String eventId, final HashMap<String, String> extra) {
            // The on/off check happens on the calling thread, so events posted before a later init
            // with enabled false still send.
            if (!enabled) {
                return;
            }
            ThreadManager.post(3, new Runnable() {
                @Override
                public void run() {
                    // Field order matters: device and package fields go in first, the caller's
                    // extras then overwrite any of them with the same key, and ch_category and
                    // ch_eventid are written last so extras cannot replace them.
                    HashMap<String, String> args = new HashMap<String, String>();
                    //sdk postbody字段
                    args.put("app_key", mAppKey);
                    args.put("and_id", SystemObserver.getAndroidID(mContext));
                    args.put("imei", SystemObserver.getIMEI(mContext));
                    args.put("mac", SystemObserver.getMacAddress(true));
                    args.put("os_ver", String.valueOf(SystemObserver.getOSVersion()));
                    args.put("pkg_nm", SystemObserver.getPackageName(mContext));
                    args.put("pkg_ver_nm", SystemObserver.getVersionName(mContext));
                    args.put("bd", SystemObserver.getPhoneBrand());
                    args.put("ml", SystemObserver.getPhoneModel());
                    args.put("sdk_type", ShellFeatureConfig.SDK_PLATFORM);
                    args.put("sdk_ver", ShellFeatureConfig.SDK_VERSION);
                    args.putAll(extra);
                    args.put("ch_category", category);
                    args.put("ch_eventid", eventId);

                    IChannelStat customStat = ChannelGlobalSetting.getInstance().getCustomStat();
                    if (customStat != null) {
                        // The hook receives the same map that buildUrl reads next, so any entries
                        // it adds or changes appear in the sent URL.
                        customStat.onStatHashMap(args);
                    }

                    String url = buildUrl(category, eventId, args);
                    ServerRequest request = new ServerRequest(url, 0);
                    // Stat requests are sent once with no retries, and the response is only
                    // logged, so failures are dropped.
                    request.setRetryTimes(0);
                    Logger.d("EventHelper", "stat request url:" + url);
                    ServerResponse response = RemoteInterface.sendRequest(request);
                    if (response != null) {
                        Logger.d("EventHelper", "stat response code:" + response.getStatusCode());
                    } else {
                        Logger.d("EventHelper", "Can't get response from server");
                    }
                }
            });
        }

        @Override
        public void onEvent(String category, String eventId, String... keyValues) {
            if (!enabled) {
                return;
            }
            // An odd count throws on the caller's thread; ("a","1","b","2") becomes {a=1, b=2}, a
            // repeated key keeps its last value, and null varargs give an empty map.
            if (keyValues != null && keyValues.length % 2 != 0) {
                throw new IllegalArgumentException("keyValues should be key/value pair.");
            }
            HashMap<String, String> extra = new HashMap<String, String>();
            if (keyValues != null) {
                for (int i = 0; i < keyValues.length / 2; i++) {
                    extra.put(keyValues[i * 2], keyValues[i * 2 + 1]);
                }
            }
            onEvent(category, eventId, extra);
        }

        String buildUrl(String category, String eventId, HashMap<String, String> args) {
            // Builds baseUrl + "/v2/collect?st_name=<category>&st_tm=<eventId>", without encoding
            // category or eventId.
            String url = baseUrl + ShellFeatureConfig.STAT_PATH;
            StringBuilder sb = new StringBuilder(url);
            sb.append("?").append("st_name").append("=").append(category).append("&")
                    .append("st_tm").append("=").append(eventId);
            // Each entry with a non-empty key and value is appended as &key=value, with only the
            // value URL-encoded as UTF-8, so "a b" becomes "a+b". Entries follow HashMap order,
            // which is unspecified, and the category and event id appear again as ch_category and
            // ch_eventid.
            if (args != null) {
                for (Map.Entry<String, String> entry : args.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(value)) {
                        String encodeValue = "";
                        try {
                            encodeValue = URLEncoder.encode(value, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            Logger.e("EventHelper", "generateUrl failed.", e);
                        }
                        sb.append("&").append(key).append("=").append(encodeValue);
                    }
                }
            }
            return sb.toString();
        }
    }
}
