/*
 * Response wrapper whose nullable result list holds the search recommendation items.
 */
package cn.calnovo.karaoke.container.model.bean

data class SearchRecommendRsp(
    var result:ArrayList<SearchRecommendItem>? = null
)
