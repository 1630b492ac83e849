/*
 * Binds a list of banner image beans to RecyclerView pages. Each image is loaded with Glide using
 * one RequestOptions built at construction, and taps are reported by position to an optional
 * Banner.OnItemClickListener.
 */
package com.calnovo.epg.view.bannerview.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.calnovo.epg.model.EpgBannerImage
import com.calnovo.epg.view.bannerview.Banner
import com.calnovo.sdk.ui.R

class BannerViewAdapter(
    private val data: List<EpgBannerImage.ImageGroupBean>,
    private val width: Float,
    private val height: Float,
    private val radius: Float
) : RecyclerView.Adapter<BannerViewAdapter.BannerHolder>() {

    private val requestOptions: RequestOptions

    init {

        // A radius above zero adds rounded corners with the radius truncated, so 8.7 gives 8; the
        // placeholder drawable shows while loading and on error.
        requestOptions = if (radius > 0) {
            RequestOptions().placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                .transform(RoundedCorners(radius.toInt()))
        } else {
            RequestOptions().placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
        }
    }

    override fun onBindViewHolder(holder: BannerHolder, position: Int) {
        val bean = data[position]
        Glide.with(holder.imageView).load(bean.image).apply(requestOptions).into(holder.imageView)
        // The lambda reads listener at tap time, so a listener set after binding still receives
        // clicks; with none set, taps do nothing.
        holder.imageView.setOnClickListener { listener?.onItemClick(position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerHolder {
        return BannerHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_banner_view, parent, false),
            width,
            height,
            radius
        )
    }

    private var listener: Banner.OnItemClickListener? = null

    fun setListener(listener: Banner.OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = data.size

    class BannerHolder(
        itemView: View,
        private val width: Float,
        private val height: Float,
        private val radius: Float
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! requires item_banner_view to contain a view with id image; inflating a layout
         * without one throws here.
         */
        val imageView: ImageView = itemView.findViewById(R.id.image)!!
    }
}
