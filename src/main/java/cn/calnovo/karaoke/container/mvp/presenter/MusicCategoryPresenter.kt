/*
 * Loads music category menus, and the music items for a chosen combination of three filters,
 * through ApiService. Results are kept in two lists that the view reads after it is notified. Menu
 * requests go into loadDisposables and item requests into pagingDisposables, both from
 * RequestPresenter. Each load clears its own set first, so only the latest request of each kind
 * stays subscribed. attachView must run first, because both loads return early while no view is
 * attached.
 */
package cn.calnovo.karaoke.container.mvp.presenter

import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.model.net.BeanMusicCategory
import cn.calnovo.karaoke.container.model.net.BeanMusicCategoryItem
import cn.calnovo.karaoke.container.mvp.view.CategoryView
import cn.calnovo.karaoke.container.mvp.view.RequestPresenter
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException

class MusicCategoryPresenter<V : CategoryView> : RequestPresenter<V>() {
    /**
     * Filled only by loadMusicCategories, and it grows across calls unless refresh empties it
     * first; the reference is read-only outside, but the list itself is mutable.
     */
    var menus: MutableList<BeanMusicCategory.MusicCategoryMenu> = ArrayList()
        private set
    var items: MutableList<BeanMusicCategoryItem.MusicCategoryItem> = ArrayList()
        private set

    /**
     * pagingDisposables.clear() runs even when reset is false, unlike loadSingers. Items are appended
     * unless reset clears them first.
     */
    fun loadMusicItems(reset: Boolean, firstFilter: String?, secondFilter: String?, thirdFilter: String?) {
        if (!isViewAttached) {
            return
        }
        if (reset) {
            items.clear()
        }
        pagingDisposables.clear()
        // Passes reset, so the pull-to-refresh animation is shown only for a load that starts
        // over.
        view?.showRefreshing(reset)
        pagingDisposables.add(ApiService.getInstance2().getMusicCategoryItem(
                firstFilter, secondFilter, thirdFilter, object : ErrorCallback<CacheResult<BeanMusicCategoryItem>>() {
            override fun onSuccess(result: CacheResult<BeanMusicCategoryItem>?) {
                // When the result is null, items stays unchanged but onLoadMoreDone below still
                // fires, so the view leaves its loading state either way.
                if (result?.data?.result != null) {
                    items.addAll(result?.data?.result!!)
                    // Reports this page's size against the server's totalCount, for example 20 of
                    // 135.
                    view?.updateTotalCount(result?.data?.result!!.size, result?.data?.totalCount!!)
                }
                view?.onLoadMoreDone()
            }

            override fun onError(e: ApiException) {
                // After detachView the view is null, so an error arriving late is dropped here.
                if (!isViewAttached) {
                    return
                }
                view?.onLoadMoreError(e.code, e.message)
            }
        }))
    }

    /**
     * menus is cleared before the attachment check, so a refresh empties it even when no view is
     * attached and no request is sent.
     */
    fun loadMusicCategories(refresh: Boolean, firstFilter: String?, secondFilter: String?, thirdFilter: String?) {
        if (refresh) {
            menus.clear()
        }
        if (!isViewAttached) {
            return
        }
        loadDisposables.clear()
        // An exception from the view is printed rather than thrown, so the request below is still
        // sent.
        try {
            view?.showLoading(refresh)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        loadDisposables.add(ApiService.getInstance2().getMusicCategory(firstFilter, secondFilter, thirdFilter,
                object : ErrorCallback<CacheResult<BeanMusicCategory>>() {
                    override fun onSuccess(result: CacheResult<BeanMusicCategory>?) {
                        if (result?.data?.result != null) {
                            menus.addAll(result?.data?.result!!)
                        }
                        // Fires even when the result was null and nothing was added.
                        view?.onDataLoaded()
                    }

                    override fun onError(e: ApiException) {
                        if (!isViewAttached) {
                            return
                        }
                        view?.onDataError(e.code, e.message)
                    }
                }))
    }

}
