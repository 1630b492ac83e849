/*
 * Mutable holder for one page of RecorderNetBean results and its paging counters and flags, with
 * every field defaulting to zero, false or null.
 */
package cn.calnovo.karaoke.container.model.bean

class RecorderNetJsondataBean {
    var currentPage = 0
    var pageCount = 0
    var pageSize = 0
    var startIndex = 0
    var endIndex = 0
    var firstPage = false
    var unit: String? = null
    var nextPage = 0
    var previousPage = 0
    var lastPage = false
    var totalCount = 0
    var result: List<RecorderNetBean>? = null
    var nextPageData: RecorderNetBean? = null
}
