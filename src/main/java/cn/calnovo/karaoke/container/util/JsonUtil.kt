/*
 * Turns any object into JSON text through fastjson's JSON.toJSONString.
 */
package cn.calnovo.karaoke.container.util

import com.alibaba.fastjson.JSON

object JsonUtil {
    @JvmStatic
    fun toJson(obj: Any?): String = JSON.toJSONString(obj)
}
