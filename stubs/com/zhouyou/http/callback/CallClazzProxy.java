// Stand-in for RxEasyHttp's CallClazzProxy, written for this project: made as an anonymous subclass
// of CallClazzProxy<Envelope<T>, T>, it names the envelope class an answer is parsed into and the data type.
package com.zhouyou.http.callback;

import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.utils.Utils;

import java.lang.reflect.Type;

public abstract class CallClazzProxy<T extends ApiResult<R>, R> {
    private final Type type;

    public CallClazzProxy(Type type) {
        this.type = type;
    }

    /** The data type. */
    public Type getCallType() {
        return type;
    }

    /** The envelope with the data type, e.g. RequestResult<BeanUser>. */
    public Type getType() {
        Class<?> envelope = Utils.rawType(Utils.typeArgument(getClass(), CallClazzProxy.class, 0));
        return Utils.parameterized(envelope == Object.class ? ApiResult.class : envelope, type);
    }
}
