// Stand-in for Umeng push's IUmengInAppMsgCloseCallback: told when an in-app card closes.
package com.umeng.message.inapp;

public interface IUmengInAppMsgCloseCallback {

    void onClose();
}
