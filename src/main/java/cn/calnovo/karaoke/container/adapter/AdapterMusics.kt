/*
 * Binds song rows (BeanMusicList.MusicInfo) for several list screens. The adapterType fixed at
 * construction picks one layout and holder class for every row, and onBind then branches on that
 * holder class to fill text, tags, cover images and the state of each inner button. Each inner
 * button stores its row's layout position and uses the adapter as its click listener. onClick
 * passes the click to the one registered InnerViewClickListener, together with the RecyclerView
 * saved on attach. Clicks are dropped until setInnerViewClickListener has been called, and the
 * parent passed along is null until the adapter is attached.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.ActivityMain
import cn.calnovo.karaoke.container.app.AppManager
import cn.calnovo.karaoke.container.channel.ChannelSetImpl
import cn.calnovo.karaoke.container.databinding.ItemMusicCardMiniBinding
import cn.calnovo.karaoke.container.databinding.ItemMusicChooseBinding
import cn.calnovo.karaoke.container.databinding.ItemMusicHistoryMiniBinding
import cn.calnovo.karaoke.container.databinding.ItemMusicListLocalMiniBinding
import cn.calnovo.karaoke.container.databinding.ItemMusicListMiniBinding
import cn.calnovo.karaoke.container.databinding.ItemMusicStarMiniBinding
import cn.calnovo.karaoke.container.databinding.ItemMusicVoiceDisplayBinding
import cn.calnovo.karaoke.container.databinding.ItemMusicVoiceMiniBinding
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.player.core.PlayListDispatcherNormal
import cn.calnovo.karaoke.container.view.button.MusicItemInnerButton
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import jp.wasabeef.glide.transformations.BlurTransformation
import me.jessyan.autosize.utils.AutoSizeUtils
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

/**
 * Adapter whose row style is set once by adapterType, one of the companion constants, with any
 * other value giving the default list row. needImg shows or hides the cover image in every row
 * type except the card type, which always loads its singer picture and blurred background.
 */
