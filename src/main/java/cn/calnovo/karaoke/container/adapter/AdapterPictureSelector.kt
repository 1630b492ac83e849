/*
 * Shows image thumbnails in a grid. onCreateViewHolder inflates an item, makes its image view a
 * square imageSize pixels wide and registers item clicks. onBind then loads each ImageEntity's uri
 * through GlideUtil with a single set of request options built in init and reused for every row.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.app.GlideUtil
import cn.calnovo.karaoke.container.databinding.AlbumImageItemBinding
import cn.calnovo.karaoke.container.model.bean.ImageEntity
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import me.jessyan.autosize.utils.AutoSizeUtils
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

/**
 * imageSize is used as both the width and the height of every image view.
 */
class AdapterPictureSelector(context: Context?, data: ArrayList<ImageEntity>?, private val imageSize: Int) : SuperAdapter<ImageEntity>(context, data, R.layout.album_image_item) {
    class MyHolder(viewBinding: AlbumImageItemBinding) : SuperViewHolder(viewBinding.root) {
        val imageView: ImageView = viewBinding.imageView
    }

    private val requestOptions: RequestOptions

    init {
        // The placeholder shows while loading and on error. Images are center-cropped, then given
        // rounded corners of 10 AutoSize mm converted to pixels. Glide keeps both the source and
        // the transformed image in its disk cache.
        requestOptions = RequestOptions()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .transform(CenterCrop(), RoundedCorners(AutoSizeUtils.mm2px(context, 10f)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
    }


    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, item: ImageEntity) {
        // Any exception while starting the load is caught and ignored, which leaves the image view
        // unchanged.
        try {
            if (holder is MyHolder) GlideUtil.withContext(context).load(item.uri).apply(requestOptions).into(holder.imageView)
        } catch (e: Exception) {
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        val binding = AlbumImageItemBinding.inflate(LayoutInflater.from(context), parent, false)
        val holder = MyHolder(binding)
        // The layoutParams exist because the inflate call was given the parent, so they can be
        // changed directly here.
        holder.imageView.layoutParams.height = imageSize
        holder.imageView.layoutParams.width = imageSize
        // Because this method replaces holder creation, the holder must be registered here for
        // SuperAdapter's item click handling.
        setHolderOnItemClick(holder, viewType)
        return holder
    }
}
