/*
 * Holds one horizontal recommendation item with its name, picture and target; targetType starts as
 * urlOpen.
 */
package cn.calnovo.karaoke.container.model.net

class EpgHorizontalItem {
    var itemName: String = ""
    var itemTarget: String? = null
    // 默认按 URL 链接打开
    var targetType: String = "urlOpen"
    var itemPic: String? = null
}
