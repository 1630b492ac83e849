/*
 * Shows the normal play list in a side popup, using the music adapter and presenter from
 * BaseMusicPopup. Each time the popup is shown, it asks the presenter for the playing list.
 * Results are appended through showMusicList, onSearchComplete hides the spinner, and
 * onDataChanged switches between the list and the empty layer. The event handler replaces the
 * adapter contents with a copy of the dispatcher's play list whenever a normal-list update
 * arrives. showAtEdge sizes and rotates the root for portrait screens before showing.
 */
package cn.calnovo.karaoke.container.view.popup

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.databinding.PopWindowPlayListBinding
import cn.calnovo.karaoke.container.model.event.EventPlayListUpdate
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.player.core.PlayListDispatcherNormal
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.view.decoration.MusicListItemDecoration
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 播放列表弹窗
 */
class PlayListPopWindow(context: Context) :
    BaseMusicPopup<PopWindowPlayListBinding>(context) {

    init {
        setWidthMm(700)
        setDismissEnabled(true)
        setAnimationStyle(R.style.pop_translate_right)
        binding.titleWithNum.tvTitle.setText(R.string.music_menu_playing)
        binding.musicContainer.run {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(MusicListItemDecoration(0, AutoSizeUtils.mm2px(context, 20.0f)))
            // musicAdapter belongs to the base class, so rows added by showMusicList or the event
            // handler appear in this RecyclerView.
            adapter = musicAdapter
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?) =
        PopWindowPlayListBinding.inflate(inflater, group, false)

    /**
     * 展示弹窗
     */
    fun showAtEdge(
        anchor: View?,
        gravity: Int,
        rx: Int,
        ry: Int,
        turn: Boolean
    ) {
        val width = AppUtil.instance.getScreenWidth(context)
        val height = AppUtil.instance.getScreenHeight(context)
        var x = rx
        var g = gravity
        // Portrait with turn gives a width-by-width square with the root rotated 90 degrees and
        // bottom gravity. x shifts the popup by half the gap between the screen width and the
        // popup height; for example, width 1080 and height 880 give x = -(1080 - 880) / 2 = -100.
        if (App.isPortrait) {
            if (turn) {
                setPopupHeight(width)
                setPopupWidth(width)
                binding.root.rotation = 90f
                x = -(width - popupWindow.height) / 2
                g = Gravity.BOTTOM
            } else {
                // Portrait without turn fills the screen width and the screen height minus 500 mm
                // in pixels. It pins the popup to END and ignores rx.
                setPopupWidth(width)
                setPopupHeight(height - AutoSizeUtils.mm2px(context, 500f))
                binding.root.rotation = 0f
                g = Gravity.END
                x = 0
            }
        } else {
            // Restores the init width, which an earlier portrait show may have replaced with the
            // screen width.
            setWidthMm(700)
        }
        // Goes through this class's showAtLocation override, so showing also triggers the
        // playing-list query.
        showAtLocation(anchor, g, x, ry)
    }

    override fun onSearchComplete() {
        super.onSearchComplete()
        binding.progressView.visibility = View.GONE
    }

    override fun getRecyclerView() = binding.musicContainer

    override fun showCount(count: Int) {
        // A zero count shows empty text instead of a number.
        binding.titleWithNum.tvNum.text =
            if (count > 0) String.format(context.resources.getString(R.string.sub_num_title), count) else ""
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventListUpdateMainThread(playListUpdate: EventPlayListUpdate) {
        // Updates to lists other than the normal play list are ignored.
        if (playListUpdate.isNormal) {
            // Copies into a new ArrayList so the adapter gets its own list object rather than the
            // dispatcher's.
            val data: MutableList<BeanMusicList.MusicInfo> = ArrayList<BeanMusicList.MusicInfo>()
            data.addAll(PlayListDispatcherNormal.instance.playList)
            musicAdapter.setData(data)
            musicAdapter.notifyDataSetChanged()
            // The count is read after setData, so it reflects the replaced contents.
            showCount(musicAdapter.count)
            onDataChanged()
        }
    }

    override fun showMusicList(musicInfos: List<BeanMusicList.MusicInfo>?) {
        // Appends rather than replaces; clearing happens only in showSearchLoading(true).
        musicAdapter.addAll(musicInfos)
    }

    override fun needsEventBus(): Boolean {
        return true
    }

    override fun getColumnCount(): Int {
        return 2
    }

    override fun showSearchLoading(shown: Boolean) {
        // Only the true case acts, emptying the adapter and showing the spinner; onSearchComplete
        // hides it.
        if (shown) {
            musicAdapter.clear()
            binding.progressView.visibility = View.VISIBLE
        }
    }

    override fun showAtLocation(view: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(view, gravity, x, y)
        // Every show re-queries the playing list after the base class has displayed the window.
        presenter.queryPlayingList(true)
    }

    override fun onDataChanged() {
        super.onDataChanged()
        if (musicAdapter.isEmpty) {
            binding.emptyFill.visibility = View.VISIBLE
            binding.emptyFill.showLayer(LayerType.NO_DATA, null)
        } else {
            binding.emptyFill.hide()
        }
    }
}
