// Stand-in for the Qiyu/NIM SDK's RequestCallback: the result of an asynchronous request.
package com.qiyukf.nimlib.sdk;

/**
 * Every call in this stub answers on the caller's thread before returning, while the real SDK
 * answers after a server round trip. The stub never calls onFailed or onException.
 */
public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
