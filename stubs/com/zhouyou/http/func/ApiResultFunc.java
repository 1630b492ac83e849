// Stand-in for RxEasyHttp's ApiResultFunc, written for this project: parses an answer's body (fastjson)
// into its envelope type and fails with the envelope's code when it is not a success; unparsed, the
// whole body is the data.
package com.zhouyou.http.func;

import com.alibaba.fastjson.JSON;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.ApiResult;

import java.lang.reflect.Type;

import io.reactivex.functions.Function;
import okhttp3.ResponseBody;

public class ApiResultFunc<T> implements Function<ResponseBody, ApiResult<T>> {
    private final Type type;
    private final boolean parse;

    public ApiResultFunc(Type type, boolean parse) {
        this.type = type;
        this.parse = parse;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ApiResult<T> apply(ResponseBody body) throws Exception {
        String json;
        try {
            json = body.string();
        } finally {
            body.close();
        }
        if (!parse) {
            ApiResult<T> result = new ApiResult<>();
            result.setData((T) json);
            return result;
        }
        ApiResult<T> result = JSON.parseObject(json, type);
        if (result == null) throw new ApiException(new IllegalStateException("empty answer"), ApiException.PARSE_ERROR);
        if (!result.isOk()) throw new ApiException(new IllegalStateException(result.getMsg()), result.getCode());
        return result;
    }
}
