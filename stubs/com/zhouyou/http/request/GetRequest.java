// Stand-in for RxEasyHttp's GetRequest, written for this project: a GET with the parameters in the query.
package com.zhouyou.http.request;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Observable<ResponseBody> generateRequest() {
        return apiManager.get(url, params.urlParamsMap);
    }
}
