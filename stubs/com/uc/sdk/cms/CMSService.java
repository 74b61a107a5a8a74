/* Stand-in for the maker's CMS SDK (com.uc.sdk.cms), which can't be had here: a small in-process
 * replacement that keeps configs by resCode, per environment, and fetches them only from the
 * server named by the system property "cms.server.url". */
package com.uc.sdk.cms;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.uc.sdk.cms.abtest.ABTestHelper;
import com.uc.sdk.cms.config.CMSConfig;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.CMSUpdateCallback;
import com.uc.sdk.cms.listener.DataConfigListener;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.uc.sdk.cms.listener.ParamConfigListener;
import com.uc.sdk.cms.model.bean.CMSDataItemDetail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The configs of the current environment by resCode. A config is a JSON object
 * {"res_code", "data_id", "test_id", "value" (parameter configs), "img_pack", "data": [entries]};
 * an update GETs the server's {"items": [configs]} for the current CMSConfig and replaces the
 * environment's configs, telling the listeners of each resCode whose config changed (on the main thread).
 */
public final class CMSService {

    public static final String SERVER_URL_PROPERTY = "cms.server.url";

    private final Map<String, Map<String, String>> configsByEnv = new HashMap<>();
    private final Map<String, List<Object>> listeners = new HashMap<>();
    private volatile CMSConfig config = new CMSConfig.Builder().build();

    private CMSService() {
    }

    public static CMSService getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Makes config the profile of later updates; its env selects which stored configs are read.
     */
    public final void setMockCMSConfig(CMSConfig config) {
        this.config = config;
    }

    /** The raw JSON of resCode's config, or null. */
    public final synchronized String getOriginCMSDataJson(String resCode) {
        return currentConfigs().get(resCode);
    }

    /** The "value" of resCode's config, or defaultValue when there is none. */
    public final String getParamConfig(String resCode, String defaultValue) {
        JSONObject item = item(resCode);
        String value = item == null ? null : item.getString("value");
        return value == null ? defaultValue : value;
    }

    /** resCode's config with its first data entry read as clazz, or null without config. */
    public final <T> CMSData<T> getDataConfig(String resCode, Class<T> clazz) {
        JSONObject item = item(resCode);
        return item == null ? null : toData(resCode, item, clazz);
    }

    /** resCode's config with all its data entries read as clazz, or null without config. */
    public final <T> CMSMultiData<T> getMultiDataConfig(String resCode, Class<T> clazz) {
        JSONObject item = item(resCode);
        return item == null ? null : toMultiData(resCode, item, clazz);
    }

    public final synchronized void addParamConfigListener(String resCode, ParamConfigListener listener) {
        listenersOf(resCode).add(listener);
    }

    public final synchronized <T> void addDataConfigListener(String resCode, DataConfigListener<T> listener) {
        listenersOf(resCode).add(listener);
    }

    public final synchronized <T> void addMultiDataConfigListener(String resCode, MultiDataConfigListener<T> listener) {
        listenersOf(resCode).add(listener);
    }

    /** Every stored config of the current environment, in the order the server gave them. */
    public final synchronized List<CMSDataItemDetail> getAllEffectiveCMSData() {
        List<CMSDataItemDetail> list = new ArrayList<>();
        for (Map.Entry<String, String> e : currentConfigs().entrySet()) {
            CMSDataItemDetail detail = new CMSDataItemDetail();
            detail.resCode = e.getKey();
            detail.data = e.getValue();
            list.add(detail);
        }
        return list;
    }

