/*
 * Signs and reshapes requests whose URL contains ApiUrls.baseUrl and passes all others through
 * untouched. A POST form body is flattened into a url-encoded string, and each key and value also
 * goes to a RequestParams built from the URL. JSON Accept and Content-Type headers come next, then
 * one header per entry from buildSignedParams, and upload bodies may finally be gzip-wrapped.
 */
package cn.calnovo.karaoke.container.api.interceptor

import android.text.TextUtils
import cn.calnovo.karaoke.container.api.ApiUrls
import cn.calnovo.karaoke.container.api.RequestParams
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calnovo.sdk.util.StringUtil
import com.orhanobut.logger.Logger
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.GzipSink
import okio.Okio
import java.io.IOException
import java.net.URLEncoder

class RequestInterceptor : Interceptor {
    private fun wrapGzip(body: RequestBody): RequestBody {
        return GzipRequestBody(body)
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val requestParams = RequestParams(request.url().toString())
        val host = request.url().toString()
        if (host.contains(ApiUrls.baseUrl)) {
            //request build
            Logger.e("url:" + request.url())

            if ("POST" == request.method()) {
                val body = request.body()
                // Only form bodies are rebuilt; a POST with any other body type keeps its body but
                // is still given the headers below.
                if (body is FormBody) {
                    val contentType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8")
                    val buffer = StringBuilder()
                    val formBody = request.body() as FormBody?
                    var size = 0
                    if (formBody != null) {
                        size = formBody.size()
                    }
                    if (size > 0) {
                        for (i in 0 until size) {
                            val key = formBody!!.name(i)
                            val value = formBody.value(i)
                            // A non-empty PARAMS field is read as a JSON object, and each entry
                            // becomes its own field. For example, PARAMS={"a":"1"} plus b=2 gives
                            // the body a=1&b=2&, and a/1 and b/2 are passed to putJsonParam.
                            if (StringUtil.isNotEmpty(key)&&(key == "PARAMS")&&StringUtil.isNotEmpty(value)) {
                                val json: JSONObject? = JSON.parseObject(value)
                                for (entry in json!!.entries) {
                                    val k = entry.key as String
                                    val v = entry.value as String
                                    requestParams.putJsonParam(k, v)
                                    buffer.append(k).append("=")
                                        .append(URLEncoder.encode(v, "utf-8"))
                                        .append("&")
                                }
                            } else {
                                buffer.append(key).append("=").append(URLEncoder.encode(value, "utf-8")).append("&")
                                requestParams.putJsonParam(key, value)
                            }
                        }
                    }
                    val requestBody = RequestBody.create(contentType, buffer.toString())
                    request = request.newBuilder()
                        .post(requestBody)
                        .build()
                }
            }


            val builder = request.newBuilder()
            builder.addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
            // Gzip applies only to paths containing music/upload whose body reports a positive
            // length and a content subtype of json. A form body rewritten above is
            // x-www-form-urlencoded, so it never qualifies.
            var useGzip = false
            if (request.body() != null) {
                val url = request.url().url().path
                if (url.contains("music/upload") && request.body()!!.contentLength()>0) {
                    useGzip = "json" == request.body()!!.contentType()!!.subtype()
                    if (useGzip) {
                        builder.addHeader("Content-Encoding", "gzip")
                    }
                }
            }

            // buildSignedParams is called only after the form loop has passed every field to
            // putJsonParam.
            val signedParams = requestParams.buildSignedParams()

            for (key in signedParams.keys) {
                val value = signedParams[key]
                if (!TextUtils.isEmpty(key) && value != null) {
                    builder.addHeader(key, value.toString())
                }
            }

            // The method is kept and only the body changes; Content-Encoding was already added to
            // this builder when useGzip is true.
            request = if (useGzip)
                builder.method(request.method(), wrapGzip(request.body()!!)).build()
            else
                builder.build()
        }

        //response
        val response = chain.proceed(request)
        return response
    }

    private class GzipRequestBody(private val body: RequestBody) : RequestBody() {
        override fun contentType(): MediaType? {
            return body.contentType()
        }

        /**
         * Returning -1 marks the length as unknown, so OkHttp sends the compressed body with
         * chunked transfer encoding instead of a Content-Length.
         */
        override fun contentLength(): Long {
            return -1 // We don't know the compressed length in advance!
        }

        @Throws(IOException::class)
        override fun writeTo(sink: BufferedSink) {
            // Closing the gzip stream flushes the remaining compressed bytes and writes the gzip
            // trailer; without it the payload would end early.
            val gzipSink = Okio.buffer(GzipSink(sink))
            body.writeTo(gzipSink)
            gzipSink.close()
        }
    }
}
