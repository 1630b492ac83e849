// Stand-in for RxEasyHttp's SimpleCallBack, written for this project: a CallBack that needs only
// onSuccess and onError.
package com.zhouyou.http.callback;

public abstract class SimpleCallBack<T> extends CallBack<T> {
    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {
    }
}
