/*
 * Starts the HTTP call held by a RequestTaskWrapper. It checks which of the four Rx request
 * classes the wrapper's BaseRequest is and calls that class's matching execute overload. The Class
 * and Type methods store the resulting Observable on the wrapper, and the callback method stores
 * the resulting Disposable, so the wrapper keeps a handle to its own call. A BaseRequest of any
 * other class matches no branch, and the null result is stored and returned.
 */
package app.http;

import com.calnovo.sdk.http.model.RequestTaskWrapper;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.request.BaseRequest;

import app.http.request.RxDeleteRequest;
import app.http.request.RxGetRequest;
import app.http.request.RxPostRequest;
import app.http.request.RxPutRequest;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;

public abstract class RequestExecutor {

    public <T> Observable<T> executeForClass(RequestTaskWrapper wrapper, Class<T> clazz) {
        BaseRequest requestBase = wrapper.getBaseRequest();
        Observable<T> result = null;
        // The casts select each Rx class's own execute overload, which builds the RequestResult<T>
        // proxy for that method.
        if (requestBase instanceof RxGetRequest) {
            result = ((RxGetRequest) requestBase).execute(clazz);
        } else if (requestBase instanceof RxPostRequest) {
            result = ((RxPostRequest) requestBase).execute(clazz);
        } else if (requestBase instanceof RxDeleteRequest) {
            result = ((RxDeleteRequest) requestBase).execute(clazz);
        } else if (requestBase instanceof RxPutRequest) {
            result = ((RxPutRequest) requestBase).execute(clazz);
        }
        wrapper.setObservable(result);
        return result;
    }

    public <T> Observable<T> executeForType(RequestTaskWrapper wrapper, Type type) {
        BaseRequest requestBase = wrapper.getBaseRequest();
        Observable<T> result = null;
        if (requestBase instanceof RxGetRequest) {
            result = ((RxGetRequest) requestBase).execute(type);
        } else if (requestBase instanceof RxPostRequest) {
            result = ((RxPostRequest) requestBase).execute(type);
        } else if (requestBase instanceof RxDeleteRequest) {
            result = ((RxDeleteRequest) requestBase).execute(type);
        } else if (requestBase instanceof RxPutRequest) {
            result = ((RxPutRequest) requestBase).execute(type);
        }
        wrapper.setObservable(result);
        return result;
    }

    /**
     *
     * @param request request
     * @return disposable
     */
    public synchronized Disposable executeWithListener(RequestTaskWrapper request) {
        // Passes the wrapper's own listener, which executeWithCallBack sets back onto the same
        // wrapper before starting the call.
        return executeWithCallBack(request, request.getListener());
    }

    /**
     * 将callback设置为一个RequestTaskWrapper中
     * 在任务执行成功后回调
     *
     * @param request  request
     * @param callBack callBack
     * @return Disposable
     */
    public <T> Disposable executeWithCallBack(RequestTaskWrapper request, CallBack<T> callBack) {
        // The listener is stored first and then read back for the call, so the wrapper and the
        // started request refer to the same callback.
        request.setListener(callBack);
        BaseRequest requestBase = request.getBaseRequest();
        Disposable result = null;
        if (requestBase instanceof RxGetRequest) {
            result = ((RxGetRequest) requestBase).execute((CallBack<T>) request.getListener());
        } else if (requestBase instanceof RxPostRequest) {
            result = ((RxPostRequest) requestBase).execute((CallBack<T>) request.getListener());
        } else if (requestBase instanceof RxDeleteRequest) {
            result = ((RxDeleteRequest) requestBase).execute((CallBack<T>) request.getListener());
        } else if (requestBase instanceof RxPutRequest) {
            result = ((RxPutRequest) requestBase).execute((CallBack<T>) request.getListener());
        }
        // The Disposable is stored even when null, so a wrapper that matched no branch ends with
        // no subscription.
        request.setSubscription(result);
        return result;
    }

}
