/*
 * Search progress, completion and error callbacks invoked by SingerPresenter.
 */
package cn.calnovo.karaoke.container.mvp.view

interface SearchListView {
    fun showSearchLoading(show: Boolean)
    fun onSearchComplete()
    fun onSearchError(code:Int, message: String?)
}