    /**
     * Fetches every config of the current environment on a background thread, then tells callback
     * (on that thread). Fails with "-1" when no server is set or it can't be reached, with the HTTP
     * status for any answer but 200, and with "-2" for a body that is not {"items": [...]}.
     */
    public final void forceCheckUpdateAll(final CMSUpdateCallback callback) {
        final CMSConfig profile = config;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] failure = update(profile);
                if (callback == null) {
                    return;
                }
                if (failure == null) {
                    callback.onComplete();
                } else {
                    callback.onFail(failure[0], failure[1]);
                }
            }
        }, "cms-update").start();
    }

    private String[] update(CMSConfig profile) {
        String base = System.getProperty(SERVER_URL_PROPERTY);
        if (base == null || base.length() == 0) {
            return new String[]{"-1", "no cms server set"};
        }
        JSONArray items;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(requestUrl(base, profile)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return new String[]{String.valueOf(code), "http " + code};
            }
            String body = read(connection.getInputStream());
            try {
                items = JSON.parseObject(body).getJSONArray("items");
            } catch (RuntimeException e) {
                items = null;
            }
            if (items == null) {
                return new String[]{"-2", "bad response"};
            }
        } catch (Exception e) {
            return new String[]{"-1", String.valueOf(e.getMessage())};
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        store(envOf(profile), items);
        return null;
    }

    private void store(String env, JSONArray items) {
        final Map<String, String> fresh = new LinkedHashMap<>();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            fresh.put(item.getString("res_code"), item.toJSONString());
        }
        Map<String, String> old;
        final List<String> changed = new ArrayList<>();
        synchronized (this) {
            old = configsByEnv.put(env, fresh);
            if (old == null) {
                old = new HashMap<>();
            }
            for (Map.Entry<String, String> e : fresh.entrySet()) {
                if (!e.getValue().equals(old.get(e.getKey()))) {
                    changed.add(e.getKey());
                }
            }
        }
        for (String gone : old.keySet()) {
            if (!fresh.containsKey(gone)) {
                ABTestHelper.getInstance().update(gone, null, null);
            }
        }
        for (Map.Entry<String, String> e : fresh.entrySet()) {
            JSONObject item = JSON.parseObject(e.getValue());
            ABTestHelper.getInstance().update(e.getKey(), item.getString("data_id"), item.getString("test_id"));
        }
        if (env.equals(envOf(config))) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (String resCode : changed) {
                        notifyListeners(resCode, JSON.parseObject(fresh.get(resCode)));
                    }
                }
            });
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void notifyListeners(String resCode, JSONObject item) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(listenersOf(resCode));
        }
        for (Object listener : targets) {
            if (listener instanceof ParamConfigListener) {
                ((ParamConfigListener) listener).onParamChanged(resCode, item.getString("value"), false);
            } else if (listener instanceof DataConfigListener) {
                ((DataConfigListener) listener).onDataChanged(resCode, toData(resCode, item, typeOf(listener)), false);
            } else if (listener instanceof MultiDataConfigListener) {
                ((MultiDataConfigListener) listener).onMultiDataChanged(resCode, toMultiData(resCode, item, typeOf(listener)), false);
            }
        }
    }

    /** The type argument the listener's class gives its listener interface, else JSONObject. */
    private static Class<?> typeOf(Object listener) {
        for (java.lang.reflect.Type t : listener.getClass().getGenericInterfaces()) {
            if (t instanceof java.lang.reflect.ParameterizedType) {
                java.lang.reflect.Type arg = ((java.lang.reflect.ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
        }
        return JSONObject.class;
    }

    private static <T> CMSData<T> toData(String resCode, JSONObject item, Class<T> clazz) {
        CMSData<T> data = new CMSData<>();
        fillIds(data, resCode, item);
        JSONArray entries = item.getJSONArray("data");
        if (entries != null && !entries.isEmpty()) {
            data.bizData = entries.getObject(0, clazz);
        }
        return data;
    }

    private static <T> CMSMultiData<T> toMultiData(String resCode, JSONObject item, Class<T> clazz) {
        CMSMultiData<T> data = new CMSMultiData<>();
        fillIds(data, resCode, item);
        data.imagePackSavePath = item.getString("img_pack") == null ? "" : item.getString("img_pack");
        JSONArray entries = item.getJSONArray("data");
        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                data.bizDataList.add(entries.getObject(i, clazz));
            }
        }
        return data;
    }

    private static void fillIds(com.uc.sdk.cms.data.CMSBaseData data, String resCode, JSONObject item) {
        data.resCode = resCode;
        data.dataId = item.getString("data_id") == null ? "" : item.getString("data_id");
        data.testId = item.getString("test_id") == null ? "" : item.getString("test_id");
    }

    private JSONObject item(String resCode) {
        String json = getOriginCMSDataJson(resCode);
        return json == null ? null : JSON.parseObject(json);
    }

    private Map<String, String> currentConfigs() {
        Map<String, String> map = configsByEnv.get(envOf(config));
        return map == null ? new HashMap<String, String>() : map;
    }

    private List<Object> listenersOf(String resCode) {
        List<Object> list = listeners.get(resCode);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(resCode, list);
        }
        return list;
    }

    private static String envOf(CMSConfig profile) {
        return profile == null || profile.env == null || profile.env.length() == 0 ? "release" : profile.env;
    }

    private static String requestUrl(String base, CMSConfig profile) throws java.io.UnsupportedEncodingException {
        StringBuilder url = new StringBuilder(base).append(base.contains("?") ? '&' : '?');
        url.append("env=").append(URLEncoder.encode(envOf(profile), "UTF-8"));
        String[][] pairs = {{"utdid", profile.utdid}, {"bid", profile.bid}, {"ip", profile.ip}, {"isp", profile.isp},
                {"prov", profile.prov}, {"city", profile.city}};
        for (String[] pair : pairs) {
            if (pair[1] != null && pair[1].length() > 0) {
                url.append('&').append(pair[0]).append('=').append(URLEncoder.encode(pair[1], "UTF-8"));
            }
        }
        return url.toString();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }

    static final class Holder {
        static final CMSService INSTANCE = new CMSService();
    }
}
