/*
 * Loads the raw CMS JSON for one key at construction and sorts its data items by whether the
 * current time in seconds falls within each item's start_time to end_time window. toJson reports a
 * state code with the chosen items: 1 with only the active items when any exist, 2 with all items
 * when none is active, 0 when the key has no data or the array is empty, and 3 when parsing fails.
 */
package com.uc.platform.sample.base.jsapi;

import com.uc.sdk.cms.CMSService;
import com.uc.util.base.string.StringUtils2;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CmsDataFilter {

    private String cmsKey;

    /**
     * Every path of load overwrites this, so 3 remains only as the parse-failure code.
     */
    private int mState = 3;

    private JSONArray mJsonArray;

    public CmsDataFilter(String key) {
        this.cmsKey = key;
        mJsonArray = null;
        load();
    }

    private void load() {
        String originCMSDataJson = CMSService.getInstance().getOriginCMSDataJson(cmsKey);
        if (StringUtils2.isEmpty(originCMSDataJson)) {
            mState = 0;
            return;
        }
        JSONArray current = new JSONArray();
        JSONArray other = new JSONArray();
        try {
            JSONObject root = new JSONObject(originCMSDataJson);
            JSONArray data = root.getJSONArray("data");
            for (int i = 0, length = data.length(); i < length; i++) {
                JSONObject item = data.getJSONObject(i);
                long start = item.optLong("start_time");
                long end = item.optLong("end_time");
                // The window includes both ends: at time 1000, an item with start 900 and end 1000
                // is active. A missing end_time reads as 0, so such an item is never active.
                if (currentTimeSeconds() >= start && currentTimeSeconds() <= end) {
                    current.put(item);
                } else {
                    other.put(item);
                }
            }

            // [优先级] 当前有效数据>其他数据>无数据
            // 返回有效数据
            if (current.length() > 0) {
                mState = 1;
                mJsonArray = current;
                return;
            }
            // 返回非有效数据
            if (other.length() > 0) {
                mState = 2;
                mJsonArray = other;
                return;
            }
            mState = 0;
        } catch (Exception e) {
            mState = 3;
        }
    }

    public JSONObject toJson() {
        JSONObject state = new JSONObject();
        try {
            state.put("state", mState);
            // When no items were selected, the data field is an empty string rather than an empty
            // array.
            state.put("data", mJsonArray==null?"":mJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state;
    }

    private static long currentTimeSeconds() {
        return Calendar.getInstance().getTimeInMillis() / 1000;
    }
}
