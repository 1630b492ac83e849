/*
 * Caches the boot configuration in memory, loading it on first read from the JSON stored under
 * Preference.BOOT_CONFIG, and writes both cache and preference on each non-null set.
 */
package cn.calnovo.karaoke.container.util

import cn.calnovo.karaoke.container.dbflow.Preference
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import cn.calnovo.karaoke.container.model.net.BeanBootConfig
import cn.calnovo.karaoke.container.model.net.BeanForbidden

import com.calnovo.sdk.util.StringUtil

class BootConfigUtil {
    private val forbiddenModel = BeanForbidden("0010","超清","0")
    private var cachedBootConfig:BeanBootConfig? = null

    /** What getBootConfig() loads, for Kotlin callers that read it as a property. */
    val bootConfig: BeanBootConfig
        @JvmName("bootConfig") get() = getBootConfig()

    /**
     * Never returns null: when nothing is stored or parsing yields null, a default BeanBootConfig
     * is cached, so later calls no longer read the preference.
     */
    fun getBootConfig():BeanBootConfig{
        if(cachedBootConfig==null){
            val config = PreferenceUtil.instance.getPreferenceValue(Preference.BOOT_CONFIG,"")
            if(StringUtil.isNotEmpty(config)){
                cachedBootConfig = com.alibaba.fastjson.JSON.parseObject(config,BeanBootConfig::class.java)
            }
        }
        if(cachedBootConfig==null) cachedBootConfig = BeanBootConfig()
        return cachedBootConfig!!
    }
    companion object {
        val instance by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
            BootConfigUtil()
        }
        fun getLazyInstance() = instance
    }

    /**
     * Reads only the cache, so it stays false until getBootConfig or setBootConfig has filled it;
     * the check relies on BeanForbidden equality with the fixed model.
     */
    fun isForbidden():Boolean{
        if(cachedBootConfig?.modelFunctions != null){
            return cachedBootConfig!!.modelFunctions.contains(forbiddenModel)
        }
        return false
    }

    fun setBootConfig(config: BeanBootConfig?){
        if(config!=null){
            cachedBootConfig = config
            PreferenceUtil.instance.putPreference(Preference.BOOT_CONFIG,com.alibaba.fastjson.JSON.toJSONString(config))
        }

    }
}
