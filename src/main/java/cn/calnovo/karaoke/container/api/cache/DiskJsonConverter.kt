/*
 * Stores cached HTTP responses on disk as encrypted JSON, through the cache library's
 * IDiskConverter interface. writer serialises data with fastjson, encrypts it with CipherUtil
 * under CalnovoEncrypt's cache key and writes the bytes. load reverses those steps and parses the
 * result into the requested type. Both methods close their stream in finally.
 */
package cn.calnovo.karaoke.container.api.cache

import com.alibaba.fastjson.JSON
import com.google.gson.JsonIOException
import com.calnovo.ndk.CalnovoEncrypt
import com.calnovo.sdk.util.CipherUtil
import com.calnovo.sdk.util.IoUtil
import com.zhouyou.http.cache.converter.IDiskConverter
import com.zhouyou.http.utils.Utils
import com.pelmezo.android.stb.util.log.Logger
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Type

class DiskJsonConverter : IDiskConverter {

    /**
     * Any failure while reading, decrypting or parsing is logged and returns null rather than
     * throwing.
     */
    override fun <T> load(source: InputStream, type: Type): T? {
        try {
            val cacheSource = IoUtil.readText(source)
            val decryptCacheSource = CipherUtil.decrypt(
                cacheSource,
                CalnovoEncrypt.getCacheKey()
            )
            return JSON.parseObject(decryptCacheSource, type)
        } catch (e: JsonIOException) {
            Logger.error(e.toString())
        } catch (e: Exception) {
            Logger.error(e.toString())
        } finally {
            Utils.close(source)
        }
        return null
    }

    override fun writer(sink: OutputStream, data: Any): Boolean {
        var isSuccess = false
        try {
            var cacheJson: String? = JSON.toJSONString(data)
            cacheJson = CipherUtil.encrypt(
                cacheJson,
                CalnovoEncrypt.getCacheKey()
            )
            // If encryption returns null, an empty entry is written and the method still reports
            // success.
            val writeCache = cacheJson ?: ""
            // Kotlin's toByteArray encodes as UTF-8 by default.
            val writeBuff = writeCache.toByteArray()
            sink.write(writeBuff, 0, writeBuff.size)
            sink.flush()
            isSuccess = true
        } catch (e: Exception) {
            Logger.error(e.toString())
        } finally {
            Utils.close(sink)
        }
        // This is true only when both write and flush completed without an exception.
        return isSuccess
    }
}
