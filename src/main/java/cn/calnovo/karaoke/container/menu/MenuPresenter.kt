/*
 * Loads menu items through ApiService, keeps them in menuItems and hands them to the attached
 * MenuView. Results accumulate across calls. The list is emptied when the caller asks for a
 * refresh or when the response is marked as the first page. Each callback checks isViewAttached
 * first, because a response can arrive after the view has gone.
 */
package cn.calnovo.karaoke.container.menu

import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.model.net.BeanMenu
import cn.calnovo.karaoke.container.mvp.view.BasePresenter
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException

class MenuPresenter<V : MenuView> : BasePresenter<V>() {
    /**
     * The same list instance is passed to showMenuItems, so the view sees later appends and
     * clears.
     */
    val menuItems = mutableListOf<BeanMenu.MenuItemBean>()

    /**
     * 获取菜单列表
     * @param refresh true 时清空已有数据
     * @param ns 命名空间
     * @param type 节点类型
     * @param id 栏目 id
     */
    fun loadMenu(refresh: Boolean, ns: String?, type: String?, id: String?) {
        // Same request, with an empty group type.
        loadMenuPage(refresh, ns, type, "", id)
    }

    /**
     * 获取某分类下的菜单
     * @param refresh true 时清空已有数据
     * @param ns 命名空间
     * @param type 节点类型
     * @param groupType 分类类型
     * @param id 分类 id
     */
    fun loadMenuPage(refresh: Boolean, ns: String?, type: String?, groupType: String?, id: String?) {
        if (!isViewAttached) {
            return
        }
        if (refresh) {
            menuItems.clear()
        }

        view?.setRefreshing(refresh)
        // Earlier subscriptions are cleared before the new request is added.
        disposables.clear()
        disposables.add(
                ApiService.instance.getMenu(ns, type, groupType, id,
                        object : ErrorCallback<CacheResult<BeanMenu>>() {
                            override fun onSuccess(result: CacheResult<BeanMenu>?) {
                                if (!isViewAttached) {
                                    return
                                }
                                // Example: with refresh false, a firstPage of true replaces the
                                // list, while false or null appends to it.
                                if (result?.data?.firstPage == true) {
                                    menuItems.clear()
                                }
                                result?.data?.result?.let { menuItems.addAll(it) }
                                view?.showMenuItems(menuItems)
                                view?.hideLoading()
                            }

                            override fun onError(e: ApiException) {
                                // super.onError runs before the attachment check, so the base
                                // handling happens even without a view.
                                super.onError(e)
                                if (!isViewAttached) {
                                    return
                                }
                                view?.showError(e.code, e.message)
                            }
                        }))
    }
}
