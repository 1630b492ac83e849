/*
 * Caches the app configuration in memory, loading it lazily from JSON under Preference.APP_CONFIG
 * and saving to both places on set.
 */
package cn.calnovo.karaoke.container.util

import android.text.TextUtils

import cn.calnovo.karaoke.container.dbflow.Preference
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import cn.calnovo.karaoke.container.model.net.BeanConfig

class ConfigUtil{
    companion object {
        val instance by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
            ConfigUtil()
        }
        fun getLazyInstance() = instance
    }
    
    private var cachedConfig:BeanConfig? = null

    /** What getConfig() loads, for Kotlin callers that read it as a property. */
    val config: BeanConfig?
        @JvmName("config") get() = getConfig()

    /**
     * May return null: with nothing stored no default is cached, so each call reads the preference
     * again until a value exists.
     */
    fun getConfig():BeanConfig?{
        if(cachedConfig==null){
            val configJson=  PreferenceUtil.instance.getPreferenceValue(Preference.APP_CONFIG,"")
            if(!TextUtils.isEmpty(configJson)){
                cachedConfig = com.alibaba.fastjson.JSON.parseObject(configJson,BeanConfig::class.java)
            }
           
        }
        return cachedConfig
    }
    fun setConfig(configBean: BeanConfig){
        // The cache is updated before persisting, so getConfig returns the new value at once.
        cachedConfig = configBean
        PreferenceUtil.instance.putPreference(Preference.APP_CONFIG,com.alibaba.fastjson.JSON.toJSONString(configBean))
    }


}
