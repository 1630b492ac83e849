/*
 * Holds the top-level EPG tabs and the background images and colours; only tabs is a MutableList,
 * so holders can change it in place.
 */
package cn.calnovo.karaoke.container.model.net

import com.calnovo.epg.model.BackColorStyle
import com.calnovo.epg.model.EpgPage

class EpgFrame {
    var tabNavs // 第一层的Tab导航
            : List<EpgPage>? = null
    var tabs // 第一层的Tab显示
            : MutableList<EpgPage>? = null

    // 背景图片
    var bgImgGroup: List<String>? = null
    var bgColorGroup // 背景颜色组
            : List<BackColorStyle>? = null

}
