/*
 * Holds the settings of one HTTP call as a task. The constructor seeds url, base URL, cache,
 * retry, headers and params from EasyHttp's global configuration, and fluent setters then adjust
 * them. build turns them into an Rx request object of the class matching the HTTP method. enqueue
 * records a callback and passes the task to a RequestExecutor, which returns a Disposable.
 * setSubscription and setObservable hold a subscription and an observable set from outside, and
 * cancel disposes that subscription through EasyHttp.
 */
package com.calnovo.sdk.http.model;

import android.content.Context;
import android.text.TextUtils;

import com.calnovo.sdk.util.IdGenerator;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.BaseRequest;

import app.http.RequestExecutor;
import app.http.request.RxDeleteRequest;
import app.http.request.RxGetRequest;
import app.http.request.RxPostRequest;
import app.http.request.RxPutRequest;

import app.task.BaseTask;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class RequestTaskWrapper extends BaseTask {

    /**
     * The request object last produced by build; getBaseRequest creates it on first use and
     * returns the same object afterwards.
     */
    private BaseRequest mBaseRequest;
    private Disposable mSubscription;
    private Observable mObservable;
    private CallBack mListener;

    protected String url;
    protected String cacheKey;
    protected Cache cache = null;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    /**
     * -1 is also the value setCacheTime clamps every negative time to.
     */
    protected long cacheTime = -1L;
    protected int retryCount;
    protected int retryDelay;
    protected int retryIncreaseDelay;
    protected HttpHeaders headers = new HttpHeaders();
    protected HttpParams params = new HttpParams();
    protected boolean isSyncRequest;
    protected Context context;
    protected String baseUrl;
    protected HttpUrl httpUrl;
    protected List<Cookie> cookies = new ArrayList<>();
    /**
     * Stays POST unless setHttpMethod is called before build.
     */
    protected HttpMethod mHttpMethod = HttpMethod.POST;
    private boolean parse = true;

    /**
     * The cache mode, cache time, retry values and base URL are read from EasyHttp once, here, so
     * later changes to those global settings do not reach this wrapper. Common params and headers
     * are merged after the Accept-Language and User-Agent headers are set.
     */
    public RequestTaskWrapper(String url) {
        this.url = url;
        context = EasyHttp.getContext();
        EasyHttp easyHttpInstance = EasyHttp.getInstance();
        String baseUrlTemp = EasyHttp.getBaseUrl();
        baseUrl = baseUrlTemp;
        if (!TextUtils.isEmpty(baseUrlTemp)) httpUrl = HttpUrl.parse(baseUrlTemp);
        cacheMode = EasyHttp.getCacheMode();
        cacheTime = EasyHttp.getCacheTime();
        retryCount = EasyHttp.getRetryCount();
        retryDelay = EasyHttp.getRetryDelay();
        retryIncreaseDelay = EasyHttp.getRetryIncreaseDelay();
        cache = EasyHttp.getHttpCache();
        String language = HttpHeaders.getAcceptLanguage();
        if (!TextUtils.isEmpty(language)) {
            headers("Accept-Language", language);
        }
        String userAgent = HttpHeaders.getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            headers("User-Agent", userAgent);
        }
        if (easyHttpInstance.getCommonParams() != null)
            params.put(easyHttpInstance.getCommonParams());
        if (easyHttpInstance.getCommonHeaders() != null)
            headers.put(easyHttpInstance.getCommonHeaders());

        // The task id joins the url and a generated value with ":", so two wrappers for the same
        // url get different ids as long as IdGenerator.generate returns distinct values.
        setId(url + ":" + IdGenerator.generate());
    }

    /**
     * Uses the host of the parsed base URL as the cookie domain, so a non-empty base URL that
     * HttpUrl.parse accepts must be set first, from EasyHttp or setBaseUrl; otherwise httpUrl is
     * null and this throws.
     */
    public RequestTaskWrapper addCookie(String name, String value) {
        Cookie cookie = new Cookie.Builder()
                .name(name)
                .value(value)
                .domain(httpUrl.host())
                .build();
        cookies.add(cookie);
        return this;
    }

    public RequestTaskWrapper addCookie(Cookie cookie) {
        cookies.add(cookie);
        return this;
    }

    public RequestTaskWrapper addCookies(List<Cookie> cookies) {
        this.cookies.addAll(cookies);
        return this;
    }

    /**
     * For GET, POST, DELETE or PUT, creates a new request object on each call, applies every
     * stored setting to it, and keeps it in mBaseRequest.
     */
    public BaseRequest build() {
        if (HttpMethod.GET == getHttpMethod()) {
            mBaseRequest = new RxGetRequest(url);
        } else if (HttpMethod.POST == getHttpMethod()) {
            mBaseRequest = new RxPostRequest(url);
        } else if (HttpMethod.DELETE == getHttpMethod()) {
            mBaseRequest = new RxDeleteRequest(url);
        } else if (HttpMethod.PUT == getHttpMethod()) {
            mBaseRequest = new RxPutRequest(url);
        }
        mBaseRequest.okCache(cache).cacheMode(cacheMode)
                .cacheTime(cacheTime).cacheKey(cacheKey)
                .baseUrl(baseUrl).retryCount(retryCount)
                .retryDelay(retryDelay).retryIncreaseDelay(retryIncreaseDelay)
                .syncRequest(isSyncRequest).headers(headers)
                .params(params).addCookies(cookies)
                .parse(parse);
        return mBaseRequest;
    }

    @Override
    public void cancel() {
        // Nothing happens before a subscription has been set, and the canceled flag stays unset in
        // that case, so a cancel made after setSubscription still works; a repeated cancel stops
        // at the canceled check.
        if (mSubscription == null) {
            return;
        }
        if (isCanceled()) {
            return;
        }
        EasyHttp.cancelSubscription(mSubscription);
        setCanceled(true);
    }

    public <T> Disposable enqueue(RequestExecutor executor, CallBack<T> listener) {
        setListener(listener);
        // The listener is stored before the hand-off because the executor receives only this task,
        // so the callback travels with it through getListener.
        return executor.executeWithListener(this);
    }

    public BaseRequest getBaseRequest() {
        // Builds only on first access; a later setUrl or setHttpMethod does not show in the
        // returned request until build is called again.
        if (mBaseRequest == null) {
            build();
        }
        return mBaseRequest;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public HttpHeaders getHttpHeaders() {
        return headers;
    }

    public HttpMethod getHttpMethod() {
        return mHttpMethod;
    }

    public HttpParams getHttpParams() {
        return params;
    }

    public <T> CallBack<T> getListener() {
        return mListener;
    }

    public Observable getObservable() {
        return mObservable;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public int getRetryIncreaseDelay() {
        return retryIncreaseDelay;
    }

    public Disposable getSubscription() {
        return mSubscription;
    }

    public String getUrl() {
        return url;
    }

    public RequestTaskWrapper headers(HttpHeaders headers) {
        this.headers.put(headers);
        return this;
    }

    public boolean isSyncRequest() {
        return isSyncRequest;
    }

    public RequestTaskWrapper params(Map<String, String> params) {
        this.params.put(params);
        return this;
    }

    public RequestTaskWrapper parse(boolean parse) {
        this.parse = parse;
        return this;
    }

    public RequestTaskWrapper removeAllHeaders() {
        headers.clear();
        return this;
    }

    public RequestTaskWrapper removeAllParams() {
        params.clear();
        return this;
    }

    public RequestTaskWrapper removeHeader(String key) {
        headers.remove(key);
        return this;
    }

    public RequestTaskWrapper removeParam(String key) {
        params.remove(key);
        return this;
    }

    public RequestTaskWrapper setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        // An empty baseUrl is stored but leaves httpUrl unchanged, so addCookie keeps using the
        // previous host.
        if (!TextUtils.isEmpty(baseUrl)) httpUrl = HttpUrl.parse(baseUrl);
        return this;
    }

    public RequestTaskWrapper setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public RequestTaskWrapper setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public RequestTaskWrapper setCacheTime(long cacheTime) {
        // Every negative time is normalised to -1, so -5 becomes -1, while 0 and positive values
        // are kept.
        if (cacheTime <= -1) cacheTime = -1L;
        this.cacheTime = cacheTime;
        return this;
    }

    public RequestTaskWrapper setHttpMethod(HttpMethod method) {
        mHttpMethod = method;
        return this;
    }

    public <T> RequestTaskWrapper setListener(CallBack<T> listener) {
        this.mListener = listener;
        return this;
    }

    public RequestTaskWrapper setObservable(Observable observable) {
        this.mObservable = observable;
        return this;
    }

    public RequestTaskWrapper setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public RequestTaskWrapper setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
        return this;
    }

    public RequestTaskWrapper setRetryIncreaseDelay(int retryIncreaseDelay) {
        this.retryIncreaseDelay = retryIncreaseDelay;
        return this;
    }

    public RequestTaskWrapper setSubscription(Disposable subscription) {
        mSubscription = subscription;
        return this;
    }

    /**
     * Sets the flag that build passes to syncRequest.
     */
    public RequestTaskWrapper setSyscRequest(boolean isSyncRequest) {
        this.isSyncRequest = isSyncRequest;
        return this;
    }

    public RequestTaskWrapper setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestTaskWrapper headers(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public RequestTaskWrapper params(HttpParams httpParams) {
        params.put(httpParams);
        return this;
    }

    public RequestTaskWrapper params(String key, String value) {
        params.put(key, value);
        return this;
    }
}
