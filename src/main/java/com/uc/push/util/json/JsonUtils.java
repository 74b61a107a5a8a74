/*
 * Converts between JSON text and plain objects by reflection. It walks only the declared fields of
 * the exact class, not its superclasses, and only those that carry JsonName. toObject builds a new
 * instance with the no-argument constructor and fills the supported field types; toString reads
 * the same fields back into a JSONObject. Annotated fields of other types are skipped when
 * reading.
 */
package com.uc.push.util.json;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps objects to and from JSON through their {@link JsonName} fields (String, int and Map of
 * String values).
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * Returns null for empty or invalid JSON. Missing keys leave the field's default.
     */
    public static <T> T toObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            // Needs an accessible no-argument constructor; without one,
            // ReflectiveOperationException makes the whole call return null.
            T target = clazz.newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                JsonName name = field.getAnnotation(JsonName.class);
                if (name == null || !root.has(name.value())) {
                    continue;
                }
                field.setAccessible(true);
                String key = name.value();
                Class<?> type = field.getType();
                // optInt coerces the value: "12" becomes 12, while a non-numeric value such as
                // "abc" becomes 0.
                if (type == int.class) {
                    field.setInt(target, root.optInt(key));
                } else if (Map.class.isAssignableFrom(type)) {
                    // A key holding a non-object value leaves the map field untouched. Nested
                    // values are turned into strings, so {"a":1} gives the entry a → "1".
                    JSONObject object = root.optJSONObject(key);
                    if (object != null) {
                        Map<String, String> map = new HashMap<>();
                        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                            String k = it.next();
                            map.put(k, object.optString(k));
                        }
                        field.set(target, map);
                    }
                } else if (type == String.class) {
                    // JSON null is mapped to Java null directly instead of going through
                    // optString.
                    field.set(target, root.isNull(key) ? null : root.optString(key));
                }
            }
            return target;
        } catch (JSONException | ReflectiveOperationException e) {
            return null;
        }
    }

    /** The object's {@link JsonName} fields as a JSON object text; null values are left out. */
    public static String toString(Object object) {
        JSONObject root = new JSONObject();
        if (object == null) {
            return root.toString();
        }
        try {
            for (Field field : object.getClass().getDeclaredFields()) {
                JsonName name = field.getAnnotation(JsonName.class);
                if (name == null) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(object);
                if (value instanceof Map) {
                    // JSONObject's Map constructor wraps the entries so they nest as a JSON object
                    // rather than being stored as the map's toString text.
                    value = new JSONObject((Map<?, ?>) value);
                }
                if (value != null) {
                    root.put(name.value(), value);
                }
            }
        } catch (JSONException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return root.toString();
    }
}
