// Stand-in for Umeng one-tap login's UMPreLoginResultListener: the result of accelerateLoginPage.
package com.umeng.umverify.listener;

public interface UMPreLoginResultListener {

    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
