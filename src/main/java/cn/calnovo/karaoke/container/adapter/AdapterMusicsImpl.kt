/*
 * Binds each kind of music row to a shared "more" menu. onBind picks, per holder type, the flags
 * to pass to showMoreMenu, which drops a null view and forwards to showMoreDialog. showMoreDialog
 * wraps a MusicMoreDialog in a UniversalDialog placed beside the tapped button. The dialog field
 * holds the open menu so dismissDialog can close it, and the dismiss callback clears it. In
 * portrait, init stores the status bar height in maxCount, which lifts the menu and changes its
 * side inset.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.base.ActivityBase
import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.app.AppManager
import cn.calnovo.karaoke.container.dialog.MusicMoreDialog
import cn.calnovo.karaoke.container.model.net.BeanMusicList.MusicInfo
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.util.intToPx
import cn.calnovo.karaoke.container.view.button.MusicItemInnerButton
import cn.calnovo.karaoke.container.view.popup.PopMusicMorePopup
import com.gyf.immersionbar.ImmersionBar
import com.calnovo.ui.dialog.UniversalDialog
import org.byteam.superadapter.SuperViewHolder

/**
 * 歌库适配器
 */
class AdapterMusicsImpl(context: Context?, adapterType: Int, items: List<MusicInfo>?, needImg: Boolean = true) :
    AdapterMusics(context, adapterType, items, needImg) {
    /**
     * Set by showMoreDialog, cleared when the UniversalDialog reports dismissal, and read by
     * dismissDialog.
     */
    private var dialog: MusicMoreDialog? = null
    private var musicMorePop: PopMusicMorePopup? = null

    init {
        // The status bar shows in portrait (ActivityRxLifecycle.initImmersionBar).
        if (App.isPortrait) {
            val base: ActivityBase<*>? = AppManager.instance.currentActivity()
            if (base != null) {
                // If no activity is current, maxCount keeps whatever value AdapterMusics gave it.
                maxCount = ImmersionBar.getStatusBarHeight(base)
            }
        }
    }

    fun showMoreMenu(view: View?, position: Int, isLove: Boolean = false, hardDelete: Boolean = false, isCard: Boolean = false, isLocal: Boolean = false, hideStart: Boolean = false) {
        if (view == null) return
        showMoreDialog(view, position, isLove, hardDelete, isCard, isLocal, hideStart)
    }

    fun showMoreDialog(view: View, position: Int, isLove: Boolean, hardDelete: Boolean, isCard: Boolean, isLocal: Boolean, hideStart: Boolean) {
        // The cast needs the button to have a View parent; for card rows that parent's width
        // becomes the menu width.
        val parentView = view.parent as View
        // The larger of the declared and measured size is used because layoutParams may hold the
        // negative WRAP_CONTENT or MATCH_PARENT constants, or the view may not be measured yet.
        val width = Math.max(view.layoutParams.width, view.width)
        val height = Math.max(view.layoutParams.height, view.height)
        val location = IntArray(2)
        var startXMargin: Int
        var dialogWidth = ViewGroup.LayoutParams.WRAP_CONTENT
        // Card rows get a menu as wide as the row and a 10-unit inset; other rows get a
        // wrap-content menu and a 20-unit inset.
        if (isCard) {
            startXMargin = 10.intToPx()
            dialogWidth = Math.max(parentView.layoutParams.width, parentView.width)
        } else {
            startXMargin = 20.intToPx()
        }
        var poffsetY = 0
        // A known status bar height moves the menu up by that height and cuts the inset by 20
        // units, so a card row's inset becomes -10 units and any other row's becomes 0.
        if (maxCount > 0) {
            poffsetY = -maxCount
            startXMargin -= 20.intToPx()
        }
        // location receives the screen x and y of the button's top-left corner.
        view.getLocationOnScreen(location)
        // A tap on card_button enables hard delete even when hardDelete is false.
        dialog = MusicMoreDialog(hardDelete || view.id == R.id.card_button, position, isLove, isCard, isLocal, hideStart, this@AdapterMusicsImpl)
        // With no FragmentManager the menu is not shown, but the dialog field still holds the
        // built MusicMoreDialog.
        val fm = fragmentManagerProvider.invoke() ?: return
        // With TOP|RIGHT gravity the x margin is measured from the right edge. Example: screen
        // 1080 px, button at x 980 and 60 px wide, inset 20 px gives 1080-980-60-20 = 20, so the
        // menu's right edge lies 20 px past the button's. The menu is as tall as the button, and
        // its top is the button's top plus the y offset.
        UniversalDialog.Builder(fm)
            .setPaddingAll(0)
            .setHeight(height)
            .setWidth(dialogWidth)
            .setAutoDismiss(false)
            .setGravityMargins(Gravity.TOP or Gravity.RIGHT, AppUtil.instance.getScreenWidth(view.context) - location[0] - width - startXMargin, location[1] + poffsetY)
            .setBackgroundRes(R.drawable.shape_rect_bg_main)
            .setContenter(dialog!!)
            .setCallback(object : UniversalDialog.DialogCallback {
                override fun onCreated(dialog: UniversalDialog) {}
                override fun onDismissed(dismissDueToOutSideTouch: Boolean) {
                    // Refers to the adapter's field, since onDismissed has no dialog parameter;
                    // afterwards dismissDialog finds nothing to close.
                    dialog = null
                }
            })
            .build().showDialog()
    }

    /**
     * After the base binding, each row type hides its star or delete control and wires the more
     * button, which stays hidden while isExpanded is true.
     */
    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, item: MusicInfo) {
        super.onBind(holder, viewType, layoutPosition, item)
        when (holder) {
            is MusicItemHolder -> {
                holder.musicStar.visibility = View.GONE
                holder.musicMore.setOnClickListener {
                    // Hard delete is offered only when the list is editable and adapterType is 9.
                    showMoreMenu(it, layoutPosition, item.mediaIsFavorite == 1, isEditable && adapterType == 9)
                }
                holder.musicMore.visibility = if (isExpanded) View.GONE else View.VISIBLE
                // A non-empty keyword turns the row into add-to-album mode: every other action
                // button is hidden, including the more button just wired, and the keyword is
                // stored on the button's tag.
                if (!TextUtils.isEmpty(keyword)) {
                    holder.musicAdd.visibility = View.GONE
                    holder.musicSing.visibility = View.GONE
                    holder.musicStar.visibility = View.GONE
                    holder.musicMore.visibility = View.GONE
                    holder.musicAddAlbum.visibility = View.VISIBLE
                    holder.musicAddAlbum.tag = keyword
                    holder.musicAddAlbum.setOnClickListener {
                        (it as MusicItemInnerButton).setLayoutPosition(layoutPosition)
                        onClick(it)
                    }
                }
            }
            is MusicVoiceItemHolder -> {
                holder.musicStar.visibility = View.GONE
                holder.musicMore.setOnClickListener {
                    showMoreMenu(it, layoutPosition, item.mediaIsFavorite == 1)
                }
                holder.musicMore.visibility = if (isExpanded) View.GONE else View.VISIBLE
            }
            is MusicLocalItemHolder -> {
                holder.musicMore.setOnClickListener {
                    showMoreMenu(it, layoutPosition, item.mediaIsFavorite == 1, isLocal = true)
                }
                holder.musicMore.visibility = if (isExpanded) View.GONE else View.VISIBLE
            }
            is MusicCardItemHolder -> {
                // Card rows get the menu only when nameNorm is non-null and non-empty; otherwise
                // the listener and visibility keep what the base binding or a recycled holder
                // left.
                item.nameNorm?.also {
                    if (it.isNotEmpty()) {
                        holder.musicStar.visibility = View.GONE
                        holder.musicMore.setOnClickListener {
                            showMoreMenu(it, layoutPosition, item.mediaIsFavorite == 1, isCard = true)
                        }
                        holder.musicMore.visibility = if (isExpanded) View.GONE else View.VISIBLE
                    }
                }
            }
            is MusicChooseItemHolder -> {
            }
            is MusicHistoryItemHolder -> {
                // History rows get the menu only when adapterType is 3; for any other type the
                // delete button is left as the base binding set it.
                if (adapterType == 3) {
                    holder.musicDelete.visibility = View.GONE
                    holder.musicMore.setOnClickListener {
                        showMoreMenu(it, layoutPosition, item.mediaIsFavorite == 1, isLocal = true)
                    }
                    holder.musicMore.visibility = if (isExpanded) View.GONE else View.VISIBLE
                }
            }
            is MusicStarItemHolder -> {
                holder.musicDelete.visibility = View.GONE
                holder.musicMore.setOnClickListener {
                    // Favourite-list rows pass hideStart and isLocal, and their delete button is
                    // always hidden.
                    showMoreMenu(it, layoutPosition, item.mediaIsFavorite == 1, hideStart = true, isLocal = true)
                }
                holder.musicMore.visibility = if (isExpanded) View.GONE else View.VISIBLE
            }
            else -> {}
        }
    }

    /**
     * Closes the open menu's inner dialog; nothing happens when no menu is open.
     */
    override fun dismissDialog() {
        musicMorePop?.also {
            throw NullPointerException()
        }
        dialog?.dialog?.dismiss()
    }
}
