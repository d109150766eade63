// Stand-in for React Native's ReadableArray: an array passed from JavaScript to Java.
package com.facebook.react.bridge;

public interface ReadableArray {

    int size();

    String getString(int index);
}
