// Stand-in for RxEasyHttp's DeleteRequest, written for this project: a DELETE with the parameters in the query.
package com.zhouyou.http.request;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

public class DeleteRequest extends BaseRequest<DeleteRequest> {
    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected Observable<ResponseBody> generateRequest() {
        return apiManager.delete(url, params.urlParamsMap);
    }
}
