// Stand-in for the Aliyun face-verification SDK's ZIMResponse: the result code and reason of a verify.
package com.alipay.face.api;

public class ZIMResponse {
    public int code;
    public String reason;
}
