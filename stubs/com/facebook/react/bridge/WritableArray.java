// Stand-in for React Native's WritableArray: an array Java (or a caller playing JavaScript) can fill.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {

    void pushString(String value);
}
