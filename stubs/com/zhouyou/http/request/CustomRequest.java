// Stand-in for RxEasyHttp's CustomRequest, written for this project: hands out Retrofit services of the
// app's own interfaces, built with EasyHttp's base URL, interceptors, converters and call adapters.
package com.zhouyou.http.request;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

public class CustomRequest extends BaseRequest<CustomRequest> {
    public CustomRequest() {
        super("");
    }

    public CustomRequest build() {
        return this;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    @Override
    protected Observable<ResponseBody> generateRequest() {
        throw new UnsupportedOperationException("a custom request is used through create()");
    }
}
