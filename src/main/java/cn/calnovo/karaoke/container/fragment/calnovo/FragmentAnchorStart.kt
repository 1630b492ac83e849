/*
 * Shows the current user's favourite music list in a recycler view and reloads it when a follow
 * event arrives. onLazyInit binds the adapter to the shared items list and starts the first
 * request. loadMusicList fetches one page off the main thread, then on the main thread replaces or
 * extends items, advances page and picks the empty or no-network layer. A FollowEvent resets page
 * to 1, so the next response rebuilds the list from scratch.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.calnovo.karaoke.container.adapter.AdapterAnchorStarList
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.databinding.FragmentMusicStartListBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.bean.FollowEvent
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.model.net.BeanMusicList.MusicInfo
import cn.calnovo.karaoke.container.observer.FinishingObserver
import cn.calnovo.karaoke.container.util.UserInfoUtil
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.byteam.superadapter.OnItemClickListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentAnchorStart : FragmentBase<FragmentMusicStartListBinding>() {

    /**
     * Assigned in onLazyInit before the first request; onNext calls notifyDataSetChanged on it
     * after changing items.
     */
    lateinit var adapter: AdapterAnchorStarList

    /**
     * One list instance is handed to the adapter and mutated by loadMusicList, and
     * openSingerDetail indexes it by click position.
     */
    val items by lazy {
        arrayListOf<MusicInfo>()
    }

    private var page = 1


    @SuppressLint("CheckResult")
    private fun loadMusicList(items: ArrayList<MusicInfo>, listAdapter: AdapterAnchorStarList) {

        // The progress indicator is shown only for page 1, which covers the initial load and every
        // reload after a follow event.
        if (page <= 1) {
            showProgress()
        }

        // Captured so the response is handled as the page it asked for, even if page is reset
        // while the call is in flight.
        val requestPage = page

        // Asks for up to 100 entries of this page for the user's uuid (null when there is no
        // user), with type "2"; work runs on IO and results arrive on the main thread so views can
        // be touched.
        ApiService.getInstance2()
                .getFavoriteMusicList(UserInfoUtil.instance.getUser()?.uuid, requestPage, 100, "2")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : FinishingObserver<BeanMusicList>() {
                    @SuppressLint("NotifyDataSetChanged")
                    override fun onNext(musicList: BeanMusicList) {
                        super.onNext(musicList)

                        if (requestPage == 1){
                            items.clear()
                        }

                        // A null or empty result adds nothing, so an empty first page leaves items
                        // empty and shows the no-data layer below.
                        if (musicList?.result?.isNotEmpty() == true) {
                            items.addAll(musicList.result!!)
                        }

                        // Page advances only after a successful response, from the page this
                        // request asked for, so every page-1 response replaces the list.
                        page = requestPage + 1

                        adapter.notifyDataSetChanged()

                        // 判断List数据空空时，加载异常页面
                        if (items.isEmpty()) {
                            mViewBinding.emptyFill.showLayer(
                                LayerType.NO_DATA,
                                null
                            )
                        } else {
                            mViewBinding.emptyFill.hide()
                        }

                    }

                    // A failure only shows the no-network layer; items and page keep their
                    // previous values.
                    override fun onError(e: Throwable) {
                        super.onError(e)

                        mViewBinding.emptyFill.showLayer(
                            LayerType.NO_NET,
                            null
                        )

                    }
                })
    }

    override fun initView() {}

    override fun onLazyInit(savedInstanceState: Bundle?) {
        super.onLazyInit(savedInstanceState)

        mViewBinding.contentLayout.setPadding(0, 0, 0, 0)

        mViewBinding.listView.setPadding(0, 0, 0, 0)

        mViewBinding.listView.layoutManager = LinearLayoutManager(requireContext())

        adapter = AdapterAnchorStarList(context, items)
        mViewBinding.listView.adapter = adapter
        adapter.setOnItemClickListener(
            OnItemClickListener { view: View?, viewType: Int, position: Int ->
                openSingerDetail(
                    view, viewType, position
                )
            })
        loadMusicList(items, adapter)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): FragmentMusicStartListBinding {
        return FragmentMusicStartListBinding.inflate(inflater, viewGroup, false)
    }

    override fun isHostVisibleOnResume(): Boolean {
        return false
    }

    fun openSingerDetail(
        itemView: View?,
        viewType: Int,
        position: Int,
        isMyself: Boolean = true
    ) {

        // position comes from the adapter showing this same list, so it picks the tapped entry,
        // whose actorNo becomes the detail's MESSAGE_ID.
        val model = items[position]
        val bundle = Bundle()
        bundle.putString("MESSAGE_NS", "actors")
        bundle.putString("MESSAGE_TYPE", "album")
        bundle.putString("MESSAGE_ID", model.actorNo)
        openActivityWithBundle(FragmentMusicSingerDetail::class.java, bundle)

    }

    override fun needsEventBus(): Boolean {
        return true
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, so the reload runs there after the posting
     * call returns, refetching from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun follow(it: FollowEvent) {
        page = 1
        loadMusicList(items, adapter)
    }
}
