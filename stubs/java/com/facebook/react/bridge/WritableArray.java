// Stand-in for React Native's WritableArray: a list of values for JS.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * React Native's WritableArray is an interface; this stub is a concrete class backed by a list.
 */
public class WritableArray {
    private final List<Object> values = new ArrayList<>();

    public void pushMap(WritableMap map) {
        values.add(map);
    }

    public int size() {
        return values.size();
    }

    public WritableMap getMap(int index) {
        return (WritableMap) values.get(index);
    }

    public ArrayList<Object> toArrayList() {
        ArrayList<Object> copy = new ArrayList<>();
        for (Object value : values) {
            copy.add(plain(value));
        }
        return copy;
    }

    static Object plain(Object value) {
        if (value instanceof WritableMap) {
            return ((WritableMap) value).toHashMap();
        }
        if (value instanceof WritableArray) {
            return ((WritableArray) value).toArrayList();
        }
        return value;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
