// Stand-in for React Native's WritableMap: an ordered map of values for JS.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * React Native's WritableMap is an interface; this stub is a concrete class over a LinkedHashMap.
 */
public class WritableMap {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putArray(String key, WritableArray value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return (String) values.get(key);
    }

    public WritableArray getArray(String key) {
        return (WritableArray) values.get(key);
    }

    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            copy.put(e.getKey(), WritableArray.plain(e.getValue()));
        }
        return copy;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
