/*
 * Lays out a goods detail page as one vertical list. Position 0 is a header showing the selected
 * horizontal item, position 1 is a horizontally scrolling strip of all horizontal items, and each
 * position from 2 on is one image row per vertical item. The two data lists and selectedIndex are
 * the shared state: the list setters replace a list and refresh every row, while setSelectedIndex
 * only records the index. Taps in the strip and on the header's pause button are forwarded to the
 * two listener interfaces.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.ItemGoodsDetailHeaderBinding
import cn.calnovo.karaoke.container.databinding.ItemGoodsDetailHorizontalBinding
import cn.calnovo.karaoke.container.databinding.ItemGoodsDetailVerticalBinding
import cn.calnovo.karaoke.container.model.net.BeanGoodsDetails.GoodsHorizontalItem
import cn.calnovo.karaoke.container.model.net.BeanGoodsDetails.GoodsVerticalItem
import cn.calnovo.karaoke.container.view.decoration.GoodsHorizontalItemDecoration
import com.bumptech.glide.Glide
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * The adapter for goods details.
 *
 * @param context                    The context of this adapter.
 * @param horizontalData             The horizontal data for this adapter.
 * @param verticalData               The vertical data for this adapter.
 * @param horizontalItemClickListener    The click listener for horizontal recyclerView is item.
 * @param headerPauseClickListener   The click listener for header pause.
 */
