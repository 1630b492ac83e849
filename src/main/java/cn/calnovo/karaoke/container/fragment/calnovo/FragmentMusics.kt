/*
 * Shows one music list whose ns, type, id and title come from the fragment arguments. initView
 * reads these arguments, picks a 3-column grid in portrait or a horizontal list in landscape, and
 * reports the channel and a heartbeat to the tracker. initData, loadNextPage and the login event
 * all call the presenter's requestMusic with the same ids, `currentPage` and `pageSize`. Only
 * loadNextPage passes false as the first argument. showPic loads the background picture with
 * Glide.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.FragmentMusicsBinding
import cn.calnovo.karaoke.container.fragment.base.BaseFragmentMusics
import cn.calnovo.karaoke.container.model.event.EventUserInfo
import cn.calnovo.karaoke.container.model.net.BeanOttPic
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.view.decoration.MusicCardItemDecoration
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.karaoke.container.view.progress.ProgressView
import cn.calnovo.track.TrackType
import com.bumptech.glide.Glide
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// 音乐列表
class FragmentMusics : BaseFragmentMusics<FragmentMusicsBinding>() {

    /**
     * These fields are filled from the arguments in initView and are read by every requestMusic
     * call.
     */
    private var messageNs = ""
    private var messageType = ""
    private var messageId = ""

    override fun loadNextPage() {
        musicPresenter.requestMusic(
            false,
            messageNs,
            messageType,
            null,
            messageId,
            currentPage,
            pageSize
        )
    }

    override fun isLoadMoreEnabled(): Boolean {
        // Load more only in landscape.
        return !isPortrait()
    }

    override fun initView() {
        super.initView()
        // With no arguments bundle the chain yields null, and toString turns it into the text
        // "null".
        this.messageNs = arguments?.getString("MESSAGE_NS", "").toString()
        this.messageType = arguments?.getString("MESSAGE_TYPE", "").toString()
        this.messageId = arguments?.getString("MESSAGE_ID", "").toString()
        val messageTitle = arguments?.getString("TITLE", "").toString()
        mViewBinding.titleBar.titleView.text = messageTitle

        // Portrait uses a 3-column grid; landscape uses a single horizontal row, which is also the
        // only orientation where load more is enabled.
        mViewBinding.musicContainer.layoutManager = if (isPortrait())
            GridLayoutManager(getHostContext(), 3)
        else
            LinearLayoutManager(getHostContext(), RecyclerView.HORIZONTAL, false)

        val gap = AutoSizeUtils.mm2px(getHostContext(),20f)
        mViewBinding.musicContainer.addItemDecoration(MusicCardItemDecoration(gap, gap))

        mViewBinding.musicContainer.adapter = musicAdapter
        // When pageParams exists, the four argument values are added to it and its JSON is set as
        // the tracker channel; the heartbeat below is reported either way.
        if(pageParams != null){
            pageParams!!.put("ns", messageNs)
            pageParams!!.put("type", messageType)
            pageParams!!.put("id", messageId)
            pageParams!!.put("title", messageTitle)
            TrackerUtil.instance.setChannel(pageParams!!.toJSONString())
        }
        TrackerUtil.instance.reportHeartbeat(TrackType.filter_media_type, messageTitle, messageId)
    }

    override fun showPic(ottPicBean: BeanOttPic?) {
        // Passes the bean's background, or null when the bean is null, straight to Glide for the
        // background image.
        Glide.with(this)
            .load(ottPicBean?.background)
            .into(mViewBinding.backgroundImage)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        musicPresenter.requestMusic(
            true,
            messageNs,
            messageType,
            null,
            messageId,
            currentPage,
            pageSize
        )
    }

    override fun showCount(count: Int) {
        super.showCount(count)
        // Any count above zero fills the sub_num_title format; zero or less leaves the subtitle
        // empty.
        mViewBinding.titleBar.subTitleView.text = if (count > 0){
            String.format(getString(R.string.sub_num_title), count)
        } else { // 空状态
            ""
        }
    }

    override fun dataFinish() {
        // An empty list shows NO_DATA when the network is available and NO_NET otherwise; a
        // non-empty list hides the fill layer.
        if (musicAdapter.isEmpty()) {
            mViewBinding.emptyFill.visibility = View.VISIBLE
            if (AppNetUtil.instance.isAvailable()){
                mViewBinding.emptyFill.showLayer(LayerType.NO_DATA, null)
            } else {
                mViewBinding.emptyFill.showLayer(LayerType.NO_NET, null)
            }
        } else {
            mViewBinding.emptyFill.hide()
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMusicsBinding {
        return FragmentMusicsBinding.inflate(inflater, container, false)
    }

    override fun getColumnCount(): Int {
        return 5
    }

    override fun getProgressView(): ProgressView {
        return mViewBinding.progressView
    }

    override fun getRecyclerView(): RecyclerView {
        return mViewBinding.musicContainer
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventLoginSuccess(it: EventUserInfo){
        // After login, paging restarts at page 1 with the search loading shown, and the first page
        // is requested again with the same ids.
        currentPage = 1
        showSearchLoading(true)
        musicPresenter.requestMusic(
            true,
            messageNs,
            messageType,
            null,
            messageId,
            currentPage,
            pageSize
        )
    }

}
