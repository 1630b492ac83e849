package cn.calnovo.karaoke.container.model.bean

import com.calnovo.epg.model.target.TargetUrlOpen

/**
 * Scheme解析类
 */
data class SchemeData(
    var title:String? = null,
    var pageCode:String? = null,
) : TargetUrlOpen()
