/*
 * Bridges RxJava 1 Subscriber callbacks to two simpler hooks. Subclasses must implement onSuccess
 * and may override _onError, whose default only logs.
 */
package com.bralevo.util;

import android.util.Log;

import rx.Subscriber;

/**
 * 网络请求回调：onNext 交给 onSuccess，onError 交给 _onError
 */
public abstract class NetReqObserver<T> extends Subscriber<T> {

    /**
     * Completion is ignored, so a request that completes without emitting never reaches onSuccess.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        _onError(e);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public abstract void onSuccess(T t);

    public void _onError(Throwable e) {
        Log.e("NetReqObserver", "request failed: " + e);
    }
}
