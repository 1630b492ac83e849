/*
 * POST request built on CustomPostRequest. Each of its overloads wraps its argument in a proxy
 * typed over RequestResult<T> before handing it to the parent's execute.
 */
package app.http.request;

import com.calnovo.sdk.http.model.RequestResult;
import com.calnovo.sdk.http.request.CustomPostRequest;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;

public class RxPostRequest extends CustomPostRequest {

    public RxPostRequest(String url) {
        super(url);
    }

    @Override
    public <T> Observable<T> execute(Type type) {
        return super.execute(new CallClazzProxy<RequestResult<T>, T>(type) {
        });
    }

    @Override
    public <T> Observable<T> execute(Class<T> clazz) {
        return super.execute(new CallClazzProxy<RequestResult<T>, T>(clazz) {
        });
    }

    @Override
    public <T> Disposable execute(CallBack<T> callBack) {
        // Uses the same RequestResult<T> envelope as the Observable overloads, so callback and
        // Observable callers share one response format.
        return super.execute(new CallBackProxy<RequestResult<T>, T>(callBack) {
        });
    }
}
