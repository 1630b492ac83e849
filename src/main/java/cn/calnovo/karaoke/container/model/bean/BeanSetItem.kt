/*
 * Settings entry holding title and icon resource ids and an enabled flag.
 */
package cn.calnovo.karaoke.container.model.bean

class BeanSetItem{
    var titleRes = 0
    var iconRes = 0
    var enable = true
}
