// Stand-in for RxEasyHttp's CallBackProxy, written for this project: made as an anonymous subclass of
// CallBackProxy<Envelope<T>, T> around a CallBack, it names the envelope class and the data type; a
// CallBack of CacheResult<X> gets X as the data type.
package com.zhouyou.http.callback;

import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.utils.Utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CallBackProxy<T extends ApiResult<R>, R> {
    private final CallBack<R> callBack;

    public CallBackProxy(CallBack<R> callBack) {
        this.callBack = callBack;
    }

    public CallBack<R> getCallBack() {
        return callBack;
    }

    /** Whether the callback takes CacheResults rather than the data itself. */
    public boolean isCacheResult() {
        return Utils.rawType(callBack.getType()) == CacheResult.class;
    }

    public Type getCallType() {
        Type type = callBack.getType();
        if (!isCacheResult()) return type;
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }

    public Type getType() {
        Class<?> envelope = Utils.rawType(Utils.typeArgument(getClass(), CallBackProxy.class, 0));
        return Utils.parameterized(envelope == Object.class ? ApiResult.class : envelope, getCallType());
    }
}
