// Stand-in for RxEasyHttp's BaseRequest, written for this project: one request's settings (from EasyHttp's
// global ones, then its chain), its Retrofit service over OkHttp with EasyHttp's interceptors and this
// request's headers and cookies, its disk cache, and the execute forms the project's requests use.
package com.zhouyou.http.request;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.api.ApiService;
import com.zhouyou.http.cache.RxCache;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.func.ApiResultFunc;
import com.zhouyou.http.func.CacheResultFunc;
import com.zhouyou.http.func.RetryExceptionFunc;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.subsciber.BaseSubscriber;
import com.zhouyou.http.utils.RxUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected String url;
    protected String baseUrl = EasyHttp.getBaseUrl();
    protected String cacheKey;
    protected long cacheTime = EasyHttp.getCacheTime();
    protected CacheMode cacheMode = EasyHttp.getCacheMode();
    protected int retryCount = EasyHttp.getRetryCount();
    protected int retryDelay = EasyHttp.getRetryDelay();
    protected int retryIncreaseDelay = EasyHttp.getRetryIncreaseDelay();
    protected boolean isSyncRequest;
    protected boolean parse = true;
    protected Cache cache;
    protected HttpHeaders headers = new HttpHeaders();
    protected HttpParams params = new HttpParams();
    protected List<Cookie> cookies = new ArrayList<>();
    protected Retrofit retrofit;
    protected ApiService apiManager;
    protected RxCache rxCache;

    public BaseRequest(String url) {
        this.url = url;
        headers.put(EasyHttp.getInstance().getCommonHeaders());
        params.put(EasyHttp.getInstance().getCommonParams());
        // The client and service are built here, and again by baseUrl and okCache, unlike
        // RxEasyHttp, which builds them when the request executes. Interceptors or factories added
        // to EasyHttp after this point reach no request that already exists.
        rebuild();
    }

    /** Makes the Retrofit service and the cache again from the settings that change them. */
    private void rebuild() {
        OkHttpClient.Builder client = EasyHttp.getOkHttpClientBuilder().build().newBuilder();
        client.interceptors().add(0, new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder request = chain.request().newBuilder();
                for (Map.Entry<String, String> header : headers.headersMap.entrySet()) request.header(header.getKey(), header.getValue());
                StringBuilder cookie = new StringBuilder();
                for (Cookie c : cookies) {
                    if (c.matches(chain.request().url())) cookie.append(cookie.length() > 0 ? "; " : "").append(c.name()).append('=').append(c.value());
                }
                if (cookie.length() > 0) request.header("Cookie", cookie.toString());
                return chain.proceed(request.build());
            }
        });
        if (cache != null) client.cache(cache);
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl).client(client.build());
        for (Converter.Factory factory : EasyHttp.getConverterFactories()) builder.addConverterFactory(factory);
        for (CallAdapter.Factory factory : EasyHttp.getCallAdapterFactories()) builder.addCallAdapterFactory(factory);
        if (EasyHttp.getCallAdapterFactories().isEmpty()) builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofit = builder.build();
        apiManager = retrofit.create(ApiService.class);
        rxCache = new RxCache(EasyHttp.getRxCache().cacheCore, cacheKey != null ? cacheKey : url, cacheTime);
    }

    /** The HTTP call this request's method makes. */
    protected abstract Observable<ResponseBody> generateRequest();

    public R okCache(Cache cache) {
        this.cache = cache;
        rebuild();
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        rxCache = new RxCache(rxCache.cacheCore, cacheKey != null ? cacheKey : url, cacheTime);
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        rxCache = new RxCache(rxCache.cacheCore, cacheKey != null ? cacheKey : url, cacheTime);
        return (R) this;
    }

    public R baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        rebuild();
        return (R) this;
    }

    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    public R retryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
        return (R) this;
    }

    public R retryIncreaseDelay(int retryIncreaseDelay) {
        this.retryIncreaseDelay = retryIncreaseDelay;
        return (R) this;
    }

    public R syncRequest(boolean syncRequest) {
        this.isSyncRequest = syncRequest;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R addCookies(List<Cookie> cookies) {
        this.cookies.addAll(cookies);
        return (R) this;
    }

    public R parse(boolean parse) {
        this.parse = parse;
        return (R) this;
    }

    /** Answers of the type given, in RxEasyHttp's own envelope ApiResult. */
    public <T> Observable<T> execute(Type type) {
        return execute(new CallClazzProxy<ApiResult<T>, T>(type) {
        });
    }

    public <T> Observable<T> execute(Class<T> clazz) {
        return execute(new CallClazzProxy<ApiResult<T>, T>(clazz) {
        });
    }

    public <T> Disposable execute(CallBack<T> callBack) {
        return execute(new CallBackProxy<ApiResult<T>, T>(callBack) {
        });
    }

    /** The data of each answer (of the proxy's envelope), through the cache, with retries. */
    public <T> Observable<T> execute(CallClazzProxy<? extends ApiResult<T>, T> proxy) {
        return this.<T>toCacheResults(proxy.getType(), proxy.getCallType()).map(new CacheResultFunc<T>());
    }

    /** Runs the request and tells the proxy's callback of its start, each answer, a failure and its end. */
    public <T> Disposable execute(final CallBackProxy<? extends ApiResult<T>, T> proxy) {
        final CallBack<T> callBack = proxy.getCallBack();
        final boolean cacheResult = proxy.isCacheResult();
        return this.<T>toCacheResults(proxy.getType(), proxy.getCallType()).subscribeWith(new BaseSubscriber<CacheResult<T>>() {
            @Override
            protected void onStart() {
                callBack.onStart();
            }

            @Override
            public void onNext(CacheResult<T> result) {
                callBack.onSuccess(cacheResult ? (T) result : result.data);
            }

            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }

            @Override
            public void onComplete() {
                callBack.onCompleted();
            }
        });
    }

    private <T> Observable<CacheResult<T>> toCacheResults(Type envelopeType, Type dataType) {
        return generateRequest().map(new ApiResultFunc<T>(envelopeType, parse))
                .compose(isSyncRequest ? RxUtil.<ApiResult<T>>_main() : RxUtil.<ApiResult<T>>_io_main())
                .compose(rxCache.<T>transformer(cacheMode, dataType))
                .retryWhen(new RetryExceptionFunc(retryCount, retryDelay, retryIncreaseDelay));
    }
}
