/*
 * Shows the songs already ordered as a list filled from the normal play-list dispatcher. initData
 * sets the title and asks the presenter for the playing list. After that, play-list events and
 * showPic reload the adapter from PlayListDispatcherNormal and refresh the count subtitle; events
 * also toggle the empty layer. The constructor flags shape the screen: fuseFlag hides the title
 * bar and makes the fragment not standalone, resetPlayerSize gates the base player resize, and
 * fullScreen strips root padding, forcing screen mode 1 under a FragmentMediaSimulation parent.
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
import cn.calnovo.karaoke.container.databinding.FragmentMusicChooseBinding
import cn.calnovo.karaoke.container.fragment.base.BaseFragmentMusics
import cn.calnovo.karaoke.container.model.event.EventPlayListUpdate
import cn.calnovo.karaoke.container.model.net.BeanOttPic
import cn.calnovo.karaoke.container.player.core.PlayListDispatcherNormal
import cn.calnovo.karaoke.container.search.MessageListener
import cn.calnovo.karaoke.container.view.decoration.MusicListItemDecoration
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.karaoke.container.view.progress.ProgressView
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * @description: 已点
 */
class FragmentMusicChoose(
    private val fuseFlag: Boolean? = false,
    private val parentSubTitleCallback: MessageListener? = null,
    private val resetPlayerSize: Boolean = true,
    private val fullScreen: Boolean = false,
    private val showBack: Boolean = true
) :
    BaseFragmentMusics<FragmentMusicChooseBinding>() {

    /**
     * Set once in initView, and only when fullScreen is on and the parent is a
     * FragmentMediaSimulation; getScreenMode reads it.
     */
    private var inSimulation: Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        mViewBinding.titleBar.tvTitle.text = getString(R.string.title_mine_order)
        mViewBinding.musicContainer.adapter = musicAdapter
        musicPresenter.queryPlayingList(true)
    }

    /**
     * With resetPlayerSize false, the base resize is skipped entirely, so the player keeps
     * whatever size it already has.
     */
    override fun resizePlayer() {
        if (resetPlayerSize) {
            super.resizePlayer()
        }
    }

    override fun dataFinish() {
        // An empty adapter shows the NO_DATA layer; any item hides the layer again, so this must
        // run after the adapter data is replaced.
        if (musicAdapter.isEmpty()) {
            mViewBinding.emptyFill.visibility = View.VISIBLE
            mViewBinding.emptyFill.showLayer(LayerType.NO_DATA, null)
        } else {
            mViewBinding.emptyFill.hide()
        }
    }

    override fun getAdapterType(): Int {
        return 2
    }

    override fun getRecyclerView(): RecyclerView = mViewBinding.musicContainer

    /**
     * Not embedded means back is always enabled; embedded with showBack false is the only case
     * that returns false.
     */
    override fun isBackEnabled(): Boolean = !isEmbedded() || showBack

    /**
     * Readable from outside so a parent can pull the last count text; only showCount writes it.
     */
    var subTitle: String = ""
        private set

    override fun showCount(total: Int) {
        super.showCount(total)
        // For example, total 5 formats sub_num_title with 5, while 0 or a negative total clears
        // the subtitle to an empty string.
        subTitle = if (total > 0) {
            String.format(getString(R.string.sub_num_title), total)
        } else {
            ""
        }
        mViewBinding.titleBar.tvSubTitle.text = subTitle
        // A hidden fragment still updates its own title bar but does not push its subtitle to the
        // parent callback.
        if (isVisible) {
            parentSubTitleCallback?.onMessage(subTitle)
        }
    }

    override fun getScreenMode(): Int {
        // Returns 1 only in the simulation case; every other case defers to the base screen mode.
        return if (inSimulation) 1 else super.getScreenMode()
    }

    override fun getProgressView(): ProgressView = mViewBinding.progressView

    override fun eventListUpdateMainThread(playListUpdate: EventPlayListUpdate) {
        // Non-normal play-list updates are ignored; the items come from the dispatcher singleton,
        // not from the event.
        if (playListUpdate.isNormal) {
            musicAdapter.setData(PlayListDispatcherNormal.instance.playListItems)
            musicAdapter.notifyDataSetChanged()
            // Count is shown before dataFinish, which then decides the empty layer from the same
            // refreshed adapter.
            this.showCount(musicAdapter.count)
            dataFinish()
        }
    }

    override fun loadNextPage() {

    }

    override fun inflateBinding(inflater: LayoutInflater, vg: ViewGroup?): FragmentMusicChooseBinding {
        return FragmentMusicChooseBinding.inflate(inflater, vg, false)
    }

    override fun initView() {
        super.initView()
        mViewBinding.musicContainer.layoutManager = LinearLayoutManager(getHostContext())
        // 20 AutoSize units are converted to pixels and passed as the decoration's second
        // argument; the first is 0.
        val gutterV = AutoSizeUtils.mm2px(getHostContext(), 20f)
        mViewBinding.musicContainer.addItemDecoration(
            MusicListItemDecoration(
                0,
                gutterV
            )
        )
        mViewBinding.musicContainer.adapter = musicAdapter
        // A null fuseFlag counts as false. The cast assumes the list sits in a FrameLayout and
        // throws otherwise.
        if (fuseFlag == true) {
            mViewBinding.titleBar.root.visibility = View.GONE
            val lp = mViewBinding.musicContainer.layoutParams as FrameLayout.LayoutParams
            // Replaces the hidden title bar's space with a 20-unit top margin.
            lp.topMargin = AutoSizeUtils.mm2px(getHostContext(), 20f)
            mViewBinding.musicContainer.layoutParams = lp
        }
        if (fullScreen) {
            mViewBinding.root.setPadding(0, 0, 0, 0)
            if (parentFragment is FragmentMediaSimulation) {
                inSimulation = true
            }
        }
    }

    /**
     * Standalone unless fuseFlag is exactly true, so null also yields true.
     */
    override fun isStandalone(): Boolean = fuseFlag != true

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun showPic(ottPicBean: BeanOttPic?) {
        // The ottPicBean argument is not used; the list and count are reloaded from the
        // dispatcher.
        musicAdapter.setData(PlayListDispatcherNormal.instance.playListItems)
        musicAdapter.notifyDataSetChanged()
        this.showCount(musicAdapter.count)
    }
}
