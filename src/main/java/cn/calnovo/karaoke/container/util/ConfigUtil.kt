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
    
    private var config:BeanConfig? = null

    /**
     * Returns null when nothing is stored. A null result is not cached, so preferences are read
     * again on the next call.
     */
    fun getConfig():BeanConfig?{
        if(config==null){
            val configJson=  PreferenceUtil.instance.getPreferenceValue(Preference.APP_CONFIG,"")
            if(!TextUtils.isEmpty(configJson)){
                config = com.alibaba.fastjson.JSON.parseObject(configJson,BeanConfig::class.java)
            }
           
        }
        return config
    }
    /**
     * Updates the cache and persists the same object as JSON, so later loads see it.
     */
    fun setConfig(configBean: BeanConfig){
        config = configBean
        PreferenceUtil.instance.putPreference(Preference.APP_CONFIG,com.alibaba.fastjson.JSON.toJSONString(configBean))
    }


}
