/*
 * A lazily created, process-wide singleton that fronts the RequestExecutor dispatch methods. The
 * Class and Type methods return typed Observables, and the Disposable methods subscribe with a
 * callback. executeDefault installs a no-op callback when the wrapper has no listener, so a
 * request can run without one.
 */
package app.http;

import com.calnovo.sdk.http.model.RequestTaskWrapper;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;

public class HttpManager extends RequestExecutor {

    private static volatile HttpManager instance;

    private HttpManager() {

    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                // Double-checked locking: the second null check inside the lock keeps two threads
                // from both constructing an instance, and the volatile field publishes it.
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }

        return instance;
    }


    private SimpleCallBack<String> defaultCallBack = new SimpleCallBack<String>() {
        @Override
        public void onSuccess(String s) {
        }

        @Override
        public void onError(ApiException e) {
        }
    };

    public <T> Observable<T> executeClass(RequestTaskWrapper request, Class<T> clazz) {
        return executeForClass(request, clazz);
    }

    public <T> Observable<T> executeType(RequestTaskWrapper request, Type type) {
        return executeForType(request, type);
    }

    public synchronized Disposable executeDefault(RequestTaskWrapper request) {
        if (request.getListener() == null) {
            request.setListener(defaultCallBack);
        }
        return executeWithListener(request);
    }

    public synchronized Disposable executeAsync(RequestTaskWrapper request, CallBack<?> callBack) {
        // Overwrites any existing listener; if callBack is null, executeDefault then falls back to
        // the no-op default.
        request.setListener(callBack);
        return executeDefault(request);
    }
}
