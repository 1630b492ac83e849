/*
 * Runs a singer screen with a category list and a searchable, paged singer list. Category requests
 * live in disposables2 and search requests in the base class's disposables. searchSingers records
 * its keyword, search type and filters on each call, and loadNextPage replays them with a new
 * index, so a first search must run before paging. Singer pages go straight to the view through
 * showSingers rather than being stored here. Keyword searches send tracking heartbeats, including
 * one when nothing comes back.
 */
package cn.calnovo.karaoke.container.mvp.singer

import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.SearchType
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.model.net.BeanSingerCategory
import cn.calnovo.karaoke.container.model.net.BeanSingerList
import cn.calnovo.karaoke.container.mvp.view.BasePresenter
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.track.TrackType
import com.calnovo.sdk.util.StringUtil
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException

class SingerPresenter<V : SingerView> : BasePresenter<V>() {

    /**
     * This field and the four below hold the criteria of the latest searchSingers call; only
     * loadNextPage reads them back.
     */
    private var searchType: SearchType? = null
    private var firstFilter: String? = ""
    private var secondFilter: String? = ""
    private var thirdFilter: String? = ""
    private var keyword: String? = ""

    /**
     * Holds only category requests; loadCategories clears it before adding a new one, so at most
     * one category request from this class stays subscribed.
     */
    private val disposables2 = io.reactivex.disposables.CompositeDisposable()
    var singerCategories: MutableList<BeanSingerCategory.SingerCategoryData> = ArrayList()
        private set

    /**
     * disposables2 is separate from the base set, so it gets its own clear() call here in addition to
     * super.
     */
    override fun detachView() {
        super.detachView()
        disposables2.clear()
    }

    /**
     * An index of 1 or lower is ignored, so the first page comes only from searchSingers or
     * fetchSingers. For example, loadNextPage(3, 20) repeats the last search for page 3 with
     * refresh false.
     */
    fun loadNextPage(index: Int, size: Int) {
        if (index > 1) {
            searchSingers(false, keyword, searchType, firstFilter, secondFilter, thirdFilter, index, size)
        }
    }

    fun loadCategories(refresh: Boolean, firstFilter: String?, secondFilter: String?, thirdFilter: String?) {
        if (!isViewAttached) {
            return
        }
        // Without refresh, newly loaded categories are appended after the old ones.
        if (refresh) {
            singerCategories.clear()
        }
        disposables2.clear()
        try {
            // A failure inside the view is printed so that the category request still goes out.
            view?.showLoading(refresh)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        disposables2.add(ApiService.getInstance2().getSingerCategory(firstFilter, secondFilter, thirdFilter,
            object : ErrorCallback<CacheResult<BeanSingerCategory>>() {
                override fun onSuccess(result: CacheResult<BeanSingerCategory>?) {
                    if (result?.data?.result != null) {
                        singerCategories.addAll(result?.data?.result!!)
                    }
                    // Called even when the result is null.
                    view?.onCategoriesLoaded()
                }

                override fun onError(e: ApiException) {
                    if (!isViewAttached) {
                        return
                    }
                    view?.onCategoriesError(e.code, e.message)
                }
            }))
    }

    /**
     * The criteria are stored before the request so that loadNextPage can reuse them.
     * disposables.clear() is called only on refresh.
     */
    fun searchSingers(refresh: Boolean, keyword: String?, searchType: SearchType?, firstFilter: String?, secondFilter: String?, thirdFilter: String?, index: Int, size: Int) {
        if (!isViewAttached) {
            return
        }

        this.firstFilter = firstFilter
        this.secondFilter = secondFilter
        this.thirdFilter = thirdFilter
        this.keyword = keyword
        this.searchType = searchType

        // The loading indicator is shown before any pending search is cleared.
        view?.showSearchLoading(refresh)
        if (refresh) {
            disposables.clear()
        }
        // a full-name keyword is tracked as a search, anything else as an abbreviation filter
        if (StringUtil.isNotEmpty(keyword)) {
            if (StringUtil.isFullName(keyword)) {
                TrackerUtil.instance.reportHeartbeat(TrackType.actor_search, keyword)
            } else {
                TrackerUtil.instance.reportHeartbeat(TrackType.filter_actor_abbr, keyword)
            }
        }
        // Uses the parameters directly; they match the fields just stored.
        disposables.add(ApiService.getInstance2().getSingerList(firstFilter, secondFilter, thirdFilter,
            keyword, searchType, index, size, object : ErrorCallback<CacheResult<BeanSingerList>>() {
            override fun onSuccess(result: CacheResult<BeanSingerList>?) {
                if (result?.data?.result != null) {
                    // Only this page is handed over; the presenter keeps no copy, so any joining
                    // of pages happens in the view.
                    view?.showSingers(result?.data?.result)
                    view?.updateSingerCount(result?.data?.result!!.size, result?.data?.totalCount!!)
                    // An empty page for a non-empty keyword is reported as a no-data search, the
                    // same as the null case in the else branch.
                    if (result?.data?.result?.isEmpty() == true && StringUtil.isNotEmpty(keyword)) {
                        TrackerUtil.instance.reportHeartbeat(TrackType.actor_nodata_search, keyword)
                    }
                } else {
                    if (StringUtil.isNotEmpty(keyword)) {
                        TrackerUtil.instance.reportHeartbeat(TrackType.actor_nodata_search, keyword)
                    }
                }
                // Fires on every successful response, whether or not singers came back.
                view?.onSearchComplete()
            }

            override fun onError(e: ApiException) {
                if (!isViewAttached) {
                    return
                }
                view?.onSearchError(e.code, e.message)
            }
        }))
    }

    fun fetchSingers(refresh: Boolean, firstFilter: String?, secondFilter: String?, thirdFilter: String?, index: Int, size: Int) {
        // A null keyword and search type are stored as well, so a later loadNextPage repeats this
        // listing by filters alone.
        searchSingers(refresh, null, null, firstFilter, secondFilter, thirdFilter, index, size)
    }
}
