// Stand-in for React Native's WritableNativeMap: a ReadableNativeMap that Java can fill.
package com.facebook.react.bridge;

public class WritableNativeMap extends ReadableNativeMap implements WritableMap {

    public WritableNativeMap() {
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        values.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    /**
     * Stores any ReadableMap; React Native's version rejects non-native maps.
     */
    @Override
    public void putMap(String key, ReadableMap value) {
        values.put(key, value);
    }
}
