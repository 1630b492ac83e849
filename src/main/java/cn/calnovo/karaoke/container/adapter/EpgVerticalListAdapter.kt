/*
 * Shows a vertical list of songs, each row with a name, joined singer names, a rounded cover and
 * mini buttons. Rows bind from a private copy of the list. Button taps become EventOrderSong
 * events on the default EventBus through dispatchMenuAction. The third button opens a
 * MusicMoreDialog anchored beside the tapped view, and clicks inside that dialog feed back into
 * dispatchMenuAction. The Glide options are built in the companion during construction, before any
 * holder can load a cover.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.ActivityMain
import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.app.AppManager
import cn.calnovo.karaoke.container.databinding.ItemEpgVerticalListBinding
import cn.calnovo.karaoke.container.dialog.MusicMoreDialog
import cn.calnovo.karaoke.container.model.event.EventOrderSong
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.player.core.PlayListDispatcherNormal
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.util.ArrayUtil
import cn.calnovo.karaoke.container.util.intToPx
import cn.calnovo.karaoke.container.view.button.MusicItemInnerButton
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.calnovo.epg.page.PageLayoutController
import com.calnovo.sdk.util.cache.ImageOptions
import com.calnovo.ui.dialog.UniversalDialog
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import me.jessyan.autosize.utils.AutoSizeUtils
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder
import org.greenrobot.eventbus.EventBus

class EpgVerticalListAdapter constructor(
    data: List<BeanMusicList.MusicInfo>?,
    context: Context
) : SuperAdapter<BeanMusicList.MusicInfo>(context, data, R.layout.item_epg_vertical_list) {

    /**
     * This private copy, not the list passed to SuperAdapter, backs getItem, getCount and onBind.
     */
    private val items: MutableList<BeanMusicList.MusicInfo> = ArrayList()
    private val adapterContext: Context = context

    /**
     * Returns a FragmentManager only while ActivityMain is in front. Otherwise it returns null,
     * and showOptionDialog then shows nothing.
     */
    private var fragmentManagerProvider: () -> FragmentManager? = {
        if (AppManager.instance.currentActivity() is ActivityMain) {
            (AppManager.instance.currentActivity() as ActivityMain).getmFragmentManager()
        } else {
            null
        }
    }

    /**
     * Holds the open dialog and is cleared when the dialog is dismissed.
     */
    private var optionDialog: MusicMoreDialog? = null

    /**
     * Status-bar height in portrait, or 0. A positive value moves the dialog up by that many
     * pixels.
     */
    private var offset = 0

    init {
        // A null list throws here, although the parameter type allows null.
        items.addAll(data!!)
        initDefaults(context)
        if (App.isPortrait()) {
            val activity = AppManager.instance.currentActivity()
            if (activity != null) {
                setTopOffset(ImmersionBar.getStatusBarHeight(activity))
            }
        }
    }

    /**
     * Joins the names with "/" and removes the trailing slash, so "A", "B" gives "A/B/" and then
     * "A/B". A null or empty list returns "" before the loop, so deleteCharAt never runs on an
     * empty builder.
     */
    private fun joinActorNames(actors: List<BeanMusicList.MusicInfo.ActorInfo?>?): String {
        val builder = StringBuilder()
        if (ArrayUtil.instance.isListEmpty(actors)) {
            return ""
        }
        for (actor in actors!!) {
            builder.append(actor!!.nameNorm)
            builder.append("/")
        }
        builder.deleteCharAt(builder.length - 1)
        return builder.toString()
    }

    /**
     * Maps the id of the clicked view to an order, play-now, share or star-toggle event. Any other
     * id is ignored.
     */
    fun dispatchMenuAction(view: View?, musicInfo: BeanMusicList.MusicInfo) {
        if (view == null) {
            return
        }

        when (view.id) {
            R.id.epg_song_menu_order -> {
                EventBus.getDefault().post(EventOrderSong(musicInfo))
            }
            R.id.epg_song_menu_enjoy -> {
                // Stores the clicked view on the song before posting, so the event carries the
                // view along with the song.
                musicInfo.ext = view
                EventBus.getDefault().post(
                    EventOrderSong(
                        EventOrderSong.OrderType.ALBUM_STAR,
                        musicInfo
                    )
                )
            }
            R.id.epg_song_menu_song -> {
                EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.PLAY_NOW, musicInfo))
            }
            R.id.epg_song_menu_share -> {
                musicInfo.ext = view
                EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.SHARE, musicInfo))
            }
            R.id.epg_song_menu_star -> {
                EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.TOGGLE_STAR, musicInfo))
            }
        }
    }

    fun setTopOffset(offset: Int) {
        this.offset = offset
    }

    /**
     * Anchors the dialog at the top right. The right margin equals the screen width minus the
     * view's left x, its width and a gap. For example, with a screen 1920 wide, a view at x=1700
     * that is 100 wide, and intToPx(20) giving 20, the margin is 1920-1700-100-20=100.
     */
    fun showOptionDialog(
        view: View,
        position: Int,
        isLove: Boolean = false,
        hardDelete: Boolean = false,
        isCard: Boolean = false,
        isLocal: Boolean = false,
        hideStart: Boolean = false,
        musicInfo: BeanMusicList.MusicInfo
    ) {
        val parent = view.parent as View
        // layoutParams.width can be negative (MATCH_PARENT or WRAP_CONTENT) and the measured width
        // is 0 before layout, so taking the larger of the two gives a usable width in either case.
        val width = Math.max(view.layoutParams.width, view.width)
        val ww: Int
        val location = IntArray(2)
        var dist = 0
        if (isCard) {
            dist += 10.intToPx()
            ww = Math.max(parent.layoutParams.width, parent.width)
        } else {
            dist += 20.intToPx()
            // -2 equals ViewGroup.LayoutParams.WRAP_CONTENT, while card rows use the width of
            // their parent.
            ww = -2
        }
        val _offset = offset
        val off: Int
        // With a status-bar offset, the gap shrinks by intToPx(20) and the top margin moves up by
        // the offset.
        if (_offset > 0) {
            dist -= 20.intToPx()
            off = -_offset
        } else {
            off = 0
        }
        view.getLocationOnScreen(location)

        // Clicks from the delete button force the hard-delete mode even when the caller passes
        // false.
        val hard = hardDelete || view.id == R.id.epg_song_menu_delete
        val moreDialog = MusicMoreDialog(
            hard, position, isLove, isCard, isLocal, hideStart,
            { itemView -> dispatchMenuAction(itemView, musicInfo) }
        )
        optionDialog = moreDialog
        fragmentManagerProvider()?.let { manager ->
            UniversalDialog.Builder(manager)
                .setPaddingAll(0)
                .setHeight(140.intToPx())
                .setWidth(ww)
                .setAutoDismiss(false)
                .setGravityMargins(
                    Gravity.TOP or Gravity.RIGHT,
                    AppUtil.instance.getScreenWidth(view.context) -
                        location[0] -
                        width -
                        dist,
                    location[1] + off
                )
                .setBackgroundRes(R.drawable.off_round_corners_bg_black)
                .setContenter(optionDialog!!)
                .setCallback(object : UniversalDialog.DialogCallback {
                    override fun onCreated(dialog: UniversalDialog) {
                    }

                    override fun onDismissed(dismissed: Boolean) {
                        optionDialog = null
                    }
                })
                .build()
                .showDialog()
        }
    }

    override fun getItem(position: Int): BeanMusicList.MusicInfo {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Binds from items[position]. itemData is used only for the check status.
     */
    override fun onBind(
        holder: SuperViewHolder?,
        viewType: Int,
        position: Int,
        itemData: BeanMusicList.MusicInfo?
    ) {
        if (holder !is EpgViewHolder) {
            return
        }

        val info = items[position]
        holder.setName(info.nameNorm)
        holder.setSinger(joinActorNames(info.actor))

        // Falls back to the generic image when the OTT picture is empty.
        var cover = info.ottPic
        if (TextUtils.isEmpty(cover)) {
            cover = info.image
        }

        // Listeners are reattached on every bind because holders are recycled and each lambda
        // captures this row's info and position.
        holder.playView?.setOnClickListener { designView ->
            if (designView != null) {
                showOptionDialog(
                    designView,
                    position,
                    info.mediaIsFavorite == 1,
                    false,
                    false,
                    false,
                    false,
                    info
                )
            }
        }

        holder.getButton()?.setOnClickListener { actionView ->
            dispatchMenuAction(actionView, info)
        }

        holder.favoriteView?.setOnClickListener { favoriteView ->
            dispatchMenuAction(favoriteView, info)
        }

        // The button shows as checked when the song is flagged in the playlist or its serial
        // number is found in the normal playlist dispatcher.
        if (itemData != null) {
            holder.getButton()?.setCheckStatus(
                itemData.inPlayList || PlayListDispatcherNormal.instance.containsSerialNo(itemData.serialNo)
            )
        }

        holder.loadCover(cover)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        val binding = ItemEpgVerticalListBinding.inflate(LayoutInflater.from(context), parent, false)
        return EpgViewHolder(binding)
    }

    /**
     * Ids equal positions, so an item's id changes whenever it moves.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * It is an inner class so that loadCover can use the adapter's context.
     */
    private inner class EpgViewHolder(viewBinding: ItemEpgVerticalListBinding) : SuperViewHolder(viewBinding.root) {
        private val binding = viewBinding
        private val nameView: TextView = viewBinding.musicName
        private val singerView: TextView = viewBinding.musicSingerName
        private val coverView: ImageView = viewBinding.musicPic
        private val backgroundView: ImageView = viewBinding.musicBg
        private val buttonView: MusicItemInnerButton? = viewBinding.miniButtonBinding.firstButton
        val favoriteView: View? = viewBinding.miniButtonBinding.fourthButton
        private val hiddenView: View? = viewBinding.miniButtonBinding.fifthButton
        val playView: View? = viewBinding.miniButtonBinding.thirdButton

        init {
            // Rows hide the fifth mini button and always show the third, which opens the option
            // dialog.
            hiddenView?.visibility = View.GONE
            playView?.visibility = View.VISIBLE
        }

        fun getButton(): MusicItemInnerButton? {
            return buttonView
        }

        fun setName(name: String?) {
            nameView.text = name
        }

        /**
         * An empty or null url loads the default album cover with the same rounded options. The !!
         * holds because the constructor runs initDefaults before any holder exists.
         */
        fun loadCover(url: String?) {
            if (!TextUtils.isEmpty(url)) {
                Glide.with(adapterContext)
                    .load(url)
                    .apply(roundedOptions!!)
                    .into(coverView)
            } else {
                Glide.with(adapterContext)
                    .load(R.drawable.album_cover_default)
                    .apply(roundedOptions!!)
                    .into(coverView)
            }
        }

        fun setSinger(singer: String?) {
            singerView.text = singer
        }
    }

    companion object {
        /**
         * Shared by every adapter instance and built once from the first context passed in; later
         * contexts do not rebuild them.
         */
        private var roundedOptions: RequestOptions? = null
        private var diskCacheOptions: RequestOptions? = null

        private fun initDefaults(context: Context) {
            if (roundedOptions == null) {
                // Corners are rounded by 5 AutoSize mm converted to pixels, and the default cover
                // serves as both placeholder and error image.
                roundedOptions = PageLayoutController.buildRequestOptions(
                    context,
                    AutoSizeUtils.mm2px(context, 5f),
                    RoundedCornersTransformation.CornerType.ALL
                )
                    .placeholder(R.drawable.album_cover_default)
                    .error(R.drawable.album_cover_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            }
            if (diskCacheOptions == null) {
                diskCacheOptions = ImageOptions.getInstance().buildOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            }
        }
    }
}
