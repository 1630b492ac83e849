/*
 * Lists files and folders from BeanFile entries in a SuperAdapter. Each row shows a name, an info
 * line and an icon picked by whether the entry is a folder, and every field is set on each bind.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.ItemFragmentFloderBinding
import cn.calnovo.karaoke.container.model.bean.BeanFile

import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class AdapterFragmentFolder (context: Context?, items: List<BeanFile>?) : SuperAdapter<BeanFile>(context, items, R.layout.item_fragment_floder) {
    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, item: BeanFile) {
        try {
            if (holder is FolderViewHolder) {
                // A null or empty name shows a fixed placeholder text instead, and a null info
                // becomes an empty string, so no stale text from a recycled holder remains.
                holder.fileName.text = if (item.fileName.isNullOrEmpty()) "未知" else item.fileName
                holder.fileInfo.text = if (item.fileInfo.isNullOrEmpty()) "" else item.fileInfo
                // Every entry gets one of the two icons, so a recycled holder never keeps the
                // previous entry's icon.
                if (item.isFolder) {
                    holder.fileIcon.setImageResource(R.drawable.folder)
                } else {
                    holder.fileIcon.setImageResource(R.drawable.file)
                }
            }
        } catch (e: Exception) {
            // Errors are printed, and the row keeps whatever it last showed.
            e.printStackTrace()
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        val binding: ItemFragmentFloderBinding = ItemFragmentFloderBinding.inflate(
            LayoutInflater.from(context), parent, false)
        val viewHolder = FolderViewHolder(binding)
        // The holder goes through SuperAdapter's item click wiring before it is handed to
        // RecyclerView.
        setHolderOnItemClick(viewHolder, viewType)
        return viewHolder
    }

    class FolderViewHolder(viewBinding: ItemFragmentFloderBinding) : SuperViewHolder(viewBinding.root) {
        val fileName: TextView = viewBinding.fileName
        val fileInfo: TextView = viewBinding.fileInfo
        val fileIcon: ImageView = viewBinding.fileIcon

    }
}
