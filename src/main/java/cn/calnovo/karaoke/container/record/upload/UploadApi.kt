/*
 * UploadApi builds two HTTP requests with RequestTaskWrapper and enqueues them on the shared
 * HttpManager instance. Each call returns an RxJava Disposable, which the caller can dispose to
 * stop the request. Results arrive as strings through the SimpleCallBack that is passed in.
 */
package cn.calnovo.karaoke.container.record.upload

import app.http.HttpManager
import com.calnovo.sdk.http.model.RequestTaskWrapper
import com.calnovo.sdk.http.request.CustomPostRequest
import com.zhouyou.http.body.ProgressResponseCallBack
import com.zhouyou.http.callback.SimpleCallBack
import io.reactivex.disposables.Disposable
import java.io.File

object UploadApi {

    /**
     * 上传音乐
     */
    fun uploadMusic(
        serialNo: String?,
        files: List<File>,
        callBack: SimpleCallBack<String>,
        progressResponseCallBack: ProgressResponseCallBack
    ): Disposable {
        val request = RequestTaskWrapper("upload/music")
        // The base request is cast to CustomPostRequest; if it is another type, this throws
        // ClassCastException.
        val baseRequest = request.getBaseRequest() as CustomPostRequest
        // serialNo is nullable and is passed to params unchanged.
        baseRequest.params("serialNo", serialNo)
        // Every file is sent under the same "file" parameter name, and the progress callback
        // reports progress for the upload.
        baseRequest.addFileParams("file", files, progressResponseCallBack)
        return request.enqueue(HttpManager.getInstance(), callBack)
    }

    fun requestOssToken(
        objectKey: String,
        serialNo: String,
        callback: SimpleCallBack<String>
    ): Disposable {
        val objectKeyTask = RequestTaskWrapper("ossToken/ossUpload")
        // The object key and serial number are sent as plain string parameters of the token
        // request.
        val params: MutableMap<String, String> =
            HashMap<String, String>()
        params["key"] = objectKey
        params["serialNo"] = serialNo
        objectKeyTask.params(params)
        return objectKeyTask.enqueue(HttpManager.getInstance(), callback)
    }
}
