/*
 * GET request whose responses are typed as RequestResult<T>. Each overload wraps its Type, Class
 * or callback in a proxy over RequestResult<T> and passes it to the inherited GetRequest
 * execution.
 */
package app.http.request;

import com.calnovo.sdk.http.model.RequestResult;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.request.GetRequest;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;

public class RxGetRequest extends GetRequest {

    public RxGetRequest(String url) {
        super(url);
    }

    /**
     * type转化
     *
     * @param type type
     */
    @Override
    public <T> Observable<T> execute(Type type) {
        // The empty anonymous body keeps RequestResult<T> and T in the subclass's generic
        // signature, readable at run time.
        return super.execute(new CallClazzProxy<RequestResult<T>, T>(type) {
        });
    }



    /**
     * class转化
     *
     * @param type type
     */
    @Override
    public <T> Observable<T> execute(Class<T> type) {
        return super.execute(new CallClazzProxy<RequestResult<T>, T>(type) {
        });
    }


    @Override
    public <T> Disposable execute(CallBack<T> callBack) {
        return super.execute(new CallBackProxy<RequestResult<T>, T>(callBack) {
        });
    }
}
