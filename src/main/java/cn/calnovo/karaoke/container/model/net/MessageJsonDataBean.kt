/*
 * Holds one page of MessageBean results plus the paging fields that place that page within the
 * full list.
 */
package cn.calnovo.karaoke.container.model.net

class MessageJsonDataBean
{
    var currentPage = 0

    var endIndex = 0

    var firstPage = false

    var lastPage = false

    var nextPage = 0

    var pageCount = 0

    var pageSize = 0

    var previousPage = 0

    var startIndex = 0

    var totalCount = 0

    var unit: String? = null
    var result: List<MessageBean>? = null
}
