// Stand-in for RxEasyHttp's HttpParams, written for this project: a request's parameters and files.
package com.zhouyou.http.model;

import com.zhouyou.http.body.ProgressResponseCallBack;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

public class HttpParams {
    public LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public LinkedHashMap<String, List<FileWrapper<?>>> fileParamsMap = new LinkedHashMap<>();

    public void put(HttpParams params) {
        if (params == null) return;
        urlParamsMap.putAll(params.urlParamsMap);
        fileParamsMap.putAll(params.fileParamsMap);
    }

    public void put(Map<String, String> params) {
        if (params == null) return;
        for (Map.Entry<String, String> entry : params.entrySet()) put(entry.getKey(), entry.getValue());
    }

    /** A null key or value is not sent. */
    public void put(String key, String value) {
        if (key != null && value != null) urlParamsMap.put(key, value);
    }

    public void remove(String key) {
        urlParamsMap.remove(key);
        fileParamsMap.remove(key);
    }

    public void clear() {
        urlParamsMap.clear();
        fileParamsMap.clear();
    }

    /** A file to upload as a multipart part, with the callback told of its progress. */
    public static class FileWrapper<T> {
        public T file;
        public String fileName;
        public MediaType contentType;
        public ProgressResponseCallBack responseCallBack;

        public FileWrapper(T file, String fileName, MediaType contentType, ProgressResponseCallBack responseCallBack) {
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
            this.responseCallBack = responseCallBack;
        }
    }
}
