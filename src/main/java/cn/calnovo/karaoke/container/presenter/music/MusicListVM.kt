/*
 * Turns taps on a music list into actions. It registers itself as the adapter's row and
 * inner-button click listener, and it forwards RecyclerView scrolls to the view. A tap is first
 * checked against the adapter's item count. Most taps then post an EventOrderSong on the default
 * EventBus, with the order type chosen by the button id and, for delete, by the adapter type. An
 * injected interceptor can consume inner-button taps before any of this.
 */
package cn.calnovo.karaoke.container.presenter.music

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.AdapterMusics
import cn.calnovo.karaoke.container.model.event.EventOrderSong
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.util.DbUtil
import cn.calnovo.karaoke.container.view.button.MusicItemInnerButton
import org.byteam.superadapter.OnItemClickListener
import org.greenrobot.eventbus.EventBus

class MusicListVM(context: Context?, musicListVm: MusicListView, listType: Int, interruptInnerItemClick: InnerItemClickInterceptor) : AdapterMusics.InnerViewClickListener, OnItemClickListener {
    private val context: Context?
    private var INTERCEPTOR: InnerItemClickInterceptor
    private val view: MusicListView
    private val listType: Int

    init {
        this.context = context
        this.view = musicListVm
        this.listType = listType
        this.INTERCEPTOR = interruptInnerItemClick
        // Registration happens in init, so the view's adapter must already exist when this object
        // is built.
        view.getAdapter().setInnerViewClickListener(this)
        view.getAdapter().setOnItemClickListener(this)
        setupScrollListener()
    }

    private fun setupScrollListener() {
        view.getRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                view.onListScrolled(recyclerView, dx, dy)
            }
        })
    }

    override fun onItemClick(itemView: View?, viewType: Int, position: Int) {
        // Out-of-range positions, such as -1, are dropped before getItem is called.
        if (position < 0 || position >= view.getAdapter().getItemCount()) {
            return
        }
        val info: BeanMusicList.MusicInfo? = view.getAdapter().getItem(position) as BeanMusicList.MusicInfo?
        if (info?.enable() == true) {
            // List type 2 sends the tapped song with the TOP order type; every other type sends a
            // plain order.
            if (listType == 2) {
                EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.TOP, info))
            } else {
                EventBus.getDefault().post(EventOrderSong(info))
            }
        }
    }

    override fun onInnerButtonClick(group: ViewGroup?, position: Int, innerView: MusicItemInnerButton) {
        if (position < 0 || position >= view.getAdapter().getItemCount()) {
            return
        }
        // A true result from the interceptor consumes the tap and skips all handling below.
        if (INTERCEPTOR.interceptInnerItemClick(group, position, innerView)) {
            return
        }
        val info: BeanMusicList.MusicInfo = view.getAdapter().getItem(position) as BeanMusicList.MusicInfo
        when (innerView.getId()) {
            R.id.item_minner_add -> {
                // The add button toggles: when already checked it posts DELETE, otherwise a plain
                // order.
                if (innerView.isChecked()) {
                    EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.DELETE, info))
                } else {
                    EventBus.getDefault().post(EventOrderSong(info))
                }
            }
            R.id.item_minner_del -> {
                // what deleting means depends on the adapter's list type
                when (view.getAdapter().adapterType) {
                    // Adapter types not listed here make the delete button do nothing.
                    2 -> EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.DELETE, info))
                    // Deletes the play-history record by serial number through DbUtil instead of
                    // posting an event.
                    3 -> DbUtil.getInstanceLazy().deletePlayHistory(info.getSerialNo())
                    // Sets mediaIsFavorite to 1 on the song before posting TOGGLE_STAR, so the
                    // event carries it marked that way.
                    4 -> EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.TOGGLE_STAR, info.apply {
                        this.mediaIsFavorite = 1
                    }))
                    6 -> EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.DELETE_LOCAL, info))
                    9 -> EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.ALBUM_DELETE, info))
                }
            }
            R.id.item_minner_play -> EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.PLAY_NOW, info))
            R.id.item_minner_top -> EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.TOP, info))
            // The share and album-collect cases store the tapped button in the song's ext before
            // posting.
            R.id.item_minner_share -> EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.SHARE, info.apply {
                this.ext = innerView
            }))
            R.id.item_minner_star -> EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.TOGGLE_STAR, info))
            R.id.item_minner_album_collect -> info.apply {
                this.ext = innerView
                EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.ALBUM_STAR, this))
            }
        }
    }

    /**
     * Lets the owner claim an inner-button tap; returning true stops the default handling.
     */
    interface InnerItemClickInterceptor {
        fun interceptInnerItemClick(group: ViewGroup?, position: Int, innerView: MusicItemInnerButton): Boolean
    }
}
