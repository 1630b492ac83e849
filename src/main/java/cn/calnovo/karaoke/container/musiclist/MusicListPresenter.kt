/*
 * Fetches one page of a group's songs and binds them to a FocusListView through MusicListAdapter.
 * At construction the presenter attaches itself as its own SearchListView, so load results come
 * back to its own callbacks. A successful load rebuilds the adapter, the click handler and the
 * touch-mode selector in onSearchComplete. Call setItemClickListener if needed, then
 * loadWithParams; with a null list view the fetch still runs but nothing is bound.
 */
package cn.calnovo.karaoke.container.musiclist

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewTreeObserver
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.MusicListAdapter
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.mvp.view.SearchListView
import cn.calnovo.karaoke.container.mvp.view.BasePresenter
import com.calnovo.epg.model.EpgMusicListStyle
import com.calnovo.epg.view.recyclerview.FocusListView
import com.zhouyou.http.exception.ApiException
import io.reactivex.observers.DisposableObserver

class MusicListPresenter(private val context: Context?, private val mParams: EpgMusicListStyle.EpgMusicListParams): BasePresenter<SearchListView>(),
    SearchListView {
    private var listView: FocusListView? = null
    private var itemClickListener: OnItemClickListener? = null
    private var adapter: MusicListAdapter? = null
    /**
     * Kept so the next load can remove it before adding a new one, which leaves a single listener
     * on the view tree observer.
     */
    private var touchModeListener: ViewTreeObserver.OnTouchModeChangeListener? = null
    /**
     * Replaced wholesale on each successful response; the adapter and the click handler both index
     * this same list.
     */
    private val musicInfos = mutableListOf<BeanMusicList.MusicInfo>()


    /**
     * 获取分组下的歌曲列表，数量超出 1~50 时按 50 条获取
     */
    private fun loadMusicList(count: Int, ns: String, type: String, groupType: String?, id: String) {
        val page = 1
        // Example: a count of 0 or 80 requests 50 items, and a count of 20 requests 20; the page
        // is always the first.
        val pageCount = if (count <= 0 || count > 50) 50 else count
        // The prefetch is issued with the same arguments before the subscribed request.
        ApiService.instance.prefetchGroupMusicList(ns, type, groupType, id, page, pageCount)
       disposables.add(
           ApiService.instance.getGroupMusicList(ns, type, groupType, id, page, pageCount)
               .subscribeWith(object : DisposableObserver<BeanMusicList>() {
                   override fun onNext(beanMusicList: BeanMusicList) {
                       if (!isViewAttached) {
                           return
                       }
                       if (beanMusicList.result != null) {
                           view!!.showSearchLoading(true)
                           musicInfos.clear()
                           musicInfos.addAll(beanMusicList.result!!)
                           onSearchComplete()
                       } else {
                           // A null result is turned into an ApiException and sent to this
                           // observer's own onError.
                           onError(ApiException.handleException(NullPointerException("data is empty")))
                       }
                   }

                   override fun onError(e: Throwable) {
                       if (!isViewAttached) {
                           return
                       }
                       // The error code is always 0 here.
                       view!!.onSearchError(0, e.message)
                   }

                   override fun onComplete() {

                   }
               })
       )
    }


    override fun onSearchComplete() {
        listView?.setOnItemClickListener { _, view, position, _ ->
            if (itemClickListener != null) {
                // position indexes musicInfos, the same list that backs the adapter.
                itemClickListener!!.onItemClick(musicInfos[position], position, view)
            }
        }
        adapter = MusicListAdapter(musicInfos, mParams, context)

        touchModeListener?.let { listView?.viewTreeObserver?.removeOnTouchModeChangeListener(it) }
        val touchListener = ViewTreeObserver.OnTouchModeChangeListener { isInTouchMode ->
            if (isInTouchMode) {
                // Entering touch mode clears the adapter's focus state and draws the drawable
                // selector over the items; leaving it makes the selector transparent and draws it
                // beneath.
                adapter!!.refreshFocusState(false)
                listView?.setSelector(R.drawable.renew_bg_video)
                listView?.isDrawSelectorOnTop = true
            } else {
                listView?.selector = ColorDrawable(Color.TRANSPARENT)
                listView?.isDrawSelectorOnTop = false
            }
        }
        listView?.viewTreeObserver?.addOnTouchModeChangeListener(touchListener)
        touchModeListener = touchListener
        listView?.adapter = adapter
    }

    /**
     * 设置列表 item 的点击事件
     *
     * @param clickListener 接口实现类
     */
    fun setItemClickListener(clickListener: OnItemClickListener?) {
        this.itemClickListener = clickListener
    }

    init {
        // Makes view refer to this presenter, so view!! in loadMusicList resolves to it.
        attachView(this)
    }

    /**
     * Receives the errors that loadMusicList reports, since this presenter is its own view.
     */
    override fun onSearchError(code: Int, message: String?) {

    }

    override fun showSearchLoading(isSearch: Boolean) {

    }

    interface OnItemClickListener {
        fun onItemClick(musicInfo: BeanMusicList.MusicInfo?, position: Int, v: View?)
    }

    fun loadWithParams(listView: FocusListView?, count: Int, ns: String, type: String, groupType: String?, id: String) {
        this.listView = listView
        loadMusicList(count, ns, type, groupType, id)
    }
}
