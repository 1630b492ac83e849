/*
 * DELETE request whose response envelope is RequestResult<T>. The Type and Class overloads wrap
 * their target in a CallClazzProxy over RequestResult<T> and feed it to a locally built Observable
 * chain. The callback overload wraps the callback in a CallBackProxy and passes it to the
 * inherited DeleteRequest execution.
 */
package app.http.request;

import com.calnovo.sdk.http.model.RequestResult;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.func.ApiResultFunc;
import com.zhouyou.http.func.CacheResultFunc;
import com.zhouyou.http.func.RetryExceptionFunc;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.request.DeleteRequest;
import com.zhouyou.http.utils.RxUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;

public class RxDeleteRequest extends DeleteRequest {

    public RxDeleteRequest(String url) {
        super(url);
    }

    public <T> Observable<T> execute(Type type) {
        // The empty anonymous body keeps RequestResult<T> and T in the subclass's generic
        // signature, where reflection can read them at run time.
        return execute(new CallClazzProxy<RequestResult<T>, T>(type) {
        });
    }

    public <T> Observable<T> execute(Class<T> clazz) {
        return execute(new CallClazzProxy<RequestResult<T>, T>(clazz) {
        });
    }

    public <T> Observable<T> execute(CallClazzProxy<? extends ApiResult<T>, T> proxy) {
        // Builds the chain in order: apiManager.delete with the URL parameters, then a map through
        // ApiResultFunc with the proxy's type. It then applies RxUtil._main() when isSyncRequest
        // is set and RxUtil._io_main() otherwise, followed by the rxCache transformer for
        // cacheMode. Retries use RetryExceptionFunc with retryCount and the delays, and a final
        // map runs through CacheResultFunc.
        return apiManager.delete(url, params.urlParamsMap).map(new ApiResultFunc<T>(proxy.getType(), parse)).compose(isSyncRequest ? RxUtil._main() : RxUtil._io_main()).compose(rxCache.transformer(cacheMode, proxy.getCallType())).retryWhen(new RetryExceptionFunc(retryCount, retryDelay, retryIncreaseDelay)).compose(new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                return upstream.map(new CacheResultFunc());
            }
        });
    }

    @Override
    public <T> Disposable execute(CallBack<T> callBack) {
        return super.execute(new CallBackProxy<RequestResult<T>, T>(callBack) {
        });
    }

}
