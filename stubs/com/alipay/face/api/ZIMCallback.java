// Stand-in for the Aliyun face-verification SDK's ZIMCallback: the verify result callback.
package com.alipay.face.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
