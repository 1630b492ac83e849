/*
 * Shows a song list that is either a preset list chosen by namespace, type and id, or the search
 * results for a keyword. initView reads these values from the arguments and connects the
 * RecyclerView to musicAdapter. initData then requests the preset list only when no keyword was
 * passed in. Later keywords arrive through onData, which resets paging and searches through
 * loadNextPage, and a login event reloads page 1 of whichever source is active. dataFinish chooses
 * between showing the list and an empty layer that tells "no data" apart from "no network".
 */
package cn.calnovo.karaoke.container.fragment.vertical

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.api.SearchType
import cn.calnovo.karaoke.container.databinding.FragmentSongSearchBinding
import cn.calnovo.karaoke.container.fragment.base.BaseFragmentMusics
import cn.calnovo.karaoke.container.model.event.EventUserInfo
import cn.calnovo.karaoke.container.model.net.BeanOttPic
import cn.calnovo.karaoke.container.search.DataListener
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.view.decoration.MusicListItemDecoration
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.karaoke.container.view.progress.ProgressView
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentSongSearch : BaseFragmentMusics<FragmentSongSearchBinding>(), DataListener {
    /**
     * These are defaults for the preset list; initView replaces them from the arguments whenever a
     * Bundle is present.
     */
    private var namespace: String = "rank"
    private var type: String = "playbill"
    private var id: String = "48"
    private var keyword: String = ""
    /**
     * This value is read from the addAlbum argument and assigned to musicAdapter.keyword in
     * initView.
     */
    private var albumToAdd: String = ""
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Without a search keyword, show the configured playlist instead
        if (TextUtils.isEmpty(keyword)){
            musicPresenter.queryMusic(
                    true,
                    namespace,
                    type,
                    id,
                    currentPage,
                    pageSize
            )
        }

    }

    /**
     * When the adapter is empty, the layer shows NO_DATA if the network is available and NO_NET if
     * it is not; when any item is present, the layer is hidden.
     */
    override fun dataFinish() {
        if (musicAdapter.isEmpty()) {
            mViewBinding.emptyFill.visibility = View.VISIBLE
            if (AppNetUtil.instance.isAvailable()) {
                mViewBinding.emptyFill.showLayer(LayerType.NO_DATA, null)
            } else {
                mViewBinding.emptyFill.showLayer(LayerType.NO_NET, null)
            }
        } else {
            mViewBinding.emptyFill.hide()
        }
    }

    @SuppressLint("SuspiciousIndentation")
    override fun onData(keyword: String) {
        // The page is reset on every call, even when the keyword is unchanged or the fragment is
        // not attached.
        currentPage = 1
        if (this.isAdded){
            // A repeated keyword triggers no request, so receiving "abc" twice searches only once;
            // an empty keyword after a non-empty one goes to loadNextPage, which only runs
            // dataFinish.
            if (!TextUtils.equals(this.keyword, keyword)) {
                this.keyword = keyword
                loadNextPage()
            }
        }
    }

    override fun getRecyclerView(): RecyclerView {
        return mViewBinding.musicContainer
    }

    override fun getProgressView(): ProgressView {
        return mViewBinding.progressView
    }

    /**
     * After login page 1 reloads: the search results while a keyword is set, otherwise the
     * namespace, type and id list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventLoginSuccess(it: EventUserInfo) {
        currentPage = 1
        showSearchLoading(true)
        if (TextUtils.isEmpty(keyword)) musicPresenter.queryMusic(true, namespace, type, id, currentPage, pageSize)
        else musicPresenter.search(true, SearchType.ACTOR_AND_MEDIA_WRITE, keyword, null, currentPage, pageSize)
    }

    /**
     * With no keyword, nothing is fetched and dataFinish updates the empty layer; otherwise the
     * current page of the search is requested, passing false where eventLoginSuccess passes true.
     */
    override fun loadNextPage() {
        if (TextUtils.isEmpty(keyword)) {
            dataFinish()
        } else {
            musicPresenter.search(
                false,
                SearchType.ACTOR_AND_MEDIA_WRITE,
                keyword,
                null,
                currentPage,
                pageSize
            )
        }
    }

    override fun initView() {
        super.initView()
        if (arguments != null) {
            namespace = arguments?.getString("MESSAGE_NS", "rank").toString()
            type = arguments?.getString("MESSAGE_TYPE", "playbill").toString()
            id = arguments?.getString("MESSAGE_ID", "48").toString()
            albumToAdd = arguments?.getString("addAlbum", "") ?: ""
            keyword = arguments?.getString("keyword", "") ?: ""
        }
        // Items get a vertical linear layout and a decoration spaced by 20mm, converted to pixels
        // for this screen.
        mViewBinding.musicContainer.layoutManager = LinearLayoutManager(hostActivity)
        val px = AutoSizeUtils.mm2px(hostActivity, 20f)
        mViewBinding.musicContainer.addItemDecoration(MusicListItemDecoration(0, px))
        mViewBinding.musicContainer.adapter = musicAdapter
        musicAdapter.keyword = albumToAdd
    }

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentSongSearchBinding {
        return FragmentSongSearchBinding.inflate(inflater, viewGroup, false)
    }

    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun showPic(ottPicBean: BeanOttPic?) {
    }
}
