/*
 * Shows the play history as a list, using the same construction flags and layout handling as the
 * ordered-songs screen. initData sets the title and asks the presenter for the history. Each
 * EventPlayHistoryUpdate reloads the adapter from PlayHistoryManager, updates the count subtitle
 * and toggles the empty layer. Deleting a song runs the base deletion and also removes its
 * play-history row from the local database through DbUtil.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.FragmentMusicHistoryBinding
import cn.calnovo.karaoke.container.fragment.base.BaseFragmentMusics
import cn.calnovo.karaoke.container.model.event.EventPlayHistoryUpdate
import cn.calnovo.karaoke.container.model.net.BeanOttPic
import cn.calnovo.karaoke.container.player.core.PlayHistoryManager
import cn.calnovo.karaoke.container.search.MessageListener
import cn.calnovo.karaoke.container.util.DbUtil
import cn.calnovo.karaoke.container.view.decoration.MusicListItemDecoration
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.karaoke.container.view.progress.ProgressView
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @description: 历史
 */
class FragmentMusicHistory(
    private val fuseFlag: Boolean? = false,
    private val parentSubTitleCallback: MessageListener? = null,
    private val resetPlayerSize: Boolean = true,
    private val fullScreen: Boolean = false,
    private val showBack: Boolean = true
) :
    BaseFragmentMusics<FragmentMusicHistoryBinding>() {

    /**
     * True only when initView sees fullScreen under a FragmentMediaSimulation parent; it makes
     * getScreenMode return 1.
     */
    private var inSimulation: Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        mViewBinding.titleBar.tvTitle.text = getString(R.string.title_mine_histroy)
        musicPresenter.queryPlayHistory(true)
    }

    /**
     * resetPlayerSize false leaves the player size untouched by this fragment.
     */
    override fun resizePlayer() {
        if (resetPlayerSize) {
            super.resizePlayer()
        }
    }

    override fun dataFinish() {
        // Decides the empty layer from the adapter alone, so it has to follow any setData call.
        if (musicAdapter.isEmpty()) {
            mViewBinding.emptyFill.visibility = View.VISIBLE
            mViewBinding.emptyFill.showLayer(LayerType.NO_DATA, null)
        } else {
            mViewBinding.emptyFill.hide()
        }
    }

    /**
     * Base deletion runs first, then the history row keyed by the same serialNo is removed, so
     * both stores drop the song.
     */
    override fun deleteLocalMusic(serialNo: String) {
        super.deleteLocalMusic(serialNo)
        DbUtil.getInstanceLazy().deletePlayHistory(serialNo)
    }

    override fun getAdapterType(): Int {
        return 3
    }

    override fun getRecyclerView(): RecyclerView = mViewBinding.musicContainer

    /**
     * False only when embedded and showBack is false.
     */
    override fun isBackEnabled(): Boolean = !isEmbedded() || showBack

    override fun loadNextPage() {

    }

    /**
     * Holds the last text pushed by showCount, empty when the count is zero or below.
     */
    var subTitle: String = ""
        private set

    override fun showCount(total: Int) {
        super.showCount(total)
        // For example, a total of 12 fills sub_num_title with 12, and 0 gives an empty subtitle.
        subTitle = if (total > 0) {
            String.format(getString(R.string.sub_num_title), total)
        } else {
            ""
        }
        mViewBinding.titleBar.tvSubTitle.text = subTitle
        // The parent callback hears the subtitle only while this fragment is visible.
        if (isVisible) {
            parentSubTitleCallback?.onMessage(subTitle)
        }
    }

    override fun getScreenMode(): Int {
        return if (inSimulation) 1 else super.getScreenMode()
    }

    override fun getProgressView(): ProgressView = mViewBinding.progressView

    override fun inflateBinding(inflater: LayoutInflater, vg: ViewGroup?): FragmentMusicHistoryBinding {
        return FragmentMusicHistoryBinding.inflate(inflater, vg, false)
    }

    override fun initView() {
        super.initView()
        mViewBinding.musicContainer.layoutManager = LinearLayoutManager(getHostContext())
        // Vertical gutter of 20 AutoSize units in pixels, passed with 0 as the first argument.
        val gutterV = AutoSizeUtils.mm2px(getHostContext(), 20f)
        mViewBinding.musicContainer.addItemDecoration(
            MusicListItemDecoration(
                0,
                gutterV
            )
        )
        mViewBinding.musicContainer.adapter = musicAdapter
        // Only an explicit true hides the title bar; the FrameLayout cast throws if the list's
        // parent layout differs.
        if (fuseFlag == true) {
            mViewBinding.titleBar.root.visibility = View.GONE
            val lp = mViewBinding.musicContainer.layoutParams as FrameLayout.LayoutParams
            lp.topMargin = AutoSizeUtils.mm2px(getHostContext(), 20f)
            mViewBinding.musicContainer.layoutParams = lp
        }
        // Padding is removed for any full-screen use, but screen mode 1 also needs the simulation
        // parent.
        if (fullScreen) {
            mViewBinding.root.setPadding(0, 0, 0, 0)
            if (parentFragment is FragmentMediaSimulation) {
                inSimulation = true
            }
        }
    }

    /**
     * Null and false both make the fragment standalone.
     */
    override fun isStandalone(): Boolean = fuseFlag != true

    /**
     * MAIN_ORDERED delivers on the main thread via a queue, so the adapter is touched on the UI
     * thread and the poster is not blocked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onEventPlayHistoryUpdate(playListUpdate: EventPlayHistoryUpdate) {
        // The event's payload is ignored; the list is re-read from the PlayHistoryManager
        // singleton.
        musicAdapter.setData(PlayHistoryManager.instance.history)
        musicAdapter.notifyDataSetChanged()
        showCount(musicAdapter.count)
        dataFinish()
    }

    override fun showPic(ottPicBean: BeanOttPic?) {

    }
}
