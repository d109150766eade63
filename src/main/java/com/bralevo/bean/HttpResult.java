/*
 * Response envelope filled by the JSON parser. The payload type is chosen by the caller through T,
 * so one class serves every endpoint. toString prints all three fields for logs.
 */
package com.bralevo.bean;

/**
 * Wrapper of the non-quote endpoints: {"code":int,"msg":string,"data":{...}}. code 200 means OK.
 */
public class HttpResult<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "HttpResult{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
