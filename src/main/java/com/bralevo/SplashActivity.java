/*
 * Requests the init data once on create, then always moves on to MainActivity, whether the request
 * returns 200, returns another code, or fails. Only a 200 response stores its data in
 * MainApplication.initData; otherwise that field keeps whatever it held before.
 */
package com.bralevo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bralevo.api.JeApi;
import com.bralevo.bean.HttpResult;
import com.bralevo.bean.InitData;
import com.bralevo.util.NetReqObserver;
import com.bralevo.util.RetrofitUtil;

import rx.Subscription;

/**
 * 启动页：获取初始化数据（版本信息）后进入 MainActivity
 */
public class SplashActivity extends Activity {
    /**
     * Kept so that onDestroy can cancel the pending request.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscription = RetrofitUtil.newObserver(JeApi.Wrapper.getGaiLunInit(), new NetReqObserver<HttpResult<InitData>>() {
            @Override
            public void onSuccess(HttpResult<InitData> httpResult) {
                if (httpResult.getCode() == 200) {
                    MainApplication.initData = httpResult.getData();
                }
                goMain();
            }

            @Override
            public void _onError(Throwable e) {
                super._onError(e);
                goMain();
            }
        });
    }

    private void goMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a late response from starting MainActivity after this activity has
        // been destroyed.
        subscription.unsubscribe();
    }
}
