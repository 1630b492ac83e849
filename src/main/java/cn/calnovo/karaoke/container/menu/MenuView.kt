/*
 * Callbacks that MenuPresenter drives while loading: the refresh indicator, the item list, hiding
 * the loading state, and the error code with its message.
 */
package cn.calnovo.karaoke.container.menu

import cn.calnovo.karaoke.container.model.net.BeanMenu
import cn.calnovo.karaoke.container.mvp.view.SearchListView

interface MenuView : SearchListView {
    fun setRefreshing(isRefreshing:Boolean)
    fun showMenuItems(items: MutableList<BeanMenu.MenuItemBean>?)
    fun hideLoading()
    fun showError(code: Int, message:String?)
}
