/*
 * Binds BeanMusicList.MusicInfo items into anchor-star rows showing a cover image, a name and a
 * song count. When followMode is on, each row also gets a follow button. onCreateViewHolder
 * inflates ItemAnchorStarBinding into a MyHolder and registers the adapter's row click. onBind
 * then fills only MyHolder instances. The private followMode flag, false unless changed, decides
 * whether the follow area is shown and whether its tap reaches itemClickListener.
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
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.view.image.RoundedImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.rich.oauth.R
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

/**
 * 歌神列表
 *
 */
class AdapterAnchorStarList(context: Context?, items: List<BeanMusicList.MusicInfo>?) : SuperAdapter<BeanMusicList.MusicInfo>(
    context,
    items,
    R.layout.empty_layout
) {

    /**
     * Built once and shared by every bind. The same default header drawable shows while loading
     * and on error, and DiskCacheStrategy.ALL caches both source and transformed images.
     */
    private val requestOptions = RequestOptions().apply {
        placeholder(R.drawable.epg_header_default)
        error(R.drawable.epg_header_default)
        diskCacheStrategy(DiskCacheStrategy.ALL)
    }

    /**
     * When false, onBind hides the follow area and attaches no follow click handler.
     */
    private var followMode: Boolean = false
    /**
     * Invoked only from the follow button with the bound layout position and item; when null,
     * follow taps do nothing.
     */
    var itemClickListener: ((Int, BeanMusicList.MusicInfo) -> Unit)? = null

    @SuppressLint("SetTextI18n")
    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, item: BeanMusicList.MusicInfo) {

        // onCreateViewHolder always returns MyHolder, so any other holder type is left unbound.
        if (holder !is MyHolder) return

        try {
            // ottPic wins whenever it is non-null, so an empty ottPic is not replaced by image and
            // falls through to the default drawable.
            val coverUrl = item.ottPic ?: item.image
            GlideUtil.withContext(context)
                .load(if (TextUtils.isEmpty(coverUrl)) R.drawable.epg_header_default else coverUrl)
                .apply(requestOptions)
                .into(holder.albumCover)
            holder.nameView.text = item.nameNorm
            // The count and the string resource are joined with no separator, e.g. songNum 12
            // yields "12" directly followed by the anchor_sing_count text.
            holder.numberView.text = "${item.songNum}${context.getString(R.string.anchor_sing_count)}"
            holder.followLayout.visibility = if (followMode) View.VISIBLE else View.GONE
            if (followMode) {
                // Only the value 1 counts as followed; any other value hides the icon and shows
                // the un-collect text.
                val anchorFavorite = item.anchorFavorite == 1
                holder.followIcon.visibility = if (anchorFavorite) View.VISIBLE else View.GONE
                holder.followText.text = if (anchorFavorite) context.getString(R.string.anchor_collect) else context.getString(R.string.anchor_un_collect)
                // Re-set on every bind so a recycled row reports its current position and item
                // rather than the previous one.
                holder.followLayout.setOnClickListener {
                    itemClickListener?.invoke(layoutPosition, item)
                }
            }
        } catch (e: Exception) {
        }
    }


    //实例化方法
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        val binding = ItemAnchorStarBinding.inflate(LayoutInflater.from(context), parent, false)
        val myHolder = MyHolder(binding)
        setHolderOnItemClick(myHolder, viewType)
        return myHolder
    }


    /**
     * 静态Holder 可在列表内外使用
     * 可以对这里面的控件进行操作
     */
    class MyHolder(viewBinding: ItemAnchorStarBinding) : SuperViewHolder(viewBinding.root) {
        val numberView: TextView = viewBinding.number
        val albumCover: RoundedImageView = viewBinding.albumCover
        val nameView: TextView = viewBinding.name
        val followLayout: FrameLayout = viewBinding.llFollow // 关注按钮
        val followIcon: ImageView = viewBinding.imgFollow //关注图标
        val followText: TextView = viewBinding.tvFollow //关注文本
    }
}
