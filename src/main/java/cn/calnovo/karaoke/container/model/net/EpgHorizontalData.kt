/*
 * Wraps a nullable list of horizontal recommendation items.
 */
package cn.calnovo.karaoke.container.model.net

// 一些横向推荐的数据
class EpgHorizontalData {
    var result: List<EpgHorizontalItem>? = null
}
