// Stand-in for RxEasyHttp's ApiException, written for this project: a failed request with its code
// (the server's status, the HTTP status, or one of the local codes below) and message.
package com.zhouyou.http.exception;

import com.alibaba.fastjson.JSONException;

import java.io.IOException;

import retrofit2.HttpException;

public class ApiException extends Exception {
    /** Local codes, apart from any server or HTTP status. */
    public static final int UNKNOWN = 1000, PARSE_ERROR = 1001, NETWORK_ERROR = 1002;

    private final int code;

    public ApiException(Throwable throwable, int code) {
        super(throwable.getMessage(), throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) return (ApiException) e;
        if (e instanceof HttpException) return new ApiException(e, ((HttpException) e).code());
        if (e instanceof JSONException || e instanceof ClassCastException) return new ApiException(e, PARSE_ERROR);
        if (e instanceof IOException) return new ApiException(e, NETWORK_ERROR);
        return new ApiException(e, UNKNOWN);
    }
}
