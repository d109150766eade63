// Stand-in for the Aliyun face-verification SDK's ZIMFacadeBuilder: creates a ZIMFacade.
package com.alipay.face.api;

import android.content.Context;

public class ZIMFacadeBuilder {

    public static ZIMFacade create(Context context) {
        return new ZIMFacade(context);
    }
}
