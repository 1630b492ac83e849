/*
 * Holds one page of albums with its paging counters; result is null unless a list is set.
 */
package cn.calnovo.karaoke.container.model.bean

data class AlbumListRsp(
    var result: MutableList<AlbumEntity>? = null,
    var currentPage: Int = 0,
    var pageSize: Int = 0,
    var pageCount: Int = 0,
    var totalCount: Int = 0,
    var firstPage: Boolean = false,
    var lastPage: Boolean = false
) {
}
