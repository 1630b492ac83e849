/*
 * Binds album entries into cover cards. Position 0 is a local icon tile with padding, and every
 * later position is a network cover loaded through Glide with shared rounded-corner options.
 * Albums with added equal to 1 are dimmed, and negative track counts hide the count label.
 * Orientation is read lazily from the current activity once and reused for every bind.
 */
package cn.calnovo.karaoke.container.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.app.AppManager
import cn.calnovo.karaoke.container.app.GlideUtil
import cn.calnovo.karaoke.container.databinding.ItemMusicAlbumBinding
import cn.calnovo.karaoke.container.model.bean.AlbumEntity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import me.jessyan.autosize.utils.AutoSizeUtils
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class AdapterMusicAlbum(context: Context?, items: MutableList<AlbumEntity>?) :
    SuperAdapter<AlbumEntity>(context, items, R.layout.item_music_album) {
    /**
     * Reused for every network cover: one drawable serves as both placeholder and error image, and
     * the image is center-cropped before corners of 15 mm, converted to pixels, are rounded.
     */
    private val requestOptions: RequestOptions = RequestOptions()
        .placeholder(R.drawable.epg_header_default)
        .error(R.drawable.epg_header_default)
        .transform(
            CenterCrop(),
            RoundedCorners(AutoSizeUtils.mm2px(context, 15f))
        ).diskCacheStrategy(DiskCacheStrategy.ALL)
    
    private val isVerticalLazy = lazy {
        // The !! throws when no activity is current; on first read inside onBind, that exception
        // is caught by the try there.
        AppManager.getInstanceLazy().currentActivity()!!.isPortrait()
    }
    
    private val isVertical by isVerticalLazy
    
    @SuppressLint("SetTextI18n")
    override fun onBind(
        holder: SuperViewHolder,
        viewType: Int,
        layoutPosition: Int,
        item: AlbumEntity
    ) {
        try {
            if (holder is MyHolder) {
                // added == 1 gives 53% opacity, and any other value gives full opacity.
                holder.llRoot.alpha = if (item.added == 1) {
                    0.53f
                } else {
                    1f
                }
                // Here coverImg holds a drawable resource id as text. Null falls back to id 0, and
                // non-numeric text throws into the catch below.
                if (layoutPosition < 1) {
                    // Cancels any Glide load still pending on a recycled view, so it cannot later
                    // overwrite the resource set here.
                    Glide.with(holder.albumCover).clear(holder.albumCover)
                    val padding = AutoSizeUtils.mm2px(context, if(isVertical)35f else 25f)
                    holder.albumCover.setPadding(padding, padding, padding, padding)
                    holder.albumCover.setImageResource(item.coverImg?.toInt() ?: 0)
                } else {
                    // Resets the padding that a recycled view may carry over from the first tile.
                    holder.albumCover.setPadding(0, 0, 0, 0)
                    GlideUtil
                        .withContext(context)
                        .load(item.coverImg ?: R.drawable.epg_header_default)
                        .apply(requestOptions)
                        .into(holder.albumCover)
                }
								holder.albumName.text = item.name
								// For example, mediaNum 12 shows "12" followed by the num_w
								// string; 0 still shows, and only negative counts hide the label.
								if (item.mediaNum >= 0) {
									holder.albumNums.visibility = View.VISIBLE
									holder.albumNums.text = item.mediaNum.toString() + context.getString(R.string.num_w)
								}else{
									holder.albumNums.visibility = View.GONE
								}
							}
			}catch (e:Exception){
				e.printStackTrace()
			}
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        val viewBinding = ItemMusicAlbumBinding.inflate(LayoutInflater.from(context), parent, false)
        val holder = MyHolder(viewBinding)
        setHolderOnItemClick(holder, viewType)
        return holder
    }
    
    class MyHolder(viewBinding: ItemMusicAlbumBinding) : SuperViewHolder(viewBinding.root) {
        val albumName : TextView = viewBinding.albumName
        val albumCover : ImageView = viewBinding.albumCover
        val albumNums : TextView = viewBinding.albumNums
        val llRoot : LinearLayout = viewBinding.llRoot
    }
}
