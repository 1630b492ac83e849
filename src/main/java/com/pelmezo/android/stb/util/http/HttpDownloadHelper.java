/*
 * Wraps a Retrofit instance, backed by OkHttp, Jackson and RxJava2 call adapters, whose
 * CommonHttpService performs file downloads, length checks and plain-text fetches. Constructors
 * differ only in base URL, timeouts, an optional typed service interface and optional query
 * parameters added to every request by an interceptor. Download methods map each response body to
 * a KeyValuePair of URL and saved path, using write2File to stream bytes to disk on RxJava's io
 * scheduler. Batch methods fan a list of URLs out with flatMap and either return the merged stream
 * or collect successful results into a map passed to a DataCallback.
 */
package com.pelmezo.android.stb.util.http;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelmezo.android.stb.util.interfaces.DataCallback;
import com.pelmezo.android.stb.util.log.Logger;
import com.pelmezo.android.stb.util.model.CommonHttpService;
import com.pelmezo.android.stb.util.model.KeyValuePair;
import com.pelmezo.android.stb.util.string.StringUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * http 网络请求
 */
public class HttpDownloadHelper<T> {

    private final static String TAG = HttpDownloadHelper.class.getSimpleName();

    public static final String DEFAULT_BASEURL = "http://www.baidu.com";

    /**
     * A field initializer runs before the constructor body, so this mapper already exists when
     * initRetrofit hands it to the Jackson converter.
     */
    private ObjectMapper objectMapper = new ObjectMapper();

    private Retrofit retrofit;

    /**
     * Stays null unless a constructor receives an interface class to create a service from.
     */
    private T service = null;

    /**
     * Built for every instance, because all the download and length methods in this class go
     * through it.
     */
    private CommonHttpService commonHttpService;

    public HttpDownloadHelper() {

        initRetrofit(null);
    }

    public HttpDownloadHelper(String baseUrl) {

        initRetrofit(baseUrl);
    }

    public HttpDownloadHelper(String baseUrl, Class<T> cls) {

        initRetrofit(baseUrl, cls);
    }

    public HttpDownloadHelper(String baseUrl, Class<T> cls, HashMap<String, String> hashMap) {

        // Each entry of the map is appended as a query parameter to every request this instance
        // sends.
        OkHttpClient.Builder builder = addCommonParameter(hashMap);

        initRetrofit(baseUrl, cls, builder);
    }

    /**
     * @param timeout 超时时间,秒
     */
    public HttpDownloadHelper(int timeout) {

        // Only the connect timeout is set here, in seconds. The read timeout keeps OkHttp's
        // default.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        setConnectTimeout(builder, timeout);

        initRetrofit(null, null, builder);
    }

    /**
     * @param timeout 超时时间,秒
     */
    public HttpDownloadHelper(int timeout, int readTimeout) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Both values are in seconds.
        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        builder.readTimeout(readTimeout, TimeUnit.SECONDS);

