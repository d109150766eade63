/*
 * Receives Umeng push messages, parses the intent's "body" extra as a JSON object and copies every
 * top-level entry into a string map. The map is posted on the default EventBus as a
 * SendMessageToRn event under its default name. Any failure while parsing or posting is logged,
 * and that message is dropped.
 */
package com.bralevo.umeng;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bralevo.util.VVEvents;
import com.facebook.react.bridge.WritableNativeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 友盟推送完全自定义处理：把消息内容交给 RN（GeTuiMsgNotification）
 */
public class UmengNotificationService extends com.umeng.message.UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            // Malformed JSON throws JSONException, which the catch below handles, so nothing is
            // posted for that message.
            JSONObject body = new JSONObject(intent.getStringExtra("body"));
            VVEvents.SendMessageToRn message = new VVEvents.SendMessageToRn();
            message.map = new WritableNativeMap();
            for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns every value into text, so numbers, booleans and nested objects
                // all reach JS as strings.
                message.map.putString(key, body.optString(key));
            }
            EventBus.getDefault().post(message);
        } catch (Exception e) {
            // The message is lost after logging; nothing retries it.
            Log.e("UmengNotification", "bad message", e);
        }
    }
}
