/*
 * Holds one control-bar entry's icon, name and layout type, linked to neighbouring entries.
 */
package cn.calnovo.karaoke.container.model.bean

class BeanControlBarItem {

    /*item的图标*/
    var viewIcon = 0
    /*item的名字 id*/
    var viewNameId = 0
    /*item的名字*/
    var viewName = ""
    /*item布局类型*/
    var viewType = 1
    var left: BeanControlBarItem? = null
    var right: BeanControlBarItem? = null
}
