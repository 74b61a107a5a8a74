/*
 * Recursively turns org.json trees into HashMaps and ArrayLists, keeping the leaf values org.json
 * holds, so callers can use the data without org.json types.
 */
package com.uc.platform.base.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Converts org.json values to plain Java collections.
 */
public final class JsonUtils {
    /** object as a Map; nested objects become Maps, arrays Lists and JSON null null. */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // get only throws for a missing key, which cannot occur while iterating the object's
            // own keys; JSON null arrives as JSONObject.NULL.
            map.put(key, toJava(object.get(key)));
        }
        return map;
    }

    private static Object toJava(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        // Strings, numbers and booleans pass through unchanged; for example, {"a":[1,null]}
        // becomes {a=[1, null]}.
        return value == JSONObject.NULL ? null : value;
    }
}