class AdapterGoodsDetails(
    private val context: Context?,
    private var horizontalData: List<GoodsHorizontalItem>,
    private var verticalData: List<GoodsVerticalItem>,
    private var horizontalItemClickListener: HorizontalItemClickListener?,
    private var headerPauseClickListener: HeaderPauseClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index into horizontalData of the item the header shows; it starts at the first item.
     */
    private var selectedIndex: Int = 0
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any exception while binding, such as selectedIndex past the end of horizontalData or a
        // null context, is caught and dropped, leaving that row as it was.
        try {
            when (holder) {
                is HeaderViewHolder -> {
                    // With no horizontal items the header views are not touched at all.
                    if (horizontalData.isEmpty()) {
                        return
                    }
                    val horizontalItem = horizontalData[selectedIndex]
                    // A type other than 1 or 2 matches no branch, so the header keeps whatever a
                    // recycled holder last showed, including its pause button visibility.
                    when (horizontalItem.type) {
                        // Image header: no pause button
                        2 -> {
                            if (horizontalItem.img.isNotEmpty()) {
                                Glide.with(context!!)
                                    .load(horizontalItem.img)
                                    .placeholder(R.drawable.placeholder)
                                    .into(holder.headerImage)
                            } else {
                                holder.headerImage.setImageResource(R.drawable.placeholder)
                            }
                            holder.headerPause.visibility = View.GONE
                        }
                        // Video header: shows the pause button
                        1 -> {
                            // The still image is preferred; only when it is empty is the video
                            // source handed to Glide, and with neither present the placeholder is
                            // set directly.
                            if (horizontalItem.img.isNotEmpty()) {
                                Glide.with(context!!)
                                    .load(horizontalItem.img)
                                    .placeholder(R.drawable.placeholder)
                                    .into(holder.headerImage)
                            } else if (horizontalItem.video.isNotEmpty()) {
                                Glide.with(context!!)
                                    .load(horizontalItem.video)
                                    .placeholder(R.drawable.placeholder)
                                    .into(holder.headerImage)
                            } else {
                                holder.headerImage.setImageResource(R.drawable.placeholder)
                            }
                            holder.headerPause.visibility = View.VISIBLE
                        }
                    }
                }
                is HorizontalViewHolder -> {
                    // The inner adapter is refilled on every bind, so the strip follows the
                    // current horizontalData rather than the list it was created with.
                    holder.adapter.replaceItems(horizontalData)
                }
                is VerticalViewHolder -> {
                    if (verticalData.isEmpty()) {
                        return
                    }
                    // Position 2 maps to index 0. With 3 vertical items there are 5 rows, and
                    // position 4 loads verticalData[2].
                    Glide.with(context!!)
                        .load(verticalData[position - 2].img)
                        .placeholder(R.drawable.placeholder_loading)
                        .into(holder.verticalImage)
                }
            }
        } catch (ignore: Exception) {

        }
    }

    /**
     * A null list keeps the current data but still refreshes every row, including the header and
     * the strip.
     */
    fun setHorizontalData(data: ArrayList<GoodsHorizontalItem>?) {
        if (data != null) {
            horizontalData = data
        }
        notifyDataSetChanged()
    }

    fun getHorizontalData(): List<GoodsHorizontalItem> {
        return horizontalData
    }

    /**
     * This does not notify, so the header shows the new item only after the caller triggers a
     * rebind of position 0.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    /**
     * The same rule as setHorizontalData applies: null keeps the old list. Afterwards the row
     * count becomes 2 plus the new list's size.
     */
    fun setVerticalData(data: ArrayList<GoodsVerticalItem>?) {
        if (data != null) {
            verticalData = data
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than header or horizontal falls through to a vertical row.
        return when (viewType) {
            TYPE_HEADER -> {
                val binding = ItemGoodsDetailHeaderBinding.inflate(LayoutInflater.from(context), parent, false)
                HeaderViewHolder(binding, headerPauseClickListener)
            }
            TYPE_HORIZONTAL -> {
                val binding = ItemGoodsDetailHorizontalBinding.inflate(LayoutInflater.from(context), parent, false)
                // The list passed here only seeds the inner adapter; each bind replaces it.
                HorizontalViewHolder(context, horizontalData, binding, horizontalItemClickListener)
            }
            else -> {
                val binding = ItemGoodsDetailVerticalBinding.inflate(LayoutInflater.from(context), parent, false)
                VerticalViewHolder(binding)
            }
        }

    }

    override fun getItemCount(): Int {
        // The header and the strip are always counted, even when both lists are empty, so the
        // count is never below 2.
        return 2 + verticalData.size
    }

    override fun getItemViewType(position: Int): Int {
        // This fixed mapping from position to type must stay in step with the position - 2 offset
        // used when binding vertical rows.
        return when (position) {
            0 -> {
                TYPE_HEADER
            }
            1 -> {
                TYPE_HORIZONTAL
            }
            else -> {
                TYPE_VERTICAL
            }
        }
    }


    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_HORIZONTAL = 1
        const val TYPE_VERTICAL = 2
    }

    interface HorizontalItemClickListener {
        fun onItemSelected(position: Int)
    }

    class HeaderViewHolder(
        view: ItemGoodsDetailHeaderBinding,
        headerPauseClickListener: HeaderPauseClickListener?
    ) : RecyclerView.ViewHolder(view.root) {
        val headerImage: ImageView = view.headerImage
        val headerPause: ImageView = view.headerPause

        /**
         * Each holder keeps the listener it was built with; when that listener is null, taps on
         * the pause button do nothing.
         */
        init {
            headerPause.setOnClickListener { v: View? ->
                onPauseClicked(
                    headerPauseClickListener,
                    v
                )
            }
        }

        private fun onPauseClicked(headerPauseClickListener: HeaderPauseClickListener?, v: View?) {
            headerPauseClickListener?.onPauseClick()
        }

    }

    class HorizontalViewHolder(
        context: Context?, dataSetList: List<GoodsHorizontalItem>,
        view: ItemGoodsDetailHorizontalBinding,
        horizontalItemClickListener: HorizontalItemClickListener?
    ) : RecyclerView.ViewHolder(view.root) {
        val adapter: AdapterGoodHorizontal

        init {
            val recyclerView: RecyclerView = view.horizontalRecyclerView
            recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = AdapterGoodHorizontal(context, dataSetList)
            recyclerView.adapter = adapter
            // 15 mm is converted to pixels by AutoSizeUtils and used for both spacing arguments of
            // the decoration.
            val space: Int = AutoSizeUtils.mm2px(context, 15f)
            recyclerView.addItemDecoration(GoodsHorizontalItemDecoration(space, space))
            // layoutPosition is the tapped item's place in the inner strip. After replaceItems
            // this matches its index in horizontalData, so it can be used as an index into
            // getHorizontalData().
            adapter.setOnItemClickListener { itemView: View?, viewType: Int, layoutPosition: Int ->
                onItemClicked(
                    horizontalItemClickListener,
                    itemView,
                    viewType,
                    layoutPosition
                )
            }
        }

        private fun onItemClicked(
            horizontalItemClickListener: HorizontalItemClickListener?,
            itemView: View?,
            viewType: Int,
            layoutPosition: Int
        ) {
            horizontalItemClickListener?.onItemSelected(layoutPosition)
        }
    }

    class VerticalViewHolder(view: ItemGoodsDetailVerticalBinding) : RecyclerView.ViewHolder(view.root) {
        val verticalImage: ImageView = view.verticalImage
    }

    interface HeaderPauseClickListener {
        fun onPauseClick()
    }


}
