package com.calnovo.sdk.http.model;

import com.zhouyou.http.model.ApiResult;

/**
 * The app server's answer envelope: {"status": ..., "msg": ..., "data": ...}; status 0 is success,
 * any other status is the error code the request fails with.
 */
public class RequestResult<T> extends ApiResult<T> {

    public int getStatus() {
        return getCode();
    }

    public void setStatus(int status) {
        setCode(status);
    }
}
