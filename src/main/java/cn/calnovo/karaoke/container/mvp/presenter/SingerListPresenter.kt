/*
 * Loads singer categories, and a paged singer list for three filters, in the same shape as the
 * music presenter. Categories go through loadDisposables and singer pages through
 * pagingDisposables. Pages accumulate in singers. A refresh empties the list and cancels pending
 * page requests, while a later page leaves earlier page requests running. Callers supply index and
 * size, so they must track which page comes next.
 */
package cn.calnovo.karaoke.container.mvp.presenter

import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.model.net.BeanSingerCategory
import cn.calnovo.karaoke.container.model.net.BeanSingerList
import cn.calnovo.karaoke.container.mvp.view.CategoryView
import cn.calnovo.karaoke.container.mvp.view.RequestPresenter
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException

class SingerListPresenter<V : CategoryView> : RequestPresenter<V>() {
    var singerCategories: MutableList<BeanSingerCategory.SingerCategoryData> = ArrayList()
        private set
    var singers: MutableList<BeanSingerList.SingerBean> = ArrayList()
        private set

    /**
     * The attachment check comes before the clear here, so with no view attached the categories
     * keep their contents.
     */
    fun loadSingerCategories(refresh: Boolean, firstFilter: String?, secondFilter: String?, thirdFilter: String?) {
        if (!isViewAttached) {
            return
        }
        if (refresh) {
            singerCategories.clear()
        }
        // clear() runs on every category load, whereas loadSingers calls it only on refresh.
        loadDisposables.clear()
        try {
            view?.showLoading(refresh)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        loadDisposables.add(ApiService.getInstance2().getSingerCategory(firstFilter, secondFilter, thirdFilter,
                object : ErrorCallback<CacheResult<BeanSingerCategory>>() {
                    override fun onSuccess(result: CacheResult<BeanSingerCategory>?) {
                        if (result?.data?.result != null) {

                            singerCategories.addAll(result?.data?.result!!)
                        }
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

    /**
     * index and size pass straight to the request unchanged; this presenter does not count pages
     * itself.
     */
    fun loadSingers(refresh: Boolean, firstFilter: String?, secondFilter: String?, thirdFilter: String?, index: Int, size: Int) {
        if (!isViewAttached) {
            return
        }
        if (refresh) {
            singers.clear()
            // Dropping pending pages on refresh keeps a stale page from being appended to the list
            // just emptied.
            pagingDisposables.clear()
        }
        view?.showRefreshing(refresh)
        pagingDisposables.add(ApiService.getInstance2().getSingerList(firstFilter, secondFilter, thirdFilter,
                "",null, index, size, object : ErrorCallback<CacheResult<BeanSingerList>>() {
            override fun onSuccess(result: CacheResult<BeanSingerList>?) {
                if (result?.data?.result != null) {
                    singers.addAll(result?.data?.result!!)
                    // For example, a second page of 20 with totalCount 57 reports (20, 57).
                    view?.updateTotalCount(result?.data?.result!!.size, result?.data?.totalCount!!)
                }
                // Runs for a null result too, ending the view's load-more state.
                view?.onLoadMoreDone()
            }

            override fun onError(e: ApiException) {
                if (!isViewAttached) {
                    return
                }
                view?.onLoadMoreError(e.code, e.message)
            }
        }))
    }

}
