/*
 * Renders a control bar as a RecyclerView list of BeanControlBarItem entries, each drawn with one
 * of five layouts chosen by the item's viewType. onCreateViewHolder picks the layout and builds a
 * holder that wires its click areas to the shared ItemClickListener, passing the clicked view and
 * the holder's adapter position, so the listener tells actions apart by both. onBindViewHolder
 * then fills icon and name from the item, and the choose row also reads the playlist size from
 * PlayListDispatcherNormal at bind time. A positive fitScreen width is forced onto each holder's
 * clickable layout, and the video holder reports its left layout and root width through
 * VideoStandCallback when it is created.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import cn.calnovo.karaoke.container.databinding.ItemControlBarChooseBinding
import cn.calnovo.karaoke.container.databinding.ItemControlBarHome2Binding
import cn.calnovo.karaoke.container.databinding.ItemControlBarHomeBinding
import cn.calnovo.karaoke.container.databinding.ItemControlBarIconBinding
import cn.calnovo.karaoke.container.databinding.ItemControlBarVideoBinding
import cn.calnovo.karaoke.container.model.bean.BeanControlBarItem
import cn.calnovo.karaoke.container.player.core.PlayListDispatcherNormal

import com.calnovo.sdk.view.AutoFitTextView

/**
 * fitScreen is applied as a layoutParams width, so it is in pixels; a value of 0 or less leaves
 * each layout's own width in place.
 */
