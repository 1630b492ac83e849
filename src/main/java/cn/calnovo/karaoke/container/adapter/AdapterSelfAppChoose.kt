/*
 * Lists apps as rows of name and icon. onBind sets the name from NetAppInfo, asks the supplied
 * PackageManager for the icon by packageName, and loads that Drawable into the row with Glide.
 * onCreateViewHolder inflates the row binding and registers item clicks.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.DialogSelfappListItemBinding
import cn.calnovo.karaoke.container.model.net.NetAppInfo
import com.bumptech.glide.Glide
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

/**
 * The PackageManager comes from the caller and is queried once for each bound row.
 */
class AdapterSelfAppChoose(context: Context?, data: List<NetAppInfo>?, private val packageManager: PackageManager) : SuperAdapter<NetAppInfo>(context, data, R.layout.dialog_selfapp_list_item) {
    class AppViewHolder(viewBinding: DialogSelfappListItemBinding) : SuperViewHolder(viewBinding.root) {
        val appNameView: TextView
        val appIconView: ImageView

        init {
            appNameView = viewBinding.appName
            appIconView = viewBinding.appIcon
        }
    }

    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, item: NetAppInfo) {
        // The outer try catches any other exception during binding and prints it, so one failing
        // row does not stop the list from binding.
        try {
            if (holder is AppViewHolder) {
                holder.appNameView.text = item.appName
                // When the package is not installed on the device the icon is null and Glide
                // shows the placeholder.
                val appIcon = try {
                    packageManager.getApplicationIcon(item.packageName)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    null
                }
                // The same placeholder is used while loading and on error.
                Glide.with(context).load(appIcon).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.appIconView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        val binding = DialogSelfappListItemBinding.inflate(LayoutInflater.from(context), parent, false)
        // Returns the holder after registering it for SuperAdapter's item click handling, which
        // this override would otherwise skip.
        return run {
            val holder = AppViewHolder(binding)
            setHolderOnItemClick(holder, viewType)
            holder
        }
    }
}
