/*
 * Lists launchable apps in a five-column grid and reports the tapped app to an optional listener.
 * createView shows an empty adapter and subscribes to an Observable whose source calls
 * loadAppList. Results are delivered on the main thread, where the progress bar is hidden and the
 * adapter's contents are replaced. The selection step in loadAppList decides which apps appear:
 * third-party apps plus a configured set of system or own-package apps.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.AdapterSelfAppChoose
import cn.calnovo.karaoke.container.databinding.DialogSelfappListBinding
import cn.calnovo.karaoke.container.model.net.NetAppInfo
import cn.calnovo.karaoke.container.observer.FinishingObserver
import cn.calnovo.karaoke.container.view.decoration.SelfAppItemDecoration
import com.calnovo.sdk.util.PackageUtils
import com.calnovo.ui.dialog.DialogHolder
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import me.jessyan.autosize.utils.AutoSizeUtils
import org.byteam.superadapter.OnItemClickListener

class SelfAppChooseDialog(val listener: OnAppSelectedListener?) : DialogHolder<String>() {

    private lateinit var binding: DialogSelfappListBinding
    private lateinit var adapter: AdapterSelfAppChoose

    private var disposable: Disposable? = null

    override fun createView(context: Context, parent: ViewGroup): View {
        binding = DialogSelfappListBinding.inflate(LayoutInflater.from(context), parent, false)
        // The grid starts empty and is filled when the Observable below emits.
        val appList = ArrayList<NetAppInfo>()
        val packageManager = context.packageManager
        adapter = AdapterSelfAppChoose(
            context,
            appList,
            packageManager
        )
        binding.recyclerView.layoutManager = GridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false)
        val spacing = AutoSizeUtils.mm2px(context, 20F)
        binding.recyclerView.addItemDecoration(SelfAppItemDecoration(spacing, spacing))
        binding.recyclerView.adapter = adapter

        // There is no subscribeOn, so loadAppList runs on the thread that calls createView. Only
        // the onNext delivery is moved to the main thread.
        disposable = Observable.create(ObservableOnSubscribe<List<NetAppInfo>> { emit -> emitAppList(emit) })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : FinishingObserver<List<NetAppInfo>>() {
                override fun onNext(t: List<NetAppInfo>) {
                    super.onNext(t)
                    binding.progressBar.visibility = View.GONE
                    // Clearing before addAll replaces the list instead of appending to it, if
                    // onNext ever fires again.
                    adapter.clear()
                    adapter.addAll(t)
                }
            })

        adapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(view: View?, viewType: Int, position: Int) {
                // The dialog closes on every tap, but the listener is only called for a position
                // inside the adapter's range.
                if (position < adapter.count) {
                    listener?.onAppSelected(adapter.getItem(position) as NetAppInfo)
                }
                dialog.dismiss()
            }

        })

        return binding.root
    }

    override fun setup() {
        disposable?.dispose()
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    private fun emitAppList(emitter: ObservableEmitter<List<NetAppInfo>>) {
        emitter.onNext(loadAppList())
    }

    private fun loadAppList(): List<NetAppInfo> {

        // Everything here reads the dialog's context, so the dialog must already exist when the
        // subscription runs.
        val resources = dialog.context?.resources
        val designatedApps = resources?.getStringArray(R.array.pref_self_app_adapter)

        val packList = ArrayList<String>()
        val appList = arrayListOf<NetAppInfo>()

        val packageManager = dialog.context?.packageManager
        val localPackage = dialog.context?.packageName

        // A MAIN action with the LAUNCHER category matches activities shown in the launcher. A
        // package with several such activities is visited once per activity.
        val mainIntent = Intent(Intent.ACTION_MAIN, null)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)

        try {

            packageManager?.queryIntentActivities(mainIntent, 0)!!.forEach {
                val pkgName = it.activityInfo.packageName
                if (TextUtils.isEmpty(pkgName)) return@forEach
                val appName = it.loadLabel(packageManager!!).toString()
                val appInfo = NetAppInfo()
                appInfo.packageName = pkgName
                appInfo.appName = appName
                // Non-system packages other than this app are added on every match, so they can
                // appear more than once. A system app or this app's own package is added only if
                // it is named in pref_self_app_adapter, and packList keeps those entries to one
                // each.
                if (!PackageUtils.isSystemApp(dialog.context, pkgName) && pkgName != localPackage) {
                    appList.add(appInfo)
                } else if (designatedApps != null && designatedApps.contains(pkgName) && !packList.contains(
                        pkgName
                    )) {
                    appList.add(appInfo)
                    packList.add(pkgName)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return appList
    }

    interface OnAppSelectedListener {
        fun onAppSelected(appInfo: NetAppInfo)
    }
}
