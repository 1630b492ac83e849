// Stand-in for RxEasyHttp's PostRequest, written for this project: a POST with the parameters as a form
// body, or, when there are files, as a multipart body whose file parts report their upload progress.
package com.zhouyou.http.request;

import com.zhouyou.http.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class PostRequest extends BaseRequest<PostRequest> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Observable<ResponseBody> generateRequest() {
        if (params.fileParamsMap.isEmpty()) return apiManager.post(url, params.urlParamsMap);
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
            parts.add(MultipartBody.Part.createFormData(param.getKey(), param.getValue()));
        }
        for (Map.Entry<String, List<HttpParams.FileWrapper<?>>> files : params.fileParamsMap.entrySet()) {
            for (HttpParams.FileWrapper<?> file : files.getValue()) {
                parts.add(MultipartBody.Part.createFormData(files.getKey(), file.fileName, progressBody(file)));
            }
        }
        return apiManager.uploadFiles(url, parts);
    }

    private static RequestBody progressBody(final HttpParams.FileWrapper<?> file) {
        // Only File wrappers can be sent here, since the file is cast to File; RxEasyHttp's
        // multipart upload also takes InputStream and byte[] wrappers.
        final RequestBody body = RequestBody.create(file.contentType, (File) file.file);
        if (file.responseCallBack == null) return body;
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        file.responseCallBack.onResponseProgress(written, total, written == total);
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
    }
}
