// Stand-in for Umeng one-tap login's UMTokenResultListener: receives the JSON results of the helper.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
