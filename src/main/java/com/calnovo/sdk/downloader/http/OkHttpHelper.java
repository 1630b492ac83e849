/*
 * Holds one OkHttpClient behind a lazily created singleton and turns a URL, a header map and a
 * payload into OkHttp Requests: GET, DELETE, and POST or PUT with a JSON, form, multipart or
 * raw-byte body. Every builder runs the header map through buildHeaders, and the multipart
 * builders label each file part with guessMimeType. newCall and executeCall then run a built
 * request synchronously on the shared client, returning null instead of throwing. The PUT builders
 * mirror the POST ones and differ only in the HTTP method.
 */
package com.calnovo.sdk.downloader.http;

import com.alibaba.fastjson.JSONObject;
import com.calnovo.sdk.util.StringUtil;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpHelper {

    private static volatile OkHttpHelper instance;
    private OkHttpClient client;

    private OkHttpHelper() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect and read time out after 30 seconds, and writes after 60 seconds.
        builder.connectTimeout(30 * 1000, TimeUnit.MILLISECONDS);
        builder.readTimeout(30 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);

        client = builder.build();
    }

    /**
     * Each entry with a non-empty key and a non-null value becomes one header whose value is
     * String.valueOf of the object, so {"X-Id": 7, "A": null} yields only "X-Id: 7"; a null map
     * yields no headers. OkHttp's Headers.Builder throws on characters it does not allow in names
     * or values, and that exception reaches the caller.
     */
    private Headers buildHeaders(Map<String, Object> map) {
        Headers.Builder headerBuilder = new Headers.Builder();
        if (map != null) {
            for (String key: map.keySet()) {
                if (!StringUtil.isEmpty(key) && map.get(key) != null) {
                    headerBuilder.add(key, String.valueOf(map.get(key)));
                }
            }
        }
        return headerBuilder.build();
    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the second null check inside the lock stops two threads that both saw null from
     * each creating a client.
     */
    public static OkHttpHelper getInstance() {
        if (instance == null) {
            synchronized (OkHttpHelper.class) {
                if (instance == null) {
                    instance = new OkHttpHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Looks up the content type from the file name's extension in the JDK's built-in table and
     * falls back to application/octet-stream when the extension is unknown or absent.
     */
    private String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    public Request buildDeleteRequest(String url, Map<String, Object> headers) {
        return new Request.Builder().url(url).headers(buildHeaders(headers)).delete().build();
    }

    public Request buildGetRequest(String url, Map<String, Object> headers) {
        return new Request.Builder().url(url).headers(buildHeaders(headers)).get().build();
    }

    /**
     * Empty keys and values that getString turns into null are left out; every other value is sent
     * as its string form, in keySet order. An empty JSONObject gives an empty form body.
     */
    public Request buildPostFormRequest(String url, Map<String, Object> headers, JSONObject jsonObject) {
        RequestBody requestBody;
        FormBody.Builder builder = new FormBody.Builder();
        Set<String> keySet = jsonObject.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (StringUtil.isEmpty(key) || jsonObject.getString(key) == null) {
                continue;
            }
            builder.add(key, jsonObject.getString(key));
        }

        requestBody = builder.build();
        return new Request.Builder().url(url).headers(buildHeaders(headers)).post(requestBody).build();
    }

    /**
     * Each key becomes form-data parts according to its value: an existing File becomes one file
     * part named after the file, a File[] or a List whose first element is a File becomes one part
     * per existing non-null file under the same key, and anything else is sent as its string form
     * unless that is null.
     */
    public Request buildPostMultipartRequest(String url, Map<String, Object> headers, JSONObject jsonObject) {
        MultipartBody requestBody;
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        Set<String> keySet = jsonObject.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (StringUtil.isEmpty(key)) {
                continue;
            }
            Object object = jsonObject.get(key);
            if (object instanceof File) {
                File file = (File) jsonObject.get(key);
                if (!file.exists()) {
                    continue;
                }
                RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file);
                builder.addFormDataPart(key, file.getName(), fileBody);
            } else if (object instanceof File[]) {
                File[] files = (File[]) jsonObject.get(key);
                for (File file: files) {
                    if (file == null || !file.exists()) {
                        continue;
                    }
                    RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file);
                    builder.addFormDataPart(key, file.getName(), fileBody);
                }
            } else if (object instanceof List) {
                List<File> fileList = (List<File>) jsonObject.get(key);
                // A List is judged by its first element only: an empty list, or one such as ["a",
                // "b"] whose first element is not a File, adds no part at all and is not sent as
                // text either.
                if (fileList.size() == 0) {
                    continue;
                }
                if (fileList.get(0) instanceof File) {
                    for (File file: fileList) {
                        if (file == null || !file.exists()) {
                            continue;
                        }
                        RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file);
                        builder.addFormDataPart(key, file.getName(), fileBody);
                    }
                }
            } else {
                String value = jsonObject.getString(key);
                if (value == null) {
                    continue;
                }
                builder.addFormDataPart(key, value);
            }
        }

        // If no key produced a part, MultipartBody.Builder.build throws IllegalStateException,
        // because a multipart body needs at least one part.
        requestBody = builder.build();
        return new Request.Builder().url(url).headers(buildHeaders(headers)).post(requestBody).build();
    }

    public Request buildPostJsonRequest(String url, Map<String, Object> headers, String data) {
        // The string is sent as given with a JSON content type and is not checked for valid JSON;
        // the UTF-8 charset in the media type decides how it is encoded to bytes.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        return new Request.Builder().url(url).headers(buildHeaders(headers)).post(requestBody).build();
    }

    public Request buildPostBytesRequest(String url, Map<String, Object> headers, byte[] bytebuffer) {
        // The bytes are sent unchanged; a zero-length array, which execute passes for a null
        // payload, gives an empty body with this content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream; charset=utf-8"), bytebuffer);
        return new Request.Builder().url(url).headers(buildHeaders(headers)).post(requestBody).build();
    }

    /**
     * Same key and value filtering as buildPostFormRequest, sent with PUT.
     */
    public Request buildPutFormRequest(String url, Map<String, Object> headers, JSONObject jsonObject) {
        RequestBody requestBody;
        FormBody.Builder builder = new FormBody.Builder();
        Set<String> keySet = jsonObject.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (StringUtil.isEmpty(key) || jsonObject.getString(key) == null) {
                continue;
            }
            builder.add(key, jsonObject.getString(key));
        }

        requestBody = builder.build();
        return new Request.Builder().url(url).headers(buildHeaders(headers)).put(requestBody).build();
    }

    /**
     * Same part rules as buildPostMultipartRequest, including the failure when no part is added,
     * sent with PUT.
     */
    public Request buildPutMultipartRequest(String url, Map<String, Object> headers, JSONObject jsonObject) {
        MultipartBody requestBody;
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        Set<String> keySet = jsonObject.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (StringUtil.isEmpty(key)) {
                continue;
            }
            Object object = jsonObject.get(key);
            if (object instanceof File) {
                File file = (File) jsonObject.get(key);
                if (!file.exists()) {
                    continue;
                }
                RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file);
                builder.addFormDataPart(key, file.getName(), fileBody);
            } else if (object instanceof File[]) {
                File[] files = (File[]) jsonObject.get(key);
                for (File file: files) {
                    if (file == null || !file.exists()) {
                        continue;
                    }
                    RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file);
                    builder.addFormDataPart(key, file.getName(), fileBody);
                }
            } else if (object instanceof List) {
                List<File> fileList = (List<File>) jsonObject.get(key);
                if (fileList.size() == 0) {
                    continue;
                }
                if (fileList.get(0) instanceof File) {
                    for (File file: fileList) {
                        if (file == null || !file.exists()) {
                            continue;
                        }
                        RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file);
                        builder.addFormDataPart(key, file.getName(), fileBody);
                    }
                }
            } else {
                String value = jsonObject.getString(key);
                if (value == null) {
                    continue;
                }
                builder.addFormDataPart(key, value);
            }
        }

        requestBody = builder.build();
        return new Request.Builder().url(url).headers(buildHeaders(headers)).put(requestBody).build();
    }

    public Request buildPutJsonRequest(String url, Map<String, Object> headers, String data) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        return new Request.Builder().url(url).headers(buildHeaders(headers)).put(requestBody).build();
    }

    public Request buildPutBytesRequest(String url, Map<String, Object> headers, byte[] bytebuffer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream; charset=utf-8"), bytebuffer);
        return new Request.Builder().url(url).headers(buildHeaders(headers)).put(requestBody).build();
    }

    /**
     * Creating a call sends nothing yet; any exception here is swallowed and becomes null.
     */
    public Call newCall(Request request) {
        try {
            return client.newCall(request);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Blocks the calling thread until a response arrives or a timeout or I/O error occurs. Any
     * exception, including one from a null call or from a call that was already executed, is
     * swallowed and returned as null, so callers cannot tell the causes apart.
     */
    public Response executeCall(Call call) {
        try {
            return call.execute();
        } catch (Exception e) {
            return null;
        }
    }
}
