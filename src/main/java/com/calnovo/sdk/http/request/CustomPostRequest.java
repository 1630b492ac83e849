package com.calnovo.sdk.http.request;

import com.zhouyou.http.body.ProgressResponseCallBack;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

/**
 * A POST that can carry files: with files added, the request goes out as a multipart body.
 */
public class CustomPostRequest extends PostRequest {

    public CustomPostRequest(String url) {
        super(url);
    }

    /**
     * All files go under the one key, each reporting its upload progress to callBack.
     */
    public CustomPostRequest addFileParams(String key, List<File> files, ProgressResponseCallBack callBack) {
        List<HttpParams.FileWrapper<?>> wrappers = new ArrayList<>();
        for (File file : files) {
            wrappers.add(new HttpParams.FileWrapper<>(file, file.getName(), MediaType.parse("application/octet-stream"), callBack));
        }
        params.fileParamsMap.put(key, wrappers);
        return this;
    }
}
