package cn.calnovo.karaoke.container.util

import android.content.Context
import android.content.res.Configuration
import cn.calnovo.karaoke.container.model.bean.LocalePref
import java.util.Locale

/**
 * 语言：the app follows the system language; screens wrap their context in it and requests name it
 * by its LocalePref key.
 */
class LanguageUtils {

    fun getCurrentLanguage(): Locale = Locale.getDefault()

    /** Chinese by region (TW, HK, else mainland), English, Spanish; any other language reads as mainland Chinese. */
    fun getLocalePref(): LocalePref {
        val locale = getCurrentLanguage()
        return when (locale.language) {
            "zh" -> when (locale.country) {
                "TW" -> LocalePref.ZH_TW
                "HK" -> LocalePref.ZH_HK
                else -> LocalePref.ZH_CN
            }
            "en" -> LocalePref.EN
            "es" -> LocalePref.ES
            else -> LocalePref.ZH_CN
        }
    }

    fun attachLanguage(context: Context?, locale: Locale): Context? {
        if (context == null) return null
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    companion object {
        val instance: LanguageUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LanguageUtils() }
    }
}
