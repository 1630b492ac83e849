/*
 * The callbacks the category presenters make on their view: loading flags, completion and error
 * signals, and counts.
 */
package cn.calnovo.karaoke.container.mvp.view

interface CategoryView  {
    fun showLoading(show: Boolean)
    /**
     * 下拉刷新动画
     */
    fun showRefreshing(show: Boolean)
    fun onDataLoaded()
    fun onLoadMoreDone()
    fun onLoadMoreError(code: Int, message: String?)
    fun onDataError(code: Int, message: String?)
    fun updateTotalCount(size: Int, total: Int)
}
