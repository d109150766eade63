/*
 * Receives WeChat SDK callbacks. onCreate hands its launch intent to the shared api in
 * MyNativeModule and finishes at once. handleIntent dispatches to onResp, which turns a sign-in
 * response into a SendMessageToRn event named "WeChatAuth" on the default EventBus. Other requests
 * and response types are ignored.
 */
package com.bralevo.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.bralevo.MyNativeModule;
import com.bralevo.util.VVEvents;
import com.facebook.react.bridge.WritableNativeMap;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat hands its answer to wechat()'s sign-in request to this activity. errCode, code and state
 * go to JS as "WeChatAuth".
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on MyNativeModule.api being set before WeChat launches this activity.
        MyNativeModule.api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only sign-in responses are forwarded; any other response type that arrives here is
        // dropped.
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            VVEvents.SendMessageToRn message = new VVEvents.SendMessageToRn();
            message.name = "WeChatAuth";
            message.map = new WritableNativeMap();
            // errCode is sent as is, so JS has to check it before using code.
            message.map.putInt("errCode", resp.errCode);
            message.map.putString("code", resp.code);
            message.map.putString("state", resp.state);
            EventBus.getDefault().post(message);
        }
    }
}
