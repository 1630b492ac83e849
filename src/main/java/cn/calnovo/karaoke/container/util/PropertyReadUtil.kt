/*
 * Reads one value by key from the config.properties asset bundled with the app, through one lazily
 * created shared instance; any failure is logged and yields an empty string.
 */
package cn.calnovo.karaoke.container.util

import android.content.Context
import java.io.IOException
import java.io.InputStream
import java.util.Properties

class PropertyReadUtil {
        fun readConfig(context: Context, sign: String?): String {
            var value = ""
            try {
                val input = context.assets.open("config.properties")
                // use closes the asset stream even when reading throws.
                value = input.use { readProperty(it, sign) }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return value
        }

        fun readProperty(inputStream: InputStream?, key: String?): String {
            var value = ""
            val pro = Properties()
            try {
                pro.load(inputStream)
                // Any exception here, including one from a key that is absent, is caught and
                // leaves value empty.
                value = pro.getProperty(key)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return value
        }

        companion object {
            /**
             * SYNCHRONIZED builds the instance only once, even if several threads read it first at
             * the same time.
             */
            val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
                PropertyReadUtil()
            }
        }
    }
