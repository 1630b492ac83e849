/*
 * Uploads a local file to an OSS bucket under an object key with the client OssManager builds,
 * passing the server-callback maps and progress through, and reports a cancelled request as
 * onCancelled rather than a failure; when OssManager gives no client, it reports a ClientException
 * failure at once, before the request's callbacks are set.
 */
package com.oss.upload.util;

import android.app.Activity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.Map;

import lib.cloud.oss.client.OssManager;

/**
 * Stand-in for the app's OSS upload helper, over the Aliyun OSS SDK (served): uploads a file to a
 * bucket under an object key with the client OssManager builds, reporting progress, success,
 * failure and cancellation. Without credentials from the server the upload fails at once.
 */
public class OssUploadUtil {
    private static final OssUploadUtil INSTANCE = new OssUploadUtil();

    public static OssUploadUtil getInstance() {
        return INSTANCE;
    }

    public String getBucket() {
        return OssManager.getInstance().getBucketName();
    }

    public void asyncUpload(Activity activity, String bucket, String objectKey, String path, Map<String, String> callbackParam,
                            Map<String, String> callbackVars, final UploadCallback callback) {
        PutObjectRequest request = new PutObjectRequest(bucket, objectKey, path);
        OSS client = OssManager.getInstance().client(activity);
        if (client == null) {
            callback.onFailure(request, new ClientException("no OSS credentials"), null);
            return;
        }
        request.setCallbackParam(callbackParam);
        request.setCallbackVars(callbackVars);
        request.setProgressCallback(callback::onProgress);
        client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                callback.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null && Boolean.TRUE.equals(clientException.isCanceledException())) {
                    callback.onCancelled(request);
                } else {
                    callback.onFailure(request, clientException, serviceException);
                }
            }
        });
    }

    public interface UploadCallback {
        void onSuccess(PutObjectRequest request, PutObjectResult result);

        void onProgress(PutObjectRequest request, long currentSize, long totalSize);

        void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);

        void onCancelled(PutObjectRequest request);
    }
}
