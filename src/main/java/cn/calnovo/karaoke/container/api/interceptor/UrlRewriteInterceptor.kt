/*
 * Sends any request whose URL contains app-pad to ApiUrls.authUrl by replacing the prefix baseUrl
 * + cloud-aaa/app-pad/ with authUrl + app-pad/, so baseUrl + cloud-aaa/app-pad/x becomes authUrl +
 * app-pad/x. A URL without that exact prefix is passed on unchanged.
 */
package cn.calnovo.karaoke.container.api.interceptor

import cn.calnovo.karaoke.container.api.ApiUrls
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class UrlRewriteInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val host = request.url().url().toString()
        when {
            // app-pad 接口改走另一个地址
            host.contains("app-pad") -> {
                request = request.newBuilder()
                    .url(host.replace("${ApiUrls.baseUrl}cloud-aaa/app-pad/", "${ApiUrls.authUrl}app-pad/"))
                    .build()
            }
        }
        return chain.proceed(request)
    }
}
