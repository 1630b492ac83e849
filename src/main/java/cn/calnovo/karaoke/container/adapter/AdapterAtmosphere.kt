/*
 * Lists BeanAtmosphere entries, showing each one's name in a row. onCreateViewHolder inflates
 * ItemDialogAtmosphereBinding into a SetViewHolder and registers the adapter's row click. onBind
 * then writes the name into that holder.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.ItemDialogAtmosphereBinding
import cn.calnovo.karaoke.container.model.bean.BeanAtmosphere
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

/**
 * 气氛设置
 *
 */
class AdapterAtmosphere constructor(context: Context?, items: MutableList<BeanAtmosphere>?)
    : SuperAdapter<BeanAtmosphere>(context, items, R.layout.item_dialog_atmosphere) {

    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, item: BeanAtmosphere) {
        // Any exception is printed to the stack trace and not rethrown, so binding returns
        // normally.
        try {
            // Holders of other types are left untouched, since onCreateViewHolder only creates
            // SetViewHolder.
            if (holder is SetViewHolder) {
                holder.nameView.text = item.name
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 实例化ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        val binding = ItemDialogAtmosphereBinding.inflate(LayoutInflater.from(context), parent, false)
        val classifyHolder = SetViewHolder(binding)
        // The whole row forwards taps to the adapter's item click listener with this view type.
        setHolderOnItemClick(classifyHolder, viewType)
        return classifyHolder
    }

    /**
     * 静态Holder 可在列表内外使用
     * 可以对这里面的控件进行操作
     */
    class SetViewHolder(viewBinding: ItemDialogAtmosphereBinding) : SuperViewHolder(viewBinding.root) {
        val nameView: TextView = viewBinding.atmosphereName
    }
}