        initRetrofit(null, null, builder);
    }

    /**
     * @param timeout 超时时间,秒
     */
    public HttpDownloadHelper(String baseUrl, int timeout) {

        // Same as the timeout-only constructor, but with a caller-supplied base URL.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        setConnectTimeout(builder, timeout);

        initRetrofit(baseUrl, null, builder);
    }

    /**
     * @param timeout 超时时间,秒
     */
    public HttpDownloadHelper(String baseUrl, int timeout, int readTimeout) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        builder.readTimeout(readTimeout, TimeUnit.SECONDS);

        initRetrofit(baseUrl, null, builder);
    }

    /**
     * 添加公共参数
     */
    public static OkHttpClient.Builder addCommonParameter(final HashMap<String, String> commonParam) {

        // A fresh builder is returned on each call. A null map yields a plain builder with no
        // interceptor.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        if (commonParam == null) {

            return httpClient;
        }

        //增加通用的参数
        httpClient.addInterceptor(new Interceptor() {

            // The request's URL is rebuilt with each map entry appended. For example, with {a=1},
            // "/x?b=2" becomes "/x?b=2&a=1". addQueryParameter appends even if the name is already
            // present, and HashMap iteration order sets the parameter order.
            @Override public Response intercept(Chain chain) throws IOException {

                Request original = chain.request();
                original.method();
                original.headers();
                //请求的url
                HttpUrl url = original.url();
                HttpUrl.Builder urlBuilder = url.newBuilder();
                for (Map.Entry<String, String> entry : commonParam.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    urlBuilder.addQueryParameter(key, value);
                }
                HttpUrl newUrl = urlBuilder.build();
                //返回一个新的请求
                Request request = original.newBuilder().url(newUrl).build();
                // Only the URL changes. Method, headers and body carry over through newBuilder.
                return chain.proceed(request);
            }
        });

        return httpClient;
    }

    private void initRetrofit(String baseUrl) {

        // A null map gives a builder with no interceptor and no timeout changes.
        OkHttpClient.Builder builder = addCommonParameter(null);

        initRetrofit(baseUrl, null, builder);
    }

    private void initRetrofit(String baseUrl, Class<T> cls) {

        OkHttpClient.Builder builder = addCommonParameter(null);

        initRetrofit(baseUrl, cls, builder);
    }

    private void initRetrofit(String baseUrl, Class<T> cls, OkHttpClient.Builder builder) {

        // Retrofit's baseUrl rejects null, so a fixed default is substituted. Absolute URLs passed
        // to the service ignore the base.
        if (baseUrl == null) {

            baseUrl = "http://coupon.stage.example/";
        }

        // Each instance gets its own three-thread callback executor along with its own OkHttp
        // client.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(Executors.newFixedThreadPool(3))
                .build();

        if (cls != null) {

            service = retrofit.create(cls);
        }

        commonHttpService = retrofit.create(CommonHttpService.class);
    }

    /**
     * Guards against a null builder. The timeout unit is seconds.
     */
    private void setConnectTimeout(OkHttpClient.Builder builder, int timeout) {

        if (builder == null) {

            return;
        }

        //设置超时时间,单位秒
        builder.connectTimeout(timeout, TimeUnit.SECONDS);
    }


    /**
     * Returns null when the instance was built without an interface class.
     */
    public T getService() {

        return service;
    }

    public CommonHttpService getCommonHttpService() {

        return commonHttpService;
    }

    /**
     * 下载文件
     */
    public Observable<KeyValuePair<String, String>> downloadFile(File file, String downloadUrl) {

        // One pair object is created per call, so every subscription to the returned Observable
        // fills in and emits that same instance.
        final KeyValuePair<String, String> pair = new KeyValuePair<>();

        if (downloadUrl == null) {

            // A null URL emits a pair with key and value unset instead of an error.
            return Observable.just(pair);
        }
        // Both the request and the disk write in map run on the io scheduler. Network errors reach
        // the subscriber's onError.
        return commonHttpService.downloadFileRx(downloadUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<ResponseBody, KeyValuePair<String, String>>() {

                    @Override public KeyValuePair<String, String> apply(ResponseBody responseBody) throws Exception {

                        if (responseBody == null) {

                            return pair;
                        }

                        File parentFile = file.getParentFile();

                        // The mkdirs result is not checked. If the directory still cannot be
                        // created, write2File fails and the empty pair is emitted.
                        if (!parentFile.exists()) {

                            parentFile.mkdirs();
                        }

                        boolean result = write2File(responseBody, file);

                        // On a failed write the key is not set either, so callers can detect
                        // failure from a null key.
                        if (!result) {

                            return pair;
                        }

                        pair.setKey(downloadUrl);
                        pair.setValue(file.getAbsolutePath());

                        return pair;
                    }
                });
    }

    /**
     * 下载多个文件
     */
    public Observable<KeyValuePair<String, String>> download(List<String> strList, final String parentPath) {

        Logger.debug(TAG, "download list parentPath:" + parentPath);

        // flatMap merges the per-URL downloads concurrently, so results may arrive in a different
        // order than the list.
        return createDownloadObservable(strList)
                .flatMap(new Function<String, ObservableSource<KeyValuePair<String, String>>>() {

                    @Override public ObservableSource<KeyValuePair<String, String>> apply(String s) {

                        return downloadFile(parentPath, s);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    private void download(Observable<String> downloadObservable, final String parentPath,
            final DataCallback<HashMap<String, String>> dataCallBack) {

        Logger.debug(TAG, "download list parentPath:" + parentPath);

        // Shared between the flatMap function and the observer callbacks, which may run on
        // different io threads. Every access inside these two is synchronized on the map.
        final HashMap<String, String> filePaths = new HashMap<>();

        downloadObservable.flatMap(new Function<String, ObservableSource<KeyValuePair<String, String>>>() {

            @Override public ObservableSource<KeyValuePair<String, String>> apply(String s) {

                synchronized (filePaths) {

                    // A URL already recorded as downloaded is not fetched again. Only results that
                    // completed before the duplicate arrives are recorded, so duplicates emitted
                    // close together can both download.
                    if (filePaths.get(s) != null) {

                        // Both arguments are null, so this emits a pair with a null key, which
                        // onNext below discards.
                        return downloadFile((String) null, (String) null);
                    }
                }

                return downloadFile(parentPath, s);
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<KeyValuePair<String, String>>() {

                    @Override public void onSubscribe(Disposable d) {

                    }

                    @Override public void onNext(KeyValuePair<String, String> kvPair) {

                        String url = kvPair.getKey();

                        String filePath = kvPair.getValue();

                        // Only pairs with both a URL and a path count as successes. Failed writes
                        // and skipped duplicates are left out of the map.
                        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(filePath)) {

                            synchronized (filePaths) {

                                filePaths.put(url, filePath);
                            }

                            Logger.info(TAG, "onNext url:" + url + ", path : " + filePath);
                        }
                    }

                    // A network error from any item ends the whole batch, and the callback
                    // receives the paths stored so far.
                    @Override public void onError(Throwable e) {

                        Logger.info(TAG, "onError " + e.toString());

                        e.printStackTrace();

                        if (dataCallBack != null) {

                            dataCallBack.onDataCallBack(filePaths);
                        }
                    }

                    @Override public void onComplete() {

                        if (dataCallBack != null) {

                            // The callback gets the live map on the thread that completed the
                            // stream. It holds one entry per distinct successfully saved URL.
                            dataCallBack.onDataCallBack(filePaths);
                        }
                    }
                });
    }

    public void download(List<String> strList, final String parentPath,
            DataCallback<HashMap<String, String>> dataCallBack) {

        // The list is read only when the stream is subscribed, which happens immediately inside
        // the private download.
        download(createDownloadObservable(strList), parentPath, dataCallBack);
    }

    private Observable<String> createDownloadObservable(List<String> downloadList) {

        final List<String> mDownloadList = downloadList;

        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override public void subscribe(ObservableEmitter<String> subscriber) {

                // Every element is emitted synchronously on the subscribing thread before
                // completion, with no check for disposal.
                for (int i = 0; i < mDownloadList.size(); i++) {

                    subscriber.onNext(mDownloadList.get(i));
                }

                subscriber.onComplete();
            }
        });
    }

    private Observable<String> createDownloadObservable(String[] downloadList) {

        final String[] mDownloadList = downloadList;

        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override public void subscribe(ObservableEmitter<String> subscriber) {

                // Same as the list version: each element is emitted in order, then the stream
                // completes.
                for (int i = 0; i < mDownloadList.length; i++) {

                    subscriber.onNext(mDownloadList[i]);
                }

                subscriber.onComplete();
            }
        });
    }

    /**
     * 下载多个文件
     */
    public void download(String[] strList, final String parentPath,
            DataCallback<HashMap<String, String>> dataCallBack) {

        download(createDownloadObservable(strList), parentPath, dataCallBack);
    }

    /**
     * 下载文件
     */
    public Observable<KeyValuePair<String, String>> downloadFile(final String parentPath, final String url) {

        // The saved file is named after the last part of the URL, so two URLs with the same file
        // name overwrite each other in parentPath.
        final String fileName = StringUtil.getUrlFileName(url);

        final KeyValuePair<String, String> pair = new KeyValuePair<>();

        // The key is set before the checks below, so even a failed download reports which URL it
        // was for.
        pair.setKey(url);

        if (parentPath == null || url == null) {

            // This path also serves the duplicate-skip case in the private download, where both
            // arguments are null.
            return Observable.just(pair);
        }

        return commonHttpService.downloadFileRx(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<ResponseBody, KeyValuePair<String, String>>() {

                    @Override public KeyValuePair<String, String> apply(ResponseBody responseBody) {

                        if (responseBody == null) {

                            return pair;
                        }

                        File parentFile = new File(parentPath);

                        if (!parentFile.exists()) {

                            parentFile.mkdirs();
                        }

                        // write2File truncates any existing file of that name before writing.
                        boolean result = write2File(responseBody, new File(parentPath, fileName));

                        if (!result) {

                            return pair;
                        }

                        // The path is built by string concatenation, so a parentPath ending in "/"
                        // yields a double slash.
                        pair.setValue(parentPath + "/" + fileName);

                        return pair;
                    }
                });
    }

    public Observable<KeyValuePair<String, Long>> getFileLength(final String url) {

        // -1 is the "unknown length" result returned on every failure path below.
        final KeyValuePair<String, Long> pair = new KeyValuePair<>(url, -1L);

        // A value starting with "/" is treated as a local file path. Its size is read from disk,
        // or stays -1 if the file is missing.
        if (url.startsWith("/")) {

            return Observable.just(url).map(new Function<String, KeyValuePair<String, Long>>() {

                @Override public KeyValuePair<String, Long> apply(String path) throws Exception {

                    File file = new File(path);

                    if (file.exists()) {

                        pair.setValue(file.length());
                    }

                    return pair;
                }
            });
        }

        return commonHttpService.getFileLengthRx(url).map(new Function<retrofit2.Response<Void>, KeyValuePair<String, Long>>() {

            @Override public KeyValuePair<String, Long> apply(retrofit2.Response<Void> responseBodyResponse) {

                // Any status other than 200 leaves the length at -1.
                if (responseBodyResponse == null || responseBodyResponse.code() != 200) {

                    return pair;
                }

                String responseBody = responseBodyResponse.headers().get("Content-Length");

                if (TextUtils.isEmpty(responseBody)) {

                    return pair;
                }

                Logger.debug("contentLength:" + responseBody);

                // A header of "2048" gives 2048. A non-numeric value throws inside map, and that
                // reaches the subscriber as onError.
                long length = Long.parseLong(responseBody);

                pair.setValue(length);

                return pair;
            }
        });
    }

    /**
     * Streams the whole body to the file and returns true only when every byte was copied. Both
     * streams are closed on every path.
     */
    public static boolean write2File(ResponseBody responseBody, File file) {

        if (responseBody == null) {

            Logger.error(TAG, "write2File responseBody is null");

            return false;
        }

        if (file == null) {

            Logger.error(TAG, "write2File file is null");

            return false;
        }

        boolean result = false;

        InputStream inputStream = null;
        OutputStream outputStream = null;
        //fileSize表示文件总大小  fileSizeDownloaded文件当前下载的大小
        long fileSize, fileSizeDownloaded;
        inputStream = responseBody.byteStream();
        fileSize = responseBody.contentLength();
        fileSizeDownloaded = 0;

        try {

            // FileOutputStream without the append flag truncates an existing file, so this never
            // resumes a partial download.
            outputStream = new FileOutputStream(file);

            byte[] fileReader = new byte[1024];
            int read = -1;

            // Copies in 1024-byte chunks until read returns -1 at end of stream. The running total
            // is only logged.
            while ((read = inputStream.read(fileReader)) != -1) {

                outputStream.write(fileReader, 0, read);

                fileSizeDownloaded += read;
            }

            Logger.debug("current length:" + fileSizeDownloaded);

            result = true;

        } catch (FileNotFoundException e) {

            // The partial file is deleted so a failed download leaves nothing under the target
            // name.
            file.delete();
            e.printStackTrace();
            Logger.error("file not found!");
        } catch (IOException e) {

            file.delete();
            e.printStackTrace();
            Logger.error("io exception!");
        } finally {

            // Both streams are closed here whether copying succeeded or not. A failing close is
            // logged and does not change the result.
            if (outputStream != null) {

                try {

                    outputStream.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }

            if (inputStream != null) {

                try {

                    inputStream.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public Observable<String> downloadAsString(String url) {

        // A null or empty URL emits an empty string instead of an error.
        if (TextUtils.isEmpty(url)) {

            return Observable.just("");
        }

        return commonHttpService.downloadFileRx(url)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, String>() {

                    @Override public String apply(ResponseBody body) throws Exception {

                        if (body == null) {

                            return "";
                        }

                        // string() buffers the entire body in memory and decodes it as text, which
                        // suits small responses only.
                        return body.string();
                    }
                });
    }
}
