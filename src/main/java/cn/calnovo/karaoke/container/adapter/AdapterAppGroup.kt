/*
 * Shows NetAppInfo entries as app tiles with a name, an icon and an optional status overlay. The
 * overlay's status is chosen from DownloadManagerApk state, then cache state, then
 * InstallWhitelist membership. The PackageManager is captured once at construction. It supplies
 * the installed app's label and icon when the item carries no name or icon URL. onCreateViewHolder
 * builds an AppGroupViewHolder from ItemAppGroupBinding and wires both click and long-click
 * through the adapter.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.ItemAppGroupBinding
import cn.calnovo.karaoke.container.downloader.DownloadManagerApk
import cn.calnovo.karaoke.container.model.net.NetAppInfo
import cn.calnovo.karaoke.container.util.InstallWhitelist
import com.bumptech.glide.Glide
import com.calnovo.sdk.util.StringUtil
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class AdapterAppGroup constructor(context: Context?, items: MutableList<NetAppInfo>?)
    : SuperAdapter<NetAppInfo>(context, items, R.layout.item_app_group) {

    /**
     * Null when the constructor's context is null; the name fallback in onBind then yields an
     * empty string and the icon fallback loads a null drawable.
     */
    private var packageManager: PackageManager? = null

    init {
        packageManager = context?.packageManager
    }

    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, item: NetAppInfo) {
        if (holder is AppGroupViewHolder) {
            val packageName = item.packageName
            // SuperViewHolder looks the view up by id and sets the package name as its text.
            holder.setText(holder.tagView.id, packageName)
            // Reset on every bind so a recycled tile starts at zero progress.
            holder.progressBar.progress = 0
            // The branches are checked in order and the first match wins. For example, a package
            // that is both being downloaded and whitelisted gets status 2, not 11.
            if (DownloadManagerApk.instance.hasItem(item.packageName)) {
                InstallWhitelist.setStatusText(holder.progressStatusView, 2)
                holder.progressLayout.visibility = View.VISIBLE
            } else if (DownloadManagerApk.instance.isCached(item.packageName)) {
                InstallWhitelist.setStatusText(holder.progressStatusView, 1)
                holder.progressLayout.visibility = View.VISIBLE
            } else if (InstallWhitelist.contains(item.packageName)) {
                InstallWhitelist.setStatusText(holder.progressStatusView, 11)
                holder.progressLayout.visibility = View.VISIBLE
            } else {
                // With no download, cache or whitelist match, the overlay is hidden.
                holder.progressLayout.visibility = View.GONE
            }
            // A non-empty item.appName is used as is. Otherwise the installed package's label is
            // read, and NameNotFoundException for an uninstalled package gives an empty name.
            val appName = if (StringUtil.isNotEmpty(item.appName)) item.appName else try { packageManager?.getApplicationLabel(packageManager!!.getApplicationInfo(packageName, 0))?.toString() ?: "" } catch (e: PackageManager.NameNotFoundException) { "" }
            holder.nameView.text = appName
            // Without an icon URL, the installed app's own icon is loaded; if no drawable comes
            // back, the default shape shows.
            if (item.appIcon.isNullOrEmpty()) {
                val drawable = try { packageManager?.getApplicationIcon(packageName) } catch (e: PackageManager.NameNotFoundException) { null }
                Glide.with(holder.iconView)
                    .load(drawable)
                    .placeholder(R.drawable.shape_default_2dp)
                    .error(R.drawable.shape_default_2dp)
                    .into(holder.iconView)
            } else {
                // A remote icon URL is loaded with the same placeholder and error shape as the
                // local path.
                Glide.with(holder.iconView)
                    .load(item.appIcon)
                    .placeholder(R.drawable.shape_default_2dp)
                    .error(R.drawable.shape_default_2dp)
                    .into(holder.iconView)
            }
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
        val binding = ItemAppGroupBinding.inflate(LayoutInflater.from(context), parent, false)
        val classifyHolder = AppGroupViewHolder(binding)
        setHolderOnItemClick(classifyHolder, viewType)
        // Both tap and long-press are routed through the adapter's listeners for this tile.
        setHolderOnLongClick(classifyHolder, viewType)
        return classifyHolder
    }

    /**
     * Wraps the binding's views so onBind can reach them without lookups; the tag view carries the
     * package name.
     */
    class AppGroupViewHolder(viewBinding: ItemAppGroupBinding) : SuperViewHolder(viewBinding.root) {
        val tagView: View = viewBinding.itemTag
        val iconView: ImageView = viewBinding.appIcon
        val nameView: TextView = viewBinding.appName
        val progressLayout: FrameLayout = viewBinding.progressLayout
        val progressBar: ProgressBar = viewBinding.progress
        val progressStatusView: TextView = viewBinding.progressStatus
    }
}
