/*
 * Binds a list of exit-screen recommendation items into rows. Each row shows one image, loaded
 * through Glide with 6 mm rounded corners and a placeholder. onCreate inflates each row and gives
 * its image view a fixed size from the current imageWidth and imageHeight. onBind then only loads
 * the item's srcImg into that view. Because the size is applied only when a row is first inflated,
 * setImageSize must be called before the list creates its rows; rows passed back in as convertView
 * keep the size they were inflated with.
 */
package cn.calnovo.karaoke.container.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.model.net.BeanBootConfig
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.calnovo.sdk.util.cache.ImageOptions
import me.jessyan.autosize.utils.AutoSizeUtils
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class ExitAppAdapter(
    private val fragment: Fragment,
    list: List<BeanBootConfig.ExitRecommendItem>,
    layoutId: Int

) : SuperAdapter<BeanBootConfig.ExitRecommendItem>(fragment.context, list, layoutId) {

    /**
     * Both sides default to 300 mm, converted to pixels for the current screen by AutoSizeUtils.
     */
    private var imageWidth = AutoSizeUtils.mm2px(fragment.context, 300f)
    private var imageHeight = AutoSizeUtils.mm2px(fragment.context, 300f)

    // Glide 选项（圆角 6mm）
    private val requestOptions: RequestOptions = ImageOptions.getInstance()
        .buildOptions()
        .transform(RoundedCorners(AutoSizeUtils.mm2px(fragment.context, 6f)))


    /**
     * Loading through Glide.with(fragment) ties each request to the fragment's lifecycle, so
     * pending loads stop when the fragment does.
     */
    override fun onBind(holder: SuperViewHolder, viewType: Int, position: Int, item: BeanBootConfig.ExitRecommendItem) {
        val ivImage = holder.itemView.findViewById<ImageView>(R.id.exit_app_item_bg_iv)

        // 使用 Fragment 加载
        Glide.with(fragment)
            .load(item.srcImg)
            .placeholder(R.drawable.placeholder)
            .apply(requestOptions)
            .into(ivImage)
    }

    /**
     * A zero or negative value leaves that side unchanged, so setImageSize(0, 200) changes only
     * the height.
     */
    fun setImageSize(widthPx: Int, heightPx: Int) {
        if (widthPx > 0) this.imageWidth = widthPx
        if (heightPx > 0) this.imageHeight = heightPx
    }


    override fun onCreate(convertView: View?, parent: ViewGroup?, viewType: Int): SuperViewHolder {
        val view: View?
        val holder: SuperViewHolder?
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.exit_app_item_layout, parent, false)

            // 在这里设置图片尺寸
            val ivImage = view.findViewById<ImageView>(R.id.exit_app_item_bg_iv)
            // Only freshly inflated rows get these params; the reuse branch below leaves the
            // existing view's size untouched.
            val params = RelativeLayout.LayoutParams(imageWidth, imageHeight)
            ivImage.layoutParams = params

            holder = SuperViewHolder.get(null, view)
        } else {
            view = null
            holder = SuperViewHolder.get(convertView, view)
        }
        return holder!!
    }
}
