// Stand-in for RxEasyHttp's CallBack, written for this project: told when a request starts, of each
// answer (of the type the subclass gives, or a CacheResult of it), of a failure, and when it ends.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.utils.Utils;

import java.lang.reflect.Type;

public abstract class CallBack<T> {
    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);

    /** T as the subclass gives it. */
    public Type getType() {
        return Utils.typeArgument(getClass(), CallBack.class, 0);
    }
}
