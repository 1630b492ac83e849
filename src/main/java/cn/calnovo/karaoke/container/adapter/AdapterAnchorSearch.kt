/*
 * Binds singer search results into rows showing a cover, a name, a line with the fan count and
 * song count, and an optional follow button. Rows are inflated from ItemAnchorStarBinding, not
 * from the empty layout id handed to SuperAdapter. When setShowFollowButton has enabled it, the
 * follow area reflects each entry's favorited flag. A tap on it reports the row position and entry
 * through itemClickListener, and the caller is left to update favorited and rebind.
 */
package cn.calnovo.karaoke.container.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.calnovo.karaoke.container.app.GlideUtil
import cn.calnovo.karaoke.container.databinding.ItemAnchorStarBinding
import cn.calnovo.karaoke.container.model.net.BeanSingerList
import cn.calnovo.karaoke.container.view.image.RoundedImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.rich.oauth.R
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class AdapterAnchorSearch(context: Context?, items: List<BeanSingerList.SingerBean>?) :
    SuperAdapter<BeanSingerList.SingerBean>(context, items, R.layout.empty_layout) {

    private val requestOptions: RequestOptions = RequestOptions().placeholder(R.drawable.epg_header_default).error(R.drawable.epg_header_default)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
    /**
     * setShowFollowButton only sets this flag and does not notify the adapter, so rows already on
     * screen keep their old state until they are bound again.
     */
    private var showFollowButton = false

    /**
     * Receives the layoutPosition captured at bind time and the bound entry. The adapter never
     * changes favorited itself.
     */
    var itemClickListener: Function2<Int, BeanSingerList.SingerBean, Unit>? = null

    fun setShowFollowButton(show: Boolean) {
        showFollowButton = show
    }

    @SuppressLint("SetTextI18n")
    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, data: BeanSingerList.SingerBean) {
        try {
            if (holder is MyHolder) {
                val image = data.image
                // A null or empty image loads the default header drawable directly, and the error
                // placeholder covers a URL that fails to load.
                GlideUtil.withContext(context).load(if (TextUtils.isEmpty(image)) R.drawable.epg_header_default else image).apply(requestOptions)
                    .into(holder.getAlbumCover())
                holder.getNameText().text = data.nameNorm
                holder.getNumberText().text = "${data.fansNum}${context.getString(R.string.follow_number)}\u00b7${data.songNo}${context.getString(R.string.song)}"

                // Visibility is set on every bind because holders are recycled. The inner icon and
                // text are only updated when the button is shown.
                holder.getFollowLayout().visibility = if (showFollowButton) View.VISIBLE else View.GONE
                if (showFollowButton) {
                    val favorited = data.favorited
                    // A favorited entry hides the follow icon and shows the cancel-follow text;
                    // otherwise the icon shows with the follow text.
                    holder.getFollowImage().visibility = if (favorited) View.GONE else View.VISIBLE
                    holder.getFollowText().text =
                        if (favorited) context.getString(R.string.cancel_follow) else context.getString(R.string.follow_text)
                    // The listener is replaced on each bind and captures this bind's position and
                    // entry. If the list shifts without a rebind, the reported position can be
                    // stale.
                    holder.getFollowLayout().setOnClickListener {
                        itemClickListener?.invoke(layoutPosition, data)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        val binding = ItemAnchorStarBinding.inflate(LayoutInflater.from(context), parent, false)
        val holder = MyHolder(binding)
        setHolderOnItemClick(holder, viewType)
        return holder
    }

    class MyHolder(viewBinding: ItemAnchorStarBinding) : SuperViewHolder(viewBinding.root) {
        private val albumCover: RoundedImageView = viewBinding.albumCover
        private val nameText: TextView = viewBinding.name
        private val numberText: TextView = viewBinding.number
        private val followLayout: FrameLayout = viewBinding.llFollow
        private val followImage: ImageView = viewBinding.imgFollow
        private val followText: TextView = viewBinding.tvFollow

        fun getAlbumCover(): RoundedImageView {
            return albumCover
        }

        fun getNameText(): TextView {
            return nameText
        }

        fun getNumberText(): TextView {
            return numberText
        }

        fun getFollowImage(): ImageView {
            return followImage
        }

        fun getFollowLayout(): FrameLayout {
            return followLayout
        }

        fun getFollowText(): TextView {
            return followText
        }
    }
}
