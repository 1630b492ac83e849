/*
 * Open base adding a selection flag and source to subclasses.
 */
package cn.calnovo.karaoke.container.model.net

/**
 * 选择item
 */
open class BeanItemChoose {
    var selected = false
    var source: String? = null
}
