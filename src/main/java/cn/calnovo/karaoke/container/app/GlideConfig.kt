/*
 * Configures Glide for the app. Every request defaults to disk strategy ALL, and ImageDiskCache is
 * handed an internal-cache disk cache factory. URL fetches go through a dedicated OkHttpClient,
 * and manifest module scanning is turned off.
 */
package cn.calnovo.karaoke.container.app

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.calnovo.sdk.util.cache.ImageDiskCache
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

@GlideModule
class GlideConfig : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        ImageDiskCache.getInstance().setFactory(InternalCacheDiskCacheFactory(context))
        //配置请求model应用Glide
        builder.setDefaultRequestOptions(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Images load through their own OkHttpClient with 30-second timeouts, so EasyHttp's
        // interceptors and signed headers are not applied.
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)


        val client: OkHttpClient = builder.build()
        // replace swaps Glide's default GlideUrl-to-InputStream loader, so every URL image fetch
        // uses this client, which also retries on connection failure.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client))
    }

    /**
     * With manifest parsing off, Glide loads no GlideModule declared through AndroidManifest
     * metadata.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
