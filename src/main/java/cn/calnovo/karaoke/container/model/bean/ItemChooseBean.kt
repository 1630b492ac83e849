/*
 * Open base giving subclasses a selected flag and optional source string.
 */
package cn.calnovo.karaoke.container.model.bean

open class ItemChooseBean {
    /*是否选中*/
    var selected = false
    /*附带数据*/
    var source: String? = null
}