class AdapterControlBar(
    private val context: Context?,
    private var items: List<BeanControlBarItem>,
    private val controlItemClick: ItemClickListener?,
    private val videoStandCallBack: VideoStandCallback?,
    private var fitScreen: Int
) : RecyclerView.Adapter<ViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The item's viewType is returned unchanged, so it must match a code in onCreateViewHolder: 2
     * video, 3 choose, 4 home, 5 home2, and any other value the plain icon layout.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Exceptions during binding are caught and ignored, so a row that fails keeps the content
        // its recycled holder last showed.
        try {
            val item = items[position]
            if (holder is IconViewHolder) {
                holder.icon.setImageResource(item.viewIcon)
                holder.name.setText(item.viewName)
                // Icon rows apply the width again on every bind as well as at creation, while the
                // other holders set it only once in their init.
                if (fitScreen > 0) {
                    holder.iconLay.layoutParams.width = fitScreen
                }
            } else if (holder is HomeViewHolder) {
                holder.icon.setImageResource(item.viewIcon)
                holder.name.setText(item.viewName)
            } else if (holder is Home2ViewHolder) {
                holder.icon.setImageResource(item.viewIcon)
                holder.name.setText(item.viewName)
            } else if (holder is VideoViewHolder) {
                // Both halves are shown when either side is set and are filled from left and
                // right; with neither set both halves become INVISIBLE, so the row keeps its size
                // but shows nothing.
                if (item.left != null || item.right != null) {
                    holder.iconLayLeft.visibility = View.VISIBLE
                    holder.iconLayRight.visibility = View.VISIBLE
                    holder.iconLeft.setImageResource(item.left!!.viewIcon)
                    holder.nameLeft.setText(item.left!!.viewName)
                    holder.iconRight.setImageResource(item.right!!.viewIcon)
                    holder.nameRight.setText(item.right!!.viewName)
                } else {
                    holder.iconLayLeft.visibility = View.INVISIBLE
                    holder.iconLayRight.visibility = View.INVISIBLE
                }
            } else if (holder is ChooseViewHolder) {
                holder.icon.setImageResource(item.viewIcon)
                holder.name.setText(item.viewName)
                holder.chooseNum.setText(
                    PlayListDispatcherNormal.instance.playList.size.toString()
                )
                // The badge count comes straight from the dispatcher when the row is bound, so 3
                // queued entries shows "3", and with 0 the badge is GONE and takes no space; it
                // changes only when this row is rebound.
                if (PlayListDispatcherNormal.instance.playList.size > 0) {
                    holder.chooseNum.visibility = View.VISIBLE
                } else {
                    holder.chooseNum.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Each branch inflates its binding against parent without attaching it, leaving RecyclerView
     * to add the view; controlItemClick and fitScreen are captured when the holder is built, so a
     * later change to fitScreen reaches only holders created afterwards.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder: ViewHolder
        viewHolder = when (viewType) {
            2 -> {
                val binding = ItemControlBarVideoBinding.inflate(
                    LayoutInflater.from(context), parent, false)
                VideoViewHolder(binding, controlItemClick, videoStandCallBack)
            }

            3 -> {
                val binding = ItemControlBarChooseBinding.inflate(
                    LayoutInflater.from(context), parent, false)
                ChooseViewHolder(binding, controlItemClick, fitScreen)
            }

            4 -> {
                val binding = ItemControlBarHomeBinding.inflate(LayoutInflater.from(context), parent, false)
                HomeViewHolder(binding, controlItemClick, fitScreen)
            }

            5 -> {
                val binding = ItemControlBarHome2Binding.inflate(
                    LayoutInflater.from(context), parent, false)
                Home2ViewHolder(binding, controlItemClick, fitScreen)
            }

            else -> {
                val binding = ItemControlBarIconBinding.inflate(LayoutInflater.from(context), parent, false)
                IconViewHolder(binding, controlItemClick, fitScreen)
            }
        }
        return viewHolder
    }

    /**
     * The video row can report three different views for the same position, so implementations
     * need the view as well as the position to know which action was hit.
     */
    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    // Receives the left icon layout of the video item and the bar's layout width.
    interface VideoStandCallback {
        fun onVideoLayout(view: View?, width: Int)
    }

    /**
     * The binding's video view and the left and right icon layouts are each clickable and reported
     * to the listener as separate views.
     */
    class VideoViewHolder(
        viewBinding: ItemControlBarVideoBinding,
        controlItemClick: ItemClickListener?,
        videoStandCallBack: VideoStandCallback?
    ) :
        ViewHolder(viewBinding.root) {
        private val divider: View = viewBinding.video
        val iconLayLeft: LinearLayout
        val iconLayRight: LinearLayout
        val iconLeft: ImageView
        val iconRight: ImageView
        val nameLeft: TextView
        val nameRight: TextView

        init {
            iconLeft = viewBinding.iconLeft
            nameLeft = viewBinding.nameLeft
            iconLayLeft = viewBinding.iconLayLeft
            iconRight = viewBinding.iconRight
            nameRight = viewBinding.nameRight
            iconLayRight = viewBinding.iconLayRight
            divider.setOnClickListener {
                if (controlItemClick != null) {
                    controlItemClick.onItemClick(
                        divider,
                        absoluteAdapterPosition
                    )
                }
            }
            iconLayLeft.setOnClickListener {
                if (controlItemClick != null) {
                    controlItemClick.onItemClick(
                        iconLayLeft,
                        absoluteAdapterPosition
                    )
                }
            }
            iconLayRight.setOnClickListener {
                if (controlItemClick != null) {
                    controlItemClick.onItemClick(
                        iconLayRight,
                        absoluteAdapterPosition
                    )
                }
            }
            // Fires once per holder creation, not per bind; the width is the raw layoutParams
            // value, so it can be MATCH_PARENT or WRAP_CONTENT (negative constants) rather than a
            // pixel size.
            if (videoStandCallBack != null) {
                videoStandCallBack.onVideoLayout(iconLayLeft, viewBinding.rootContainer.layoutParams.width)
            }
        }
    }

    /**
     * The whole iconLay is the click target, and it is widened to sizeW when that is positive.
     */
    class IconViewHolder(viewBinding: ItemControlBarIconBinding, controlItemClick: ItemClickListener?, sizeW: Int) :
        ViewHolder(viewBinding.root) {
        val iconLay: LinearLayout = viewBinding.iconLay
        val icon: ImageView = viewBinding.icon
        val name: TextView = viewBinding.name


        init {
            iconLay.setOnClickListener {
                if (controlItemClick != null) {
                    controlItemClick.onItemClick(
                        iconLay,
                        absoluteAdapterPosition
                    )
                }
            }
            if(sizeW>0){
                iconLay.layoutParams.width = sizeW ;
            }
        }
    }

    /**
     * Works like the icon cell but inside a FrameLayout, with a chooseNum badge that
     * onBindViewHolder fills with the playlist count.
     */
    class ChooseViewHolder(
        viewBinding: ItemControlBarChooseBinding,
        controlItemClick: ItemClickListener?,
        sizeW: Int
    ) :
        ViewHolder(viewBinding.root) {
        private val chooseLay: FrameLayout = viewBinding.chooseLay
        val icon: ImageView = viewBinding.icon
        val name: TextView = viewBinding.name
        val chooseNum: AutoFitTextView = viewBinding.chooseNum

        init {
            chooseLay.setOnClickListener {
                if (controlItemClick != null) {
                    controlItemClick.onItemClick(
                        chooseLay,
                        absoluteAdapterPosition
                    )
                }
            }
            if(sizeW>0){
                chooseLay.layoutParams.width = sizeW;
            }
        }
    }

    /**
     * Same click and width handling as the icon cell, but with a FrameLayout container; created
     * for viewType 4.
     */
    class HomeViewHolder(viewBinding: ItemControlBarHomeBinding, controlItemClick: ItemClickListener?, sizeW: Int) :
        ViewHolder(viewBinding.root) {
        private val iconLay: FrameLayout = viewBinding.iconLay
        val icon: ImageView = viewBinding.icon
        val name: TextView

        init {
            name = viewBinding.name
            iconLay.setOnClickListener {
                if (controlItemClick != null) {
                    controlItemClick.onItemClick(
                        iconLay,
                        absoluteAdapterPosition
                    )
                }
            }
            if(sizeW>0){
                iconLay.layoutParams.width = sizeW;
            }
        }
    }

    /**
     * Behaves the same as HomeViewHolder and differs only in the inflated layout; created for
     * viewType 5.
     */
    class Home2ViewHolder(viewBinding: ItemControlBarHome2Binding, controlItemClick: ItemClickListener?, sizeW: Int) :
        ViewHolder(viewBinding.root) {
        private val iconLay: FrameLayout = viewBinding.iconLay
        val icon:ImageView = viewBinding.icon
        val name:TextView = viewBinding.name
        init {
            iconLay.setOnClickListener {
                if (controlItemClick != null) {
                    controlItemClick.onItemClick(
                        iconLay,
                        absoluteAdapterPosition
                    )
                }
            }
            if(sizeW>0){
                iconLay.layoutParams.width = sizeW;
            }
        }
    }
}
