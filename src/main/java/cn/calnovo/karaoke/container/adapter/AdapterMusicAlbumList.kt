/*
 * Binds album entries into cards with a cover, a name and a likes label. When isMine is true,
 * position 0 is a local icon with fixed padding and the rest load covers through Glide; otherwise
 * every position loads a cover. showAuthor turns on a subtitle line with track and like counts and
 * hides the likes label. Exceptions during a bind are swallowed without any output.
 */
package cn.calnovo.karaoke.container.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.app.GlideUtil
import cn.calnovo.karaoke.container.databinding.ItemMusicAlbumCardBinding
import cn.calnovo.karaoke.container.model.bean.AlbumEntity
import cn.calnovo.karaoke.container.view.text.DrawableTextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import me.jessyan.autosize.utils.AutoSizeUtils
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class AdapterMusicAlbumList(context: Context?, items: MutableList<AlbumEntity>?, private val isMine : Boolean) :
    SuperAdapter<AlbumEntity>(context, items, R.layout.item_music_album_card) {
        
    /**
     * Read on every bind, so a change affects rows only once they are rebound.
     */
    var showAuthor = false
    
    private val requestOptions: RequestOptions = RequestOptions()
        .placeholder(R.drawable.epg_header_default)
        .error(R.drawable.epg_header_default)
        .transform(
            CenterCrop(),
            RoundedCorners(AutoSizeUtils.mm2px(context, 15f))
        ).diskCacheStrategy(DiskCacheStrategy.ALL)
    
    /**
     * Padding for the first card is 71 mm on three sides and 122 mm at the bottom, converted to
     * pixels once at construction.
     */
    private val padding = AutoSizeUtils.mm2px(context, 71f)
    private val paddingBottom = AutoSizeUtils.mm2px(context, 122f)
    
    @SuppressLint("SetTextI18n")
    override fun onBind(
        holder: SuperViewHolder,
        viewType: Int,
        layoutPosition: Int,
        item: AlbumEntity
    ) {
        try {
            if (holder is MyHolder) {
                // With isMine set, position 0 shows a local icon. coverImg then holds a drawable
                // resource id as text, and null falls back to 0.
                if (layoutPosition < 1 && isMine) {
                    holder.albumLoves.visibility = View.INVISIBLE
                    holder.albumCover.setImageResource(item.coverImg?.toInt()?:0)
            
                    holder.albumCover.setPadding(padding, padding, padding, paddingBottom)
                } else {
                    holder.albumCover.setPadding(0, 0, 0, 0)
                    holder.albumLoves.visibility = View.VISIBLE
                    // Falls back to image when coverImg is null. If the chosen value is null or
                    // empty, the default drawable is loaded instead.
                    val coverImg = item.coverImg ?: item.image
                    GlideUtil.withContext(context)
                        .load(if(TextUtils.isEmpty(coverImg)) R.drawable.epg_header_default else coverImg)
                        .apply(requestOptions)
                        .into(holder.albumCover)
    
                    if(showAuthor) {
                        // The subtitle view is looked up by id and may be absent, in which case no
                        // subtitle is written.
                        val tvAuthor = holder.getView(R.id.subtitle_text) as TextView?
                        if (tvAuthor != null) {
                            val buffer = StringBuffer(item.mediaNum.toString() + context.getString(R.string.num_w))
                            if (!showAuthor && item.author != null && !TextUtils.isEmpty(item.author?.nickName)) {
                                buffer.append("·" + item.author?.nickName)
                            }
                            // For example, mediaNum 8 and favoritedNum "30" give "8", then num_w,
                            // four spaces, "30" and util_like; an empty favoritedNum leaves only
                            // the count.
                            if (!TextUtils.isEmpty(item.favoritedNum)) {
                                buffer.append("    " + item.favoritedNum + context.getString(R.string.util_like))
                            }
                            tvAuthor.text = buffer.toString()
                        }
                    }
                }
                holder.albumName.text = item.name
                holder.albumLoves.text = item.favoritedNum.toString()
                // This visibility replaces whatever the branches above set: the likes label shows
                // only when favoritedNum is non-empty and showAuthor is off.
                val isShowLike = if(TextUtils.isEmpty(item.favoritedNum) || showAuthor) false else true
                holder.albumLoves.visibility =
                    if (isShowLike) View.VISIBLE else View.GONE
            }
        } catch (e: Exception) {}
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        val viewBinding = ItemMusicAlbumCardBinding.inflate(LayoutInflater.from(context), parent, false)
        val holder = MyHolder(viewBinding)
        // Registers the holder with the adapter's item-click handling before returning it.
        setHolderOnItemClick(holder, viewType)
        return holder
    }
    
    class MyHolder(viewBinding: ItemMusicAlbumCardBinding) : SuperViewHolder(viewBinding.root) {
        val albumName : TextView = viewBinding.albumName
        val albumCover : ImageView = viewBinding.albumCover
        val albumLoves : DrawableTextView = viewBinding.albumLoves
    }
}
