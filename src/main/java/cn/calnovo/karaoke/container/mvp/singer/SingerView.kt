/*
 * The callbacks SingerPresenter makes on its screen: category results, the loading flag, singer
 * pages and counts, plus the search callbacks.
 */
package cn.calnovo.karaoke.container.mvp.singer

import cn.calnovo.karaoke.container.model.net.BeanSingerList
import cn.calnovo.karaoke.container.mvp.view.SearchListView

interface SingerView : SearchListView {
    fun onCategoriesLoaded()
    fun onCategoriesError(code: Int, message: String?)
    fun showLoading(show: Boolean)
    fun showSingers(singers: List<BeanSingerList.SingerBean>?)
    fun updateSingerCount(size: Int, total: Int)
}
