/*
 * Search recommendation entry made of tag text and its icon, both nullable.
 */
package cn.calnovo.karaoke.container.model.bean

data class SearchRecommendItem(
    var tag:String? = null,
    var tagIcon:String? = null,
)
