/*
 * Holds one page of singer categories. The paging counters place the page within the full set, and
 * result carries the entries, each with its ids, position, size, images and an optional target.
 */
package cn.calnovo.karaoke.container.model.net

import java.util.ArrayList

class BeanSingerCategory {
    var currentPage = 0
    var endIndex = 0
    var firstPage = false
    var lastPage = false
    var nextPage = 0      // 下一页页码
    var pageCount = 0    // 页数
    var pageSize = 0     // 页大小
    var previousPage = 0  //上一页页码
    var startIndex = 0
    var totalCount = 0   // 总大小
    var unit: String? = null
    /**
     * This starts as an empty list, so callers can iterate it without a null check when nothing is
     * filled in.
     */
    var result: List<SingerCategoryData> =  ArrayList()

    class SingerCategoryData {
        // 歌星查询方式
        var search = 0

        var rankId: String? = null
        var bcolor: String? = null

        var id: String = ""
        var ns: String = ""
        var type: String = ""

        var x = 0
        var y = 0

        var width = 0
        var high = 0


        var imgurl: String? = null
        var name: String? = null
        var leikeName: String? = null

        var currentType: String? = null

        var group: String? = null

        var ottPic: String? = null
        var wxPic: String? = null
        var seq = 0

        var target: TargetBean? = null

        class TargetBean {
            var display: String? = null
        }

    }
}
