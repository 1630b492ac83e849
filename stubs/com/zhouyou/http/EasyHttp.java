// Stand-in for RxEasyHttp's EasyHttp, written for this project (RxEasyHttp is not served): the global
// settings that App.initHttp sets, read by every request; requests go out through OkHttp and Retrofit.
package com.zhouyou.http;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.zhouyou.http.cache.RxCache;
import com.zhouyou.http.cache.converter.IDiskConverter;
import com.zhouyou.http.cache.core.CacheCore;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.CustomRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.CallAdapter;
import retrofit2.Converter;

public final class EasyHttp {
    private static Application context;
    private static volatile EasyHttp instance;

    /**
     * The client starts with OkHttp's default timeouts in this stub, unlike RxEasyHttp, whose
     * constructor sets 60-second connect, read and write timeouts.
     */
    private final OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
    private final List<Converter.Factory> converterFactories = new ArrayList<>();
    private final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
    private final HttpParams commonParams = new HttpParams();
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private String baseUrl;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;
    /**
     * Retries default to none in this stub, unlike RxEasyHttp, which defaults to three retries 500
     * ms apart.
     */
    private int retryCount;
    private int retryDelay;
    private int retryIncreaseDelay;
    private File cacheDirectory;
    private long cacheMaxSize = Long.MAX_VALUE;
    private int cacheVersion = 1;
    private IDiskConverter diskConverter;

    public static void init(Application app) {
        context = app;
    }

    /**
     * Gives null before init in this stub, unlike RxEasyHttp, which throws an
     * ExceptionInInitializerError when init was not called first.
     */
    public static Context getContext() {
        return context;
    }

    public static EasyHttp getInstance() {
        if (instance == null) {
            synchronized (EasyHttp.class) {
                if (instance == null) instance = new EasyHttp();
            }
        }
        return instance;
    }

    public static CustomRequest custom() {
        return new CustomRequest();
    }

    public static void cancelSubscription(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    /** The disk cache as set now: entries in the cache directory, written and read by the converter. */
    public static RxCache getRxCache() {
        EasyHttp h = getInstance();
        File dir = h.cacheDirectory != null ? h.cacheDirectory : new File(context.getCacheDir(), "request_cache");
        return new RxCache(new CacheCore(h.diskConverter, dir, h.cacheMaxSize, h.cacheVersion), null, h.cacheTime);
    }

    public static String getBaseUrl() {
        return getInstance().baseUrl;
    }

    public static CacheMode getCacheMode() {
        return getInstance().cacheMode;
    }

    public static long getCacheTime() {
        return getInstance().cacheTime;
    }

    public static int getRetryCount() {
        return getInstance().retryCount;
    }

    public static int getRetryDelay() {
        return getInstance().retryDelay;
    }

    public static int getRetryIncreaseDelay() {
        return getInstance().retryIncreaseDelay;
    }

    /** The app sets no OkHttp response cache; answers are cached by getRxCache() instead. */
    public static Cache getHttpCache() {
        // Always null in this stub and nothing can set it, unlike RxEasyHttp, whose setHttpCache
        // gives the cache this returns.
        return null;
    }

    public static OkHttpClient.Builder getOkHttpClientBuilder() {
        return getInstance().okHttpClientBuilder;
    }

    public static List<Converter.Factory> getConverterFactories() {
        return getInstance().converterFactories;
    }

    public static List<CallAdapter.Factory> getCallAdapterFactories() {
        return getInstance().callAdapterFactories;
    }

    /** With print on, each request's method, URL and answer code are logged under the tag. */
    public EasyHttp debug(final String tag, boolean print) {
        // Only this one-line summary is logged in this stub, unlike RxEasyHttp, whose debug adds a
        // logging interceptor that prints headers and bodies too.
        if (print) okHttpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws java.io.IOException {
                Response response = chain.proceed(chain.request());
                Log.d(tag, chain.request().method() + " " + chain.request().url() + " -> " + response.code());
                return response;
            }
        });
        return this;
    }

    public EasyHttp setReadTimeOut(long millis) {
        okHttpClientBuilder.readTimeout(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    public EasyHttp setWriteTimeOut(long millis) {
        okHttpClientBuilder.writeTimeout(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    public EasyHttp setConnectTimeout(long millis) {
        okHttpClientBuilder.connectTimeout(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    public EasyHttp setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public EasyHttp setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
        return this;
    }

    public EasyHttp setRetryIncreaseDelay(int retryIncreaseDelay) {
        this.retryIncreaseDelay = retryIncreaseDelay;
        return this;
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public EasyHttp setCacheMaxSize(long maxSize) {
        this.cacheMaxSize = maxSize;
        return this;
    }

    public EasyHttp setCacheVersion(int version) {
        this.cacheVersion = version;
        return this;
    }

    public EasyHttp setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public EasyHttp setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public EasyHttp setCacheDiskConverter(IDiskConverter converter) {
        this.diskConverter = converter;
        return this;
    }

    public EasyHttp addConverterFactory(Converter.Factory factory) {
        converterFactories.add(factory);
        return this;
    }

    public EasyHttp addCallAdapterFactory(CallAdapter.Factory factory) {
        callAdapterFactories.add(factory);
        return this;
    }

    public EasyHttp addInterceptor(Interceptor interceptor) {
        okHttpClientBuilder.addInterceptor(interceptor);
        return this;
    }

    public EasyHttp setCacheDirectory(File directory) {
        this.cacheDirectory = directory;
        return this;
    }

    public HttpParams getCommonParams() {
        return commonParams;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }
}
