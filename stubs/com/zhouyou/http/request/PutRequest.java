// Stand-in for RxEasyHttp's PutRequest, written for this project: a PUT with the parameters as a form body.
package com.zhouyou.http.request;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

public class PutRequest extends BaseRequest<PutRequest> {
    public PutRequest(String url) {
        super(url);
    }

    @Override
    protected Observable<ResponseBody> generateRequest() {
        return apiManager.put(url, params.urlParamsMap);
    }
}