open class AdapterMusics(
    context: Context?,
    val adapterType: Int,
    dataList: List<BeanMusicList.MusicInfo>?,
    private val needImg: Boolean
) : SuperAdapter<BeanMusicList.MusicInfo>(
    context, dataList, R.layout.item_musics
), View.OnClickListener {

    /**
     * Stays null until setInnerViewClickListener is called, and onClick does nothing while it is
     * null.
     */
    private var innerViewClickListener: InnerViewClickListener? = null
    /**
     * Saved in onAttachedToRecyclerView and handed to the listener as the parent argument; it is
     * null for clicks that happen before the adapter is attached.
     */
    private var recyclerView: RecyclerView? = null
    var showBadge = false
    var isExpanded = false
    var isEditable = false
    var maxCount = 0
    /**
     * Shared by every list-style cover image: corners rounded by 10 mm converted to pixels for
     * this context, with a margin of 0. Card backgrounds use the blur transformation instead.
     */
    private var requestOptions: RequestOptions = RequestOptions.bitmapTransform(RoundedCornersTransformation(AutoSizeUtils.mm2px(context, 10f), 0))
    /**
     * Looked up again on each call, so it follows whichever activity AppManager reports as
     * current. It returns null when there is no current activity or when that activity is not an
     * ActivityMain. Callers may assign another lambda.
     */
    var fragmentManagerProvider: () -> FragmentManager? = {
        AppManager.instance.currentActivity()?.let { activity ->
            (activity as? ActivityMain)?.getmFragmentManager()
        }
    }
    /**
     * Used only for the card background through loadImage. The blur gets a 25 mm value in pixels,
     * then all corners are rounded by 10 mm. MultiTransformation applies them in the order listed.
     */
    private val transformation = MultiTransformation(
        BlurTransformation(AutoSizeUtils.mm2px(context, 25f)),
        RoundedCornersTransformation(
            AutoSizeUtils.mm2px(context, 10f), 0, RoundedCornersTransformation.CornerType.ALL
        )
    )

    var keyword: String = ""


    /**
     * Loads the card's blurred, rounded background into backImage. The Glide request is tied to
     * the ImageView, and unlike the other image loads here it sets no placeholder or error
     * drawable.
     */
    private fun loadImage(context: Context, string: String?, backImage: ImageView) {
        Glide.with(backImage)
            .load(string)
            .apply(RequestOptions.bitmapTransform(transformation))
            .into(backImage)
    }


    /**
     * Values for adapterType, read only by onCreateViewHolder. Any value not listed here, such as
     * 0 or 1, produces the default MusicItemHolder row.
     */
    companion object {
        const val TYPE_MUSIC_CHOOSE: Int = 2
        const val TYPE_MUSIC_HISTORY: Int = 3
        const val TYPE_MUSIC_STAR: Int = 4
        const val TYPE_MUSIC_CARD: Int = 5
        const val TYPE_MUSIC_LOCAL: Int = 6
        const val TYPE_MUSIC_VOICE = 7
        const val TYPE_MUSIC_VOICE_DISPLAY = 8
    }


    /**
     * Exactly one branch runs for a given holder, and since onCreateViewHolder makes every holder
     * of an adapter the same class, each adapter only ever uses one branch. Each branch sets views
     * on both outcomes of every condition, because holders are recycled and would otherwise keep
     * another row's state.
     */
    override fun onBind(
        viewHolder: SuperViewHolder,
        viewType: Int,
        layoutPosition: Int,
        data: BeanMusicList.MusicInfo
    ) {
        //处理有权播放
        viewHolder.itemView.alpha = if (data.enable()) 1f else 0.53f

        // Default list rows, used when adapterType matches none of the named constants.
        if (viewHolder is MusicItemHolder) {
            viewHolder.musicName.text = data.nameNorm
            // TextUtils.isEmpty is true for both null and "", so either case shows the
            // unknown_singer string.
            viewHolder.musicSigner.text = if (TextUtils.isEmpty(data.actorsName)) {
                getContext().getString(R.string.unknown_singer)
            } else {
                data.actorsName
            }
            // Only a value of exactly 1 shows the tag; 0, 2 or any other value hides it.
            if (data.isNew == 1) {
                viewHolder.tagMusicNew.visibility = View.VISIBLE
            } else {
                viewHolder.tagMusicNew.visibility = View.GONE
            }
            // Shows a one-based index: the row at layout position 0 shows "1", position 9 shows
            // "10".
            viewHolder.markNum.text = (layoutPosition + 1).toString()

            if (data.is_hot == 1) {
                viewHolder.tagMusicHot.visibility = View.VISIBLE
            } else {
                viewHolder.tagMusicHot.visibility = View.GONE
            }

            // The add button is checked if the item's own inPlayList flag is set or if the shared
            // playlist dispatcher already holds its serial number. Because this is read at bind
            // time, a later change to the playlist shows only after the row is bound again.
            if (data.inPlayList || PlayListDispatcherNormal.get()
                    .containsSerialNo(data.getSerialNo())
            ) {
                viewHolder.musicAdd.setCheckStatus(true)
            } else {
                viewHolder.musicAdd.setCheckStatus(false)
            }

            // The free tag shows only when charge equals -1024 exactly.
            if (data.charge == -1024) {
                viewHolder.tagMusicFree.visibility = View.VISIBLE
            } else {
                viewHolder.tagMusicFree.visibility = View.GONE
            }

            // Both conditions must hold: mDownState equal to 3 and the ChannelSetImpl channel
            // enabled. If either fails, the tag is hidden.
            if (data.mDownState == 3 && ChannelSetImpl.get().isEnabled) {
                viewHolder.tagMusicLocal.visibility = View.VISIBLE
            } else {
                viewHolder.tagMusicLocal.visibility = View.GONE
            }

            if (needImg) {
                viewHolder.imgLayout.visibility = View.VISIBLE
                // Prefers ottActorPic when it is non-null and non-empty, otherwise falls back to
                // ottPic. For example, an ottActorPic of "" loads ottPic, which may itself be null
                // or empty.
                val pic =
                    if (data.ottActorPic != null && data.ottActorPic!!.isNotEmpty()) {
                        data.ottActorPic
                    } else {
                        data.ottPic
                    }
                // The same drawable serves as both placeholder and error image, so a failed load
                // looks the same as one still in progress.
                Glide.with(viewHolder.img)
                    .load(pic)
                    .apply(requestOptions)
                    .placeholder(R.drawable.placeholder_loading)
                    .error(R.drawable.placeholder_loading)
                    .into(viewHolder.img)
            } else {
                viewHolder.imgLayout.visibility = View.GONE
            }

            // The star is checked only when mediaIsFavorite is exactly 1.
            viewHolder.musicStar.setCheckStatus(data.mediaIsFavorite == 1)

            // The position is stored on each button so that onClick can report the row from the
            // button alone. It is written only at bind time, so it is correct only as of the last
            // bind.
            viewHolder.musicAdd.setLayoutPosition(layoutPosition)
            viewHolder.musicSing.setLayoutPosition(layoutPosition)
            viewHolder.musicStar.setLayoutPosition(layoutPosition)
            // The adapter itself is the listener; clicks are routed through onClick to
            // innerViewClickListener.
            viewHolder.musicAdd.setOnClickListener(this)
            viewHolder.musicStar.setOnClickListener(this)
            viewHolder.musicSing.setOnClickListener(this)

            // The more button is always hidden in this row type.
            viewHolder.musicMore.visibility = View.GONE

        } else if (viewHolder is MusicVoiceItemHolder) {
            // Voice rows follow the same rules as the default list rows above: same fields, same
            // tag conditions and the same three inner buttons.
            viewHolder.musicName.text = data.nameNorm
            viewHolder.musicSigner.text = if (TextUtils.isEmpty(data.actorsName)) {
                getContext().getString(R.string.unknown_singer)
            } else {
                data.actorsName
            }
            if (data.isNew == 1) {
                viewHolder.tagMusicNew.visibility = View.VISIBLE
            } else {
                viewHolder.tagMusicNew.visibility = View.GONE
            }
            viewHolder.markNum.text = (layoutPosition + 1).toString()

            if (data.is_hot == 1) {
                viewHolder.tagMusicHot.visibility = View.VISIBLE
            } else {
                viewHolder.tagMusicHot.visibility = View.GONE
            }

            if (data.inPlayList || PlayListDispatcherNormal.get()
                    .containsSerialNo(data.getSerialNo())
            ) {
                viewHolder.musicAdd.setCheckStatus(true)
            } else {
                viewHolder.musicAdd.setCheckStatus(false)
            }

            if (data.charge == -1024) {
                viewHolder.tagMusicFree.visibility = View.VISIBLE
            } else {
                viewHolder.tagMusicFree.visibility = View.GONE
            }

            if (data.mDownState == 3 && ChannelSetImpl.get().isEnabled) {
                viewHolder.tagMusicLocal.visibility = View.VISIBLE
            } else {
                viewHolder.tagMusicLocal.visibility = View.GONE
            }

            if (needImg) {
                viewHolder.imgLayout.visibility = View.VISIBLE
                val pic =
                    if (data.ottActorPic != null && data.ottActorPic!!.isNotEmpty()) {
                        data.ottActorPic
                    } else {
                        data.ottPic
                    }
                Glide.with(viewHolder.img)
                    .load(pic)
                    .apply(requestOptions)
                    .placeholder(R.drawable.placeholder_loading)
                    .error(R.drawable.placeholder_loading)
                    .into(viewHolder.img)
            } else {
                viewHolder.imgLayout.visibility = View.GONE
            }

            viewHolder.musicStar.setCheckStatus(data.mediaIsFavorite == 1)

            viewHolder.musicAdd.setLayoutPosition(layoutPosition)
            viewHolder.musicSing.setLayoutPosition(layoutPosition)
            viewHolder.musicStar.setLayoutPosition(layoutPosition)
            viewHolder.musicStar.setOnClickListener(this)
            viewHolder.musicAdd.setOnClickListener(this)
            viewHolder.musicSing.setOnClickListener(this)

            viewHolder.musicMore.visibility = View.GONE

        } else if (viewHolder is MusicVoiceDisplayItemHolder) {
            // Voice display rows bind the same fields as voice rows, but this holder has no more
            // button, so nothing is hidden at the end of the branch.
            viewHolder.musicName.text = data.nameNorm
            viewHolder.musicSigner.text = if (TextUtils.isEmpty(data.actorsName)) {
                getContext().getString(R.string.unknown_singer)
            } else {
                data.actorsName
            }
            if (data.isNew == 1) {
                viewHolder.tagMusicNew.visibility = View.VISIBLE
            } else {
                viewHolder.tagMusicNew.visibility = View.GONE
            }
            viewHolder.markNum.text = (layoutPosition + 1).toString()

            if (data.is_hot == 1) {
                viewHolder.tagMusicHot.visibility = View.VISIBLE
            } else {
                viewHolder.tagMusicHot.visibility = View.GONE
            }

            if (data.inPlayList || PlayListDispatcherNormal.get()
                    .containsSerialNo(data.getSerialNo())
            ) {
                viewHolder.musicAdd.setCheckStatus(true)
            } else {
                viewHolder.musicAdd.setCheckStatus(false)
            }

            if (data.charge == -1024) {
                viewHolder.tagMusicFree.visibility = View.VISIBLE
            } else {
                viewHolder.tagMusicFree.visibility = View.GONE
            }

            if (data.mDownState == 3 && ChannelSetImpl.get().isEnabled) {
                viewHolder.tagMusicLocal.visibility = View.VISIBLE
            } else {
                viewHolder.tagMusicLocal.visibility = View.GONE
            }

            if (needImg) {
                viewHolder.imgLayout.visibility = View.VISIBLE
                val pic =
                    if (data.ottActorPic != null && data.ottActorPic!!.isNotEmpty()) {
                        data.ottActorPic
                    } else {
                        data.ottPic
                    }
                Glide.with(viewHolder.img)
                    .load(pic)
                    .apply(requestOptions)
                    .placeholder(R.drawable.placeholder_loading)
                    .error(R.drawable.placeholder_loading)
                    .into(viewHolder.img)
            } else {
                viewHolder.imgLayout.visibility = View.GONE
            }

            viewHolder.musicStar.setCheckStatus(data.mediaIsFavorite == 1)

            viewHolder.musicAdd.setLayoutPosition(layoutPosition)
            viewHolder.musicSing.setLayoutPosition(layoutPosition)
            viewHolder.musicStar.setLayoutPosition(layoutPosition)
            viewHolder.musicStar.setOnClickListener(this)
            viewHolder.musicAdd.setOnClickListener(this)
            viewHolder.musicSing.setOnClickListener(this)
        } else if (viewHolder is MusicLocalItemHolder) {
            // Local rows have a delete button instead of a star, so favourite state is not shown
            // here.
            viewHolder.musicName.text = data.nameNorm
            viewHolder.musicSigner.text = if (TextUtils.isEmpty(data.actorsName)) {
                getContext().getString(R.string.unknown_singer)
            } else {
                data.actorsName
            }
            if (data.isNew == 1) {
                viewHolder.tagMusicNew.visibility = View.VISIBLE
            } else {
                viewHolder.tagMusicNew.visibility = View.GONE
            }
            viewHolder.markNum.text = (layoutPosition + 1).toString()

            if (data.is_hot == 1) {
                viewHolder.tagMusicHot.visibility = View.VISIBLE
            } else {
                viewHolder.tagMusicHot.visibility = View.GONE
            }

            if (data.inPlayList || PlayListDispatcherNormal.get()
                    .containsSerialNo(data.getSerialNo())
            ) {
                viewHolder.musicAdd.setCheckStatus(true)
            } else {
                viewHolder.musicAdd.setCheckStatus(false)
            }

            if (data.charge == -1024) {
                viewHolder.tagMusicFree.visibility = View.VISIBLE
            } else {
                viewHolder.tagMusicFree.visibility = View.GONE
            }

            // In this row type the local tag is always hidden, whatever mDownState or the channel
            // setting say.
            viewHolder.tagMusicLocal.visibility = View.GONE

            if (needImg) {
                viewHolder.imgLayout.visibility = View.VISIBLE
                val pic =
                    if (data.ottActorPic != null && data.ottActorPic!!.isNotEmpty()) {
                        data.ottActorPic
                    } else {
                        data.ottPic
                    }
                Glide.with(viewHolder.img)
                    .load(pic)
                    .apply(requestOptions)
                    .placeholder(R.drawable.placeholder_loading)
                    .error(R.drawable.placeholder_loading)
                    .into(viewHolder.img)
            } else {
                viewHolder.imgLayout.visibility = View.GONE
            }

            // Delete takes the star's place in receiving a position and the click listener.
            viewHolder.musicAdd.setLayoutPosition(layoutPosition)
            viewHolder.musicSing.setLayoutPosition(layoutPosition)
            viewHolder.musicDelete.setLayoutPosition(layoutPosition)
            viewHolder.musicAdd.setOnClickListener(this)
            viewHolder.musicSing.setOnClickListener(this)
            viewHolder.musicDelete.setOnClickListener(this)

            viewHolder.musicMore.visibility = View.GONE
        } else if (viewHolder is MusicCardItemHolder) {
            // When nameNorm is null or empty, the row only holds a place. No text, image, position
            // or listener is set, so the hidden views keep whatever an earlier bind left in them.
            if (data.nameNorm.isNullOrEmpty()) {
                //空条目只占位：隐藏内容并禁用
                viewHolder.setContentHidden(true)
                viewHolder.setRootEnabled(false)
            } else {
                //内容显示变正常展示
                viewHolder.setContentHidden(false)
                // Re-enables a root that may have been disabled when this recycled holder last
                // showed a placeholder.
                viewHolder.setRootEnabled(true)

                viewHolder.musicName.text = data.nameNorm
                viewHolder.musicSigner.text = if (TextUtils.isEmpty(data.actorsName)) {
                    getContext().getString(R.string.unknown_singer)
                } else {
                    data.actorsName
                }
                // Card rows show no index, free tag or local tag; only the new and hot tags are
                // bound.
                if (data.isNew == 1) {
                    viewHolder.tagMusicNew.visibility = View.VISIBLE
                } else {
                    viewHolder.tagMusicNew.visibility = View.GONE
                }

                if (data.is_hot == 1) {
                    viewHolder.tagMusicHot.visibility = View.VISIBLE
                } else {
                    viewHolder.tagMusicHot.visibility = View.GONE
                }

                if (data.inPlayList || PlayListDispatcherNormal.get()
                        .containsSerialNo(data.getSerialNo())
                ) {
                    viewHolder.musicAdd.setCheckStatus(true)
                } else {
                    viewHolder.musicAdd.setCheckStatus(false)
                }

                // The singer picture is circle-cropped from ottActorPic with no fallback to
                // ottPic, unlike the list rows, and shows placeholder_singer while loading or on
                // error.
                Glide.with(viewHolder.singerImage).load(data.ottActorPic)
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.placeholder_singer)
                        .error(R.drawable.placeholder_singer).into(viewHolder.singerImage)

                // The background uses the same ottActorPic URL, passed through the blur and
                // rounded-corner transformation.
                loadImage(getContext(), data.ottActorPic, viewHolder.musicBack)

                // The star is checked only when mediaIsFavorite is exactly 1, as in the other
                // rows.
                viewHolder.musicStar.setCheckStatus(data.mediaIsFavorite == 1)

                // Only add, sing and star take part in clicks; the more button is hidden just
                // below.
                viewHolder.musicAdd.setLayoutPosition(layoutPosition)
                viewHolder.musicSing.setLayoutPosition(layoutPosition)
                viewHolder.musicStar.setLayoutPosition(layoutPosition)
                viewHolder.musicStar.setOnClickListener(this)
                viewHolder.musicAdd.setOnClickListener(this)
                viewHolder.musicSing.setOnClickListener(this)

                viewHolder.musicMore.visibility = View.GONE
                viewHolder.musicStar.setOnClickListener(this)
                viewHolder.musicMore.visibility = View.GONE
            }

        } else if (viewHolder is MusicChooseItemHolder) {

            // The first row (position 0) hides its top and delete buttons; from position 1 onward
            // both are shown. For example, in a list of three, rows 1 and 2 can be moved to the
            // top or deleted, but row 0 cannot.
            if (layoutPosition == 0) {
                viewHolder.musicTop.visibility = View.GONE
                viewHolder.musicDelete.visibility = View.GONE
            } else {
                viewHolder.musicTop.visibility = View.VISIBLE
                viewHolder.musicDelete.visibility = View.VISIBLE
            }

            // The cover uses the same rule as the other rows: ottActorPic if it is non-empty, else
            // ottPic.
            if (needImg) {
                viewHolder.imgLayout.visibility = View.VISIBLE
                viewHolder.imgLayout.visibility = View.VISIBLE
                val pic =
                    if (data.ottActorPic != null && data.ottActorPic!!
                            .isNotEmpty()
                    ) {
                        data.ottActorPic
                    } else {
                        data.ottPic
                    }
                Glide.with(viewHolder.img)
                    .load(pic)
                    .apply(requestOptions)
                    .placeholder(R.drawable.placeholder_loading)
                    .error(R.drawable.placeholder_loading)
                    .into(viewHolder.img)
            } else {
                viewHolder.imgLayout.visibility = View.GONE
            }

            // Choose rows show only name, singer and index, with no tags or playlist check.
            viewHolder.musicName.text = data.nameNorm
            viewHolder.musicSigner.text = if (TextUtils.isEmpty(data.actorsName)) {
                getContext().getString(R.string.unknown_singer)
            } else {
                data.actorsName
            }
            viewHolder.markNum.text = (layoutPosition + 1).toString()

            // Positions and listeners are set even at position 0, where both buttons are hidden
            // and so cannot be clicked.
            viewHolder.musicTop.setLayoutPosition(layoutPosition)
            viewHolder.musicDelete.setLayoutPosition(layoutPosition)
            viewHolder.musicTop.setOnClickListener(this)
            viewHolder.musicDelete.setOnClickListener(this)
        } else if (viewHolder is MusicHistoryItemHolder) {
            // History rows bind name, singer, index, playlist check and cover only; no tag view is
            // touched.
            viewHolder.musicName.text = data.nameNorm
            viewHolder.musicSigner.text = if (TextUtils.isEmpty(data.actorsName)) {
                getContext().getString(R.string.unknown_singer)
            } else {
                data.actorsName
            }
            viewHolder.markNum.text = (layoutPosition + 1).toString()

            // Add, sing and delete receive the row position before their check state and listeners
            // are set further down.
            viewHolder.musicAdd.setLayoutPosition(layoutPosition)
            viewHolder.musicSing.setLayoutPosition(layoutPosition)
            viewHolder.musicDelete.setLayoutPosition(layoutPosition)

            // Same playlist check as the other rows: the item's flag or the dispatcher's
            // serial-number lookup.
            if (data.inPlayList ||
                PlayListDispatcherNormal.get().containsSerialNo(data.getSerialNo())
            ) {
                viewHolder.musicAdd.setCheckStatus(true)
            } else {
                viewHolder.musicAdd.setCheckStatus(false)
            }

            // Same cover rule and Glide options as the list rows.
            if (needImg) {
                viewHolder.imgLayout.visibility = View.VISIBLE
                val pic =
                    if (data.ottActorPic != null && data.ottActorPic!!.isNotEmpty()) {
                        data.ottActorPic
                    } else {
                        data.ottPic
                    }
                Glide.with(viewHolder.img)
                    .load(pic)
                    .apply(requestOptions)
                    .placeholder(R.drawable.placeholder_loading)
                    .error(R.drawable.placeholder_loading)
                    .into(viewHolder.img)
            } else {
                viewHolder.imgLayout.visibility = View.GONE
            }

            // Clicks on add, sing and delete all go to onClick, which forwards them with the
            // stored position.
            viewHolder.musicAdd.setOnClickListener(this)
            viewHolder.musicSing.setOnClickListener(this)
            viewHolder.musicDelete.setOnClickListener(this)

            viewHolder.musicMore.visibility = View.GONE
        } else if (viewHolder is MusicStarItemHolder) {
            // Favourite-list rows bind the same fields as history rows, with delete rather than
            // star among the inner buttons.
            viewHolder.musicName.text = data.nameNorm
            viewHolder.musicSigner.text = if (TextUtils.isEmpty(data.actorsName)) {
                getContext().getString(R.string.unknown_singer)
            } else {
                data.actorsName
            }
            viewHolder.markNum.text = (layoutPosition + 1).toString()

            // The playlist check works the same way here as in the other rows.
            if (data.inPlayList ||
                PlayListDispatcherNormal.get().containsSerialNo(data.getSerialNo())
            ) {
                viewHolder.musicAdd.setCheckStatus(true)
            } else {
                viewHolder.musicAdd.setCheckStatus(false)
            }

            // Same cover rule and Glide options as the list rows.
            if (needImg) {
                viewHolder.imgLayout.visibility = View.VISIBLE
                val pic =
                    if (data.ottActorPic != null && data.ottActorPic!!.isNotEmpty()) {
                        data.ottActorPic
                    } else {
                        data.ottPic
                    }
                Glide.with(viewHolder.img)
                    .load(pic)
                    .apply(requestOptions)
                    .placeholder(R.drawable.placeholder_loading)
                    .error(R.drawable.placeholder_loading)
                    .into(viewHolder.img)
            } else {
                viewHolder.imgLayout.visibility = View.GONE
            }

            // Positions are stored before the listeners so that onClick reads this row's position.
            viewHolder.musicAdd.setLayoutPosition(layoutPosition)
            viewHolder.musicSing.setLayoutPosition(layoutPosition)
            viewHolder.musicDelete.setLayoutPosition(layoutPosition)
            viewHolder.musicAdd.setOnClickListener(this)
            viewHolder.musicSing.setOnClickListener(this)
            viewHolder.musicDelete.setOnClickListener(this)

            // The more button is always hidden in this row type.
            viewHolder.musicMore.visibility = View.GONE
        }

    }


    /** Closes the row's "more" dialog; this adapter opens none. */
    open fun dismissDialog() {}

    /**
     * Holds a single listener; each call replaces the previous one. The method is open, so
     * subclasses may change this.
     */
    open fun setInnerViewClickListener(innerViewClickListener: InnerViewClickListener) {
        this.innerViewClickListener = innerViewClickListener
    }

    /**
     * Keeps the RecyclerView so that onClick can hand it to the listener as the parent.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Reacts only to MusicItemInnerButton views, and only once a listener is set. The position
     * passed is the one the button stored at its last bind, not one read from the RecyclerView.
     */
    override fun onClick(v: View?) {
        if (v is MusicItemInnerButton && innerViewClickListener != null) {
            innerViewClickListener!!.onInnerButtonClick(recyclerView, v.getLayoutPosition(), v)
        }
    }

    /**
     * The row layout is chosen from adapterType, not from viewType, so every row of one adapter
     * uses the same binding. viewType is passed only to SuperAdapter's setHolderOnItemClick for
     * the holder that was created.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SuperViewHolder = when (adapterType) {
        TYPE_MUSIC_CHOOSE -> {
            ItemMusicChooseBinding.inflate(LayoutInflater.from(getContext()), parent, false).let { MusicChooseItemHolder(it) }
        }
        TYPE_MUSIC_HISTORY -> {
            ItemMusicHistoryMiniBinding.inflate(LayoutInflater.from(getContext()), parent, false).let { MusicHistoryItemHolder(it) }
        }
        TYPE_MUSIC_STAR -> {
            ItemMusicStarMiniBinding.inflate(LayoutInflater.from(getContext()), parent, false).let { MusicStarItemHolder(it) }
        }
        TYPE_MUSIC_CARD -> {
            ItemMusicCardMiniBinding.inflate(LayoutInflater.from(getContext()), parent, false).let { MusicCardItemHolder(it) }
        }
        TYPE_MUSIC_LOCAL -> {
            ItemMusicListLocalMiniBinding.inflate(LayoutInflater.from(getContext()), parent, false).let { MusicLocalItemHolder(it) }
        }
        TYPE_MUSIC_VOICE -> {
            ItemMusicVoiceMiniBinding.inflate(LayoutInflater.from(getContext()), parent, false).let { MusicVoiceItemHolder(it) }
        }
        TYPE_MUSIC_VOICE_DISPLAY -> {
            ItemMusicVoiceDisplayBinding.inflate(LayoutInflater.from(getContext()), parent, false).let { MusicVoiceDisplayItemHolder(it) }
        }
        else -> {
            // Fallback for any adapterType not named in the companion, giving the default list
            // row.
            ItemMusicListMiniBinding.inflate(LayoutInflater.from(getContext()), parent, false).let { MusicItemHolder(it) }
        }
    }.also { holder ->
        setHolderOnItemClick(holder, viewType)
    }

    /**
     * Holds direct view references taken from the binding. Tags, index and buttons come from the
     * included layouts stubMark, tagStub and innerButton.
     */
    internal class MusicItemHolder(viewBinding: ItemMusicListMiniBinding) :
        SuperViewHolder(viewBinding.root) {
        val musicName = viewBinding.musicName
        val musicSigner = viewBinding.musicSigner
        val img = viewBinding.img
        val imgLayout = viewBinding.imgLayout
        val tagMusicNew = viewBinding.stubMark.tagMusicNew
        val markNum = viewBinding.stubMark.markNum
        val tagMusicHot = viewBinding.tagMusicHot
        val tagMusicFree = viewBinding.tagStub.tagMusicFree
        val tagMusicLocal = viewBinding.tagStub.tagMusicLocal
        val musicAdd = viewBinding.innerButton.musicAdd
        val musicSing = viewBinding.innerButton.musicSing
        val musicStar = viewBinding.innerButton.musicStar
        val musicMore = viewBinding.innerButton.musicMore
        val musicAddAlbum = viewBinding.innerButton.musicAddAlbum
    }

    /**
     * Same view set as MusicItemHolder minus musicAddAlbum, read from the voice layout's binding.
     */
    internal class MusicVoiceItemHolder(viewBinding: ItemMusicVoiceMiniBinding) :
        SuperViewHolder(viewBinding.root) {
        val musicName = viewBinding.musicName
        val musicSigner = viewBinding.musicSigner
        val img = viewBinding.img
        val imgLayout = viewBinding.imgLayout
        val tagMusicNew = viewBinding.stubMark.tagMusicNew
        val markNum = viewBinding.stubMark.markNum
        val tagMusicHot = viewBinding.tagMusicHot
        val tagMusicFree = viewBinding.tagStub.tagMusicFree
        val tagMusicLocal = viewBinding.tagStub.tagMusicLocal
        val musicAdd = viewBinding.innerButton.musicAdd
        val musicSing = viewBinding.innerButton.musicSing
        val musicStar = viewBinding.innerButton.musicStar
        val musicMore = viewBinding.innerButton.musicMore
    }

    /**
     * Voice display view set: the same as the voice holder but without a more button.
     */
    class MusicVoiceDisplayItemHolder(viewBinding: ItemMusicVoiceDisplayBinding) : SuperViewHolder(viewBinding.root) {
        val musicName = viewBinding.musicName
        val musicSigner = viewBinding.musicSigner
        val img = viewBinding.img
        val imgLayout = viewBinding.imgLayout
        val tagMusicNew = viewBinding.stubMark.tagMusicNew
        val markNum = viewBinding.stubMark.markNum
        val tagMusicHot = viewBinding.tagMusicHot
        val tagMusicFree = viewBinding.tagStub.tagMusicFree
        val tagMusicLocal = viewBinding.tagStub.tagMusicLocal
        val musicAdd = viewBinding.innerButton.musicAdd
        val musicSing = viewBinding.innerButton.musicSing
        val musicStar = viewBinding.innerButton.musicStar
    }

    /**
     * Local-list view set, with a delete button in the place of the star.
     */
    internal class MusicLocalItemHolder(viewBinding: ItemMusicListLocalMiniBinding) :
        SuperViewHolder(viewBinding.root) {
        val musicName = viewBinding.musicName
        val musicSigner = viewBinding.musicSigner
        val img = viewBinding.img
        val imgLayout = viewBinding.imgLayout
        val tagMusicNew = viewBinding.stubMark.tagMusicNew
        val markNum = viewBinding.stubMark.markNum
        val tagMusicHot = viewBinding.tagMusicHot
        val tagMusicFree = viewBinding.tagStub.tagMusicFree
        val tagMusicLocal = viewBinding.tagStub.tagMusicLocal
        val musicAdd = viewBinding.innerButton.musicAdd
        val musicSing = viewBinding.innerButton.musicSing
        val musicDelete = viewBinding.innerButton.musicDelete
        val musicMore = viewBinding.innerButton.musicMore
    }

    /**
     * Card view set. musicBack, musicBackShadow and musicNameLay exist only here and are toggled
     * as a group by setContentHidden.
     */
    internal class MusicCardItemHolder(viewBinding: ItemMusicCardMiniBinding) :
        SuperViewHolder(viewBinding.root) {
        val musicName = viewBinding.musicName
        val musicSigner = viewBinding.musicSigner
        val tagMusicNew = viewBinding.tagMusicNew
        val tagMusicHot = viewBinding.tagMusicHot
        val musicAdd = viewBinding.musicAdd
        val musicSing = viewBinding.musicSing
        val musicStar = viewBinding.musicStar
        val singerImage = viewBinding.singerImage
        val musicMore = viewBinding.musicMore
        val musicBack = viewBinding.musicBack
        val musicBackShadow = viewBinding.musicBackShadow
        val musicNameLay = viewBinding.musicNameLay
        val rootView = viewBinding.root
        /**
         * Toggles ten views together between GONE and VISIBLE. musicName is covered through its
         * container musicNameLay, while tagMusicHot is not in the group and is set only by onBind.
         */
        fun setContentHidden(isHidden : Boolean){
            musicBack.visibility = if (isHidden) View.GONE else View.VISIBLE
            musicBackShadow.visibility = if (isHidden) View.GONE else View.VISIBLE
            musicNameLay.visibility = if (isHidden) View.GONE else View.VISIBLE
            musicSigner.visibility = if (isHidden) View.GONE else View.VISIBLE
            tagMusicNew.visibility = if (isHidden) View.GONE else View.VISIBLE
            singerImage.visibility = if (isHidden) View.GONE else View.VISIBLE
            musicAdd.visibility = if (isHidden) View.GONE else View.VISIBLE
            musicSing.visibility = if (isHidden) View.GONE else View.VISIBLE
            musicStar.visibility = if (isHidden) View.GONE else View.VISIBLE
            musicMore.visibility = if (isHidden) View.GONE else View.VISIBLE
        }

        /**
         * Sets isEnabled only on the root view; child views and their listeners are not changed.
         */
        fun setRootEnabled(isEnabled : Boolean){
            rootView.isEnabled = isEnabled
        }
    }


    /**
     * Choose-list view set: name, singer, index, cover and the top and delete buttons.
     */
    internal class MusicChooseItemHolder(viewBinding: ItemMusicChooseBinding) :
        SuperViewHolder(viewBinding.root) {
        val musicName = viewBinding.musicName
        val musicSigner = viewBinding.musicSigner
        val img = viewBinding.img
        val imgLayout = viewBinding.imgLayout
        val tagMusicNew = viewBinding.stubMark.tagMusicNew
        val markNum = viewBinding.stubMark.markNum
        val musicTop = viewBinding.innerButton.musicTop
        val musicDelete = viewBinding.innerButton.musicDelete
    }

    /**
     * History view set, with add, sing, delete and more buttons from the innerButton include.
     */
    internal class MusicHistoryItemHolder(viewBinding: ItemMusicHistoryMiniBinding) :
        SuperViewHolder(viewBinding.root) {
        val musicName = viewBinding.musicName
        val musicSigner = viewBinding.musicSigner
        val tagMusicNew = viewBinding.stubMark.tagMusicNew
        val img = viewBinding.img
        val imgLayout = viewBinding.imgLayout
        val markNum = viewBinding.stubMark.markNum
        val musicAdd = viewBinding.innerButton.musicAdd
        val musicSing = viewBinding.innerButton.musicSing
        val musicDelete = viewBinding.innerButton.musicDelete
        val musicMore = viewBinding.innerButton.musicMore
    }

    /**
     * Favourite-list view set, with the same buttons as the history holder.
     */
    internal class MusicStarItemHolder(viewBinding: ItemMusicStarMiniBinding) :
        SuperViewHolder(viewBinding.root) {
        val musicName = viewBinding.musicName
        val musicSigner = viewBinding.musicSigner
        val img = viewBinding.img
        val imgLayout = viewBinding.imgLayout
        val tagMusicNew = viewBinding.stubMark.tagMusicNew
        val markNum = viewBinding.stubMark.markNum
        val musicAdd = viewBinding.innerButton.musicAdd
        val musicSing = viewBinding.innerButton.musicSing
        val musicDelete = viewBinding.innerButton.musicDelete
        val musicMore = viewBinding.innerButton.musicMore
    }

    /**
     * Receives every inner-button click. parent is the attached RecyclerView or null, and position
     * is the layout position the button stored at its last bind.
     */
    interface InnerViewClickListener {
        fun onInnerButtonClick(
            parent: ViewGroup?,
            position: Int,
            innerView: MusicItemInnerButton
        )
    }
}
