/*
 * A six-column grid of app tiles. It zips the network app list for messageId with the launcher
 * apps installed on the device, then merges the two and drops duplicates by package name. A tap on
 * a tile opens a group, an activity, a service or a launch intent. When the app is missing, older
 * than the item's version or on a different channel, the tap downloads the APK instead. A long
 * press uninstalls a local entry. EventBus download and install events update the progress overlay
 * of the matching tile. They also change the shared netWorkApps and localApps caches, which
 * reloadMergedApps copies before it rebuilds the list.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.AdapterAppGroup
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.databinding.FragmentAppGroupBinding
import cn.calnovo.karaoke.container.downloader.DownloadManagerApk
import cn.calnovo.karaoke.container.downloader.DownloadType
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.event.EventDownloadSync
import cn.calnovo.karaoke.container.model.event.EventInstallState
import cn.calnovo.karaoke.container.model.net.NetAppInfo
import cn.calnovo.karaoke.container.observer.FinishingObserver
import cn.calnovo.karaoke.container.storage.StorageUtil
import cn.calnovo.karaoke.container.toast.ToastUtil
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.util.DbUtil
import cn.calnovo.karaoke.container.util.InstallWhitelist
import cn.calnovo.karaoke.container.view.decoration.AppGroupItemDecoration
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.karaoke.container.view.progress.ProgressView
import cn.calnovo.track.TrackType

import com.calnovo.sdk.util.AppInfoUtil
import com.calnovo.sdk.util.PackageUtils
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.BaseSubscriber

import com.pelmezo.android.stb.util.log.Logger

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList

import me.jessyan.autosize.utils.AutoSizeUtils

import org.byteam.superadapter.OnItemClickListener
import org.byteam.superadapter.OnItemLongClickListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentAppGroup : FragmentBase<FragmentAppGroupBinding>(), OnItemClickListener, OnItemLongClickListener {

    /**
     * Passed to ApiService.getAppList. A group tile opens a nested FragmentAppGroup whose
     * MESSAGE_ID is the group's apkGroupUuid.
     */
    private var messageId: String? = null
    private var title: String? = null
    /**
     * When false, the local source is an empty list, install and remove events leave the list
     * unchanged, and nested groups inherit the flag.
     */
    private var showLocalApp = true
    private lateinit var appGroupAdapter: AdapterAppGroup

    // 本地和网络数据缓存
    private var netWorkApps: ArrayList<NetAppInfo> = ArrayList()
    /**
     * Entries are appended by loadApps, the error fallback and PACKAGE_ADDED, and removed by
     * PACKAGE_REMOVED. A long press uninstalls only entries found here.
     */
    private var localApps: ArrayList<NetAppInfo> = ArrayList()

    override fun needsEventBus(): Boolean = true

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentAppGroupBinding {
        return FragmentAppGroupBinding.inflate(inflater, viewGroup, false)
    }

    override fun getProgressView(): ProgressView {
        return mViewBinding.progressView
    }

    override fun initView() {
        // The adapter starts empty. Only loadApps and reloadMergedApps fill it.
        appGroupAdapter = AdapterAppGroup(hostActivity, ArrayList())
        appGroupAdapter.setOnItemClickListener(this)
        appGroupAdapter.setOnItemLongClickListener(this)

        messageId = arguments?.getString("MESSAGE_ID")
        title = arguments?.getString("TITLE")
        // "== true" turns the nullable result into a Boolean. A missing key gives true, but null
        // arguments give null == true, which is false.
        showLocalApp = arguments?.getBoolean("SHOW_LOCAL_APP", true) == true

        // 设置标题
        mViewBinding.title.titleView.text = title ?: getString(R.string.app_entrance)

        // 设置列表布局（6列）
        val spanCount = 6
        val gridLayoutManager = GridLayoutManager(hostActivity, spanCount, GridLayoutManager.VERTICAL, false)
        mViewBinding.list.layoutManager = gridLayoutManager

        // 设置间距：40mm
        val spacingMm = 40f
        // The same 40 mm pixel value is passed as both decoration arguments.
        val spacingPx = AutoSizeUtils.mm2px(hostActivity, spacingMm)
        val itemDecoration = AppGroupItemDecoration(spacingPx, spacingPx)
        mViewBinding.list.addItemDecoration(itemDecoration)

        mViewBinding.list.adapter = appGroupAdapter
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The progress view stays up until updateEmptyState hides it once loading has finished.
        showProgress()
        loadApps()
    }

    /**
     * Copies both caches on the calling thread, so changes made to them while the io-thread merge
     * runs do not affect it. The adapter is then replaced on the main thread. The returned
     * subscriber is tied to bindLifecycle, and callers ignore it.
     */
    private fun reloadMergedApps(): BaseSubscriber<List<NetAppInfo>> {
        val netSnapshot = ArrayList(netWorkApps)
        val localSnapshot = ArrayList(localApps)
        return Observable.create { emitter: ObservableEmitter<List<NetAppInfo>> ->
            emitter.onNext(removeDuplicateApps(netSnapshot, localSnapshot))
        }.compose(bindLifecycle<List<NetAppInfo>>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseSubscriber<List<NetAppInfo>>() {
                override fun onNext(list: List<NetAppInfo>) {
                    // An empty merge clears the adapter and shows the empty state.
                    appGroupAdapter.clear()
                    appGroupAdapter.addAll(list)
                    updateEmptyState()
                }

                override fun onError(e: ApiException) {

                }

            })
    }

    /**
     * Local entries get OPEN_TYPE_APPLICATION, so a tap uses the launch intent. Their versionCode
     * is "", so the version check in onItemClick throws on toInt, that exception is caught, and
     * the intent is kept.
     */
    private fun createAppInfo(packageName: String, label: String): NetAppInfo {
        return NetAppInfo().apply {
            this.packageName = packageName
            this.forceUpdate = 0
            this.versionName = ""
            this.versionCode = ""
            this.url = ""
            this.openType = NetAppInfo.OPEN_TYPE_APPLICATION
            this.appIcon = ""
            this.appName = label
            this.className = ""
            this.apkGroupUuid = ""
            this.apkGroupName = ""
            this.pierceParams = ""
        }
    }

    /**
     * Emits one empty list and completes. Observable.zip needs an item from each source, so this
     * stands in for a source that is switched off.
     */
    private fun createEmptyListObservable(): Observable<List<NetAppInfo>> {
        return Observable.create { emitter ->
            emitter.onNext(ArrayList())
            emitter.onComplete()
        }
    }

    /**
     * A non-empty adapter hides the fill layer. An empty one shows NO_DATA when the network is
     * available and NO_NET when it is not.
     */
    private fun updateEmptyState() {
        hideProgress()
        val adapter = mViewBinding.list.adapter
        if (adapter != null && adapter.itemCount > 0) {
            mViewBinding.emptyFill.hide()
            return
        }
        if (AppNetUtil.instance.isAvailable()) {
            mViewBinding.emptyFill.showLayer(LayerType.NO_DATA, null)
        } else {
            mViewBinding.emptyFill.showLayer(LayerType.NO_NET, null)
        }
    }

    private fun startDownload(packageName: String, downloadUrl: String, item: NetAppInfo) {
        Logger.e("downloadProgressApk:创建下载-packageName:${packageName}\tdownloadUrl:${downloadUrl}")
        // Without a connection, the tap only shows a toast and no download is created.
        if (context != null && !AppInfoUtil.isNetworkConnected(context)) {
            ToastUtil.getInstance().showResource(hostActivity, R.string.network_not_connect)
            return
        }
        val apkPath = "/CalnovoContainer/ApkZone/${packageName}.apk"
        // Status 0 falls into the else branch of updateDownloadProgress, which shows the tile's
        // progress layout. A progress of 0 leaves the bar's current value unchanged.
        updateDownloadProgress(packageName, 0, 0)

        // If disposables is null, the stream still runs but is not tracked. loadApps clears this
        // container, which also ends any pending delete step.
        disposables?.add(
            Observable.create { emitter: ObservableEmitter<Boolean> ->
                // 先删除旧的安装包，结束后再开始下载
                try {
                    // The leading slash does not make apkPath absolute. File(parent, child)
                    // resolves it under the storage path.
                    val file = File(StorageUtil.instance.getFilePath(""), apkPath)
                    // Emits the delete result, or false when no file exists. AppDownloadSubscriber
                    // reads no value and starts the download in onFinish.
                    emitter.onNext(if (file.exists()) file.delete() else false)
                    emitter.onComplete()
                } catch (e: Exception) {
                    emitter.onError(e)
                }
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(AppDownloadSubscriber(downloadUrl, apkPath, packageName, item)))
    }

    /**
     * Only rows currently attached to the RecyclerView are searched. An off-screen row gets no
     * update. The row's item_tag text holds its package name (AdapterAppGroup).
     */
    private fun updateDownloadProgress(packageName: String, downStatus: Int, progress: Int) {
        Logger.e("downloadProgressApk:${packageName}\tdownStatus:${downStatus}\tprogress:${progress}")
        // Status -1 with no connection also shows a network toast.
        if (downStatus == -1 && context != null && !AppInfoUtil.isNetworkConnected(context)) {
            ToastUtil.getInstance().showNotice(context, getString(R.string.network_not_connect))
        }

        val childCount = mViewBinding.list.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val tag = mViewBinding.list.getChildAt(i).findViewById<TextView>(R.id.item_tag).text.toString()
                if (packageName == tag) {
                    val itemView = mViewBinding.list.getChildAt(i)
                    val pvLayout: FrameLayout = itemView.findViewById(R.id.progressLayout)
                    val pvStatus: TextView = itemView.findViewById(R.id.progressStatus)
                    val pvProgress: ProgressBar = itemView.findViewById(R.id.progress)

                    // A progress of 0 or less leaves the bar as it is, so status-only updates do
                    // not reset it.
                    if (progress > 0) pvProgress.progress = progress
                    InstallWhitelist.setStatusText(pvStatus, downStatus)
                    // Status 3 resets the bar and shows the text for status 11, and leaves the
                    // overlay's visibility unchanged. Status 13 resets the bar and hides the
                    // overlay. Any other status shows the overlay.
                    when(downStatus){
                        3 -> {
                            pvProgress.progress = 0
                            InstallWhitelist.setStatusText(pvStatus, 11)
                        }
                        13 -> {
                            pvProgress.progress = 0
                            InstallWhitelist.setStatusText(pvStatus, 13)
                            pvLayout.visibility = View.GONE
                        }
                        else -> {
                            pvLayout.visibility = View.VISIBLE
                        }
                    }

                    // Only the first attached row with this package name is updated.
                    break
                }
            }
        }
    }

    /**
     * Returns "" on any failure: the package is not installed, the host is null (pInfo!! throws),
     * or the lookup fails.
     */
    private fun getAppLabel(packageName: String): String {
        var appName = ""
        try {
            val pInfo = hostActivity?.packageManager?.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            appName = hostActivity?.packageManager?.getApplicationLabel(pInfo!!).toString()
        } catch (e: Exception) {
            // ignore
        }
        return appName
    }

    /**
     * 创建读取本地应用的Observable
     */
    private fun createLocalAppObservable(): Observable<List<NetAppInfo>> {
        // Emits one list and never completes. Without subscribeOn, readLocalApps runs on the
        // subscribing thread.
        return Observable.create { emitter ->
            emitter.onNext(readLocalApps())
        }
    }

    /**
     * 读取本地应用
     */
    private fun readLocalApps(): List<NetAppInfo> {
        // System apps, including this app's own package, are listed only when they appear in this
        // array. Through pkg, each of them is added once even if it has several launcher
        // activities. A non-system app is added once per launcher activity.
        val packageList = resources.getStringArray(R.array.ignore_system_app_package)
        val pkg = ArrayList<String>()
        val appList: MutableList<NetAppInfo> = ArrayList()

        val pm = hostActivity?.packageManager
        val packName = hostActivity?.packageName
        val mainIntent = Intent(Intent.ACTION_MAIN, null)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)

        try {
            // With no host, pm!! throws here. The exception is caught and an empty list is
            // returned.
            val list: List<ResolveInfo> = pm!!.queryIntentActivities(mainIntent, 0)
            for (resolveInfo in list) {
                val packageName = resolveInfo.activityInfo.packageName
                if (TextUtils.isEmpty(packageName)) continue

                val applicationName = resolveInfo.loadLabel(pm).toString()

                // 分开判断本地应用
                if (!PackageUtils.isSystemApp(hostActivity, packageName) && packageName != packName) {
                    appList.add(createAppInfo(packageName, applicationName))
                } else {
                    if (packageList.contains(packageName) && !pkg.contains(packageName)) {
                        appList.add(createAppInfo(packageName, applicationName))
                        pkg.add(packageName)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return appList
    }

    /**
     * 合并网络和本地应用列表，去重
     */
    private fun removeDuplicateApps(netWorkApp: List<NetAppInfo>, localApp: List<NetAppInfo>): MutableList<NetAppInfo> {
        // Network entries come first, so distinctBy keeps the network copy of a shared package.
        // Example: net [a, b1] and local [b2, c] give [a, b1, c].
        val mergedApps = ArrayList<NetAppInfo>()

        // 添加网络应用
        mergedApps.addAll(netWorkApp)

        // 添加本地应用
        mergedApps.addAll(localApp)

        // 按包名去重，保留先出现的应用
        return mergedApps.distinctBy { it.packageName }.toMutableList()
    }

    private fun loadApps() {
        // Disposes every stream still tracked, including earlier loads and pending download delete
        // steps.
        disposables?.clear()

        disposables?.add(
            Observable.zip(
                if (AppNetUtil.instance.isAvailable()) {
                    ApiService.instance.getAppList(messageId)
                } else {
                    createEmptyListObservable()
                },
                if (showLocalApp) createLocalAppObservable() else createEmptyListObservable(),
                object : BiFunction<List<NetAppInfo>, List<NetAppInfo>, List<NetAppInfo>> {
                    override fun apply(netWorkApp: List<NetAppInfo>, localApp: List<NetAppInfo>): List<NetAppInfo> {
                        // The combiner appends to both caches before it merges. It runs once,
                        // pairing the first list from each source.
                        netWorkApps.addAll(netWorkApp)
                        localApps.addAll(localApp)

                        // Duplicates are removed only when both lists have items. Otherwise the
                        // non-empty list passes through as it is. For example, an empty net list
                        // and local [a, a] give [a, a].
                        return if (netWorkApp.isNotEmpty() && localApp.isNotEmpty()) {
                            removeDuplicateApps(netWorkApp, localApp)
                        } else {
                            val mergedList: MutableList<NetAppInfo> = ArrayList()
                            if (netWorkApp.isNotEmpty()) mergedList.addAll(netWorkApp)
                            if (localApp.isNotEmpty()) mergedList.addAll(localApp)
                            mergedList
                        }
                    }
                }
            ).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                    FinishingObserver<List<NetAppInfo>>() {
                    override fun onNext(apps: List<NetAppInfo>) {
                        super.onNext(apps)
                        appGroupAdapter.clear()
                        appGroupAdapter.addAll(apps)
                    }

                    // If the zip fails and local apps are allowed, the local apps are read again.
                    // The adapter is replaced only when that read finds apps, so an empty result
                    // leaves the current tiles in place.
                    override fun onError(e: Throwable) {
                        // 请求失败时只加载本地应用
                        if (showLocalApp) {
                            disposables?.add(
                                createLocalAppObservable()
                                    .subscribeWith(object : FinishingObserver<List<NetAppInfo>>() {
                                        override fun onNext(apps: List<NetAppInfo>) {
                                            super.onNext(apps)
                                            localApps.addAll(apps)
                                            if (apps.isEmpty()) return
                                            appGroupAdapter.clear()
                                            appGroupAdapter.addAll(apps)
                                        }
                                    })
                            )
                        }
                        super.onError(e)
                    }

                    override fun onFinish() {

                        // Hides the progress view and picks the empty-state layer from the adapter
                        // contents.
                        updateEmptyState()
                    }

                })
        )
    }

    /**
     * Positions outside the adapter data are ignored.
     */
    override fun onItemLongClick(itemView: View?, viewType: Int, position: Int) {
        if (position < 0 || position >= appGroupAdapter.data.size) return
        val item = appGroupAdapter.data[position] as NetAppInfo? ?: return

        // Only entries from localApps can be uninstalled, and system apps only get an error toast.
        // ACTION_DELETE with a "package:" URI asks the system to uninstall. The outcome comes back
        // later as a PACKAGE_REMOVED event.
        if (localApps.contains(item)) {
            if (PackageUtils.isSystemApp(hostActivity, item.packageName)) {
                ToastUtil.getInstance().showResource(hostActivity, R.string.app_uninstall_system_err)
                return
            }

            val uri = Uri.parse("package:${item.packageName}")
            val intent = Intent(Intent.ACTION_DELETE, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    override fun onItemClick(itemView: View?, viewType: Int, position: Int) {
        if (position < 0 || position >= appGroupAdapter.data.size) return
        val item = appGroupAdapter.data[position] as NetAppInfo

        // A group tile opens a nested FragmentAppGroup for that group and skips every launch and
        // download step below.
        if (item.openType == NetAppInfo.OPEN_TYPE_GROUP) {
            openActivityWithBundle(FragmentAppGroup::class.java, createArguments(item.apkGroupUuid, item.apkGroupName, showLocalApp))
            return
        }

        // While DownloadManagerApk reports the package as cached, a tap only shows the wait toast.
        if (DownloadManagerApk.instance.isCached(item.packageName)) {
            ToastUtil.getInstance().showResource(hostActivity, R.string.download_wait)
            return
        }

        val mPackageManager = hostActivity?.packageManager
        var intent: Intent? = null
        var resolveInfo: ResolveInfo? = null

        // Activity and service types target the package, and the class too when className is set.
        // Every other type uses the package's launch intent, which is null when the app is missing
        // or has no launcher activity.
        when (item.openType) {
            NetAppInfo.OPEN_TYPE_ACTIVTY, NetAppInfo.OPEN_TYPE_SERVICE -> {
                intent = Intent()
                intent.setPackage(item.packageName)
                if (!TextUtils.isEmpty(item.className)) {
                    intent.setClassName(item.packageName, item.className)
                }
            }
            NetAppInfo.OPEN_TYPE_APPLICATION -> {
                intent = mPackageManager?.getLaunchIntentForPackage(item.packageName)
            }
            else -> {
                intent = mPackageManager?.getLaunchIntentForPackage(item.packageName)
            }
        }

        // Only activity and service types are resolved. A null resolveInfo, which is always the
        // case for other types, replaces the intent with the launch intent.
        resolveInfo = when {
            item.openType == NetAppInfo.OPEN_TYPE_ACTIVTY -> {
                if (intent != null && mPackageManager != null) mPackageManager.resolveActivity(intent, 0) else null
            }
            item.openType == NetAppInfo.OPEN_TYPE_SERVICE -> {
                if (intent != null && mPackageManager != null) mPackageManager.resolveService(intent, 0) else null
            }
            else -> null
        }

        if (resolveInfo == null) {
            intent = mPackageManager?.getLaunchIntentForPackage(item.packageName)
        }

        // The intent is dropped, which means a download, when the installed versionCode is below
        // the item's. For non-system apps it is also dropped when the stored channel code differs
        // from item.channelCode. An exception, such as a package that is not found or a
        // versionCode that cannot be parsed, leaves the intent unchanged.
        if (intent != null) {
            try {
                val packageInfo = mPackageManager!!.getPackageInfo(item.packageName, PackageManager.GET_CONFIGURATIONS)
                if (PackageUtils.isSystemApp(hostActivity, item.packageName)) {
                    if (packageInfo.versionCode < item.versionCode.toInt()) intent = null
                } else {
                    if (packageInfo.versionCode < item.versionCode.toInt() ||
                        DbUtil.getInstanceLazy().getThirdAppChannelCode(item.packageName) != item.channelCode) {
                        intent = null
                    }
                }
            } catch (e: Exception) {
                Logger.d(e.toString())
            }
        }

        if (intent != null) {
            // Every intentParams pair is added as an extra, and an open heartbeat is reported
            // before the launch.
            item.intentParams.forEach { bean -> intent.putExtra(bean.key, bean.value) }
            TrackerUtil.instance.reportHeartbeat(TrackType.apk_open, item.packageName, item.appName)

            try {
                // A service is started only for the service type when it resolved. Otherwise the
                // intent, which may be the launch intent, goes to startActivity.
                if (item.openType == NetAppInfo.OPEN_TYPE_SERVICE && resolveInfo != null) {
                    hostActivity?.startService(intent)
                } else {
                    startActivity(intent)
                }
            } catch (e: Exception) {
                Logger.d(e.toString())
            }
        } else {
            // With no launchable intent, the tap downloads the APK. Null package names and URLs
            // become "".
            startDownload(item.packageName ?: "", item.url ?: "", item)
        }
    }

    /**
     * MAIN_ORDERED delivers on the main thread, where the row views are changed. Only APK events
     * are handled, and the event id is used as the package name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventDownloadProgress(eventDownloadSync: EventDownloadSync) {
        if (eventDownloadSync.mDownloadType == DownloadType.APK) {
            updateDownloadProgress(eventDownloadSync.id ?: "", eventDownloadSync.downStatus, eventDownloadSync.downProgress)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventInstallState(eventInstallState: EventInstallState) {
        val packageName = eventInstallState.packageName
        if (TextUtils.isEmpty(packageName)) return

        // A storage failure shows this toast and then also falls into the status 12 branch below.
        if (eventInstallState.state == "android.intent.action.PACKAGE_INSTALL_FAIL_STORAGE") {
            ToastUtil.getInstance().showResource(hostActivity, R.string.storage_full)
        }

        when (eventInstallState.state) {
            "android.intent.action.ACTION_INSTALL_CLEAN" -> {
                // Status 13 resets the tile's bar and hides its overlay after clean, replace and
                // add events.
                updateDownloadProgress(packageName, 13, 100)
            }

            "android.intent.action.PACKAGE_REPLACED" -> {
                updateDownloadProgress(packageName, 13, 100)
            }

            "android.intent.action.PACKAGE_REMOVED" -> {
                if (!showLocalApp) return
                try {
                    // When the package is not cached, !! throws, the exception is logged, and the
                    // list is not reloaded.
                    val item = localApps.firstOrNull { it.packageName == packageName }!!
                    localApps.remove(item)
                    reloadMergedApps()
                } catch (e: Exception) {
                    Logger.d(e.toString())
                }
            }

            "android.intent.action.PACKAGE_ADDED" -> {
                updateDownloadProgress(packageName, 13, 100)
                if (!showLocalApp) return
                // Even an existing entry is appended again, because the merge removes duplicates
                // by package name. The label is "" if the lookup fails.
                localApps.add(createAppInfo(packageName, getAppLabel(packageName)))
                reloadMergedApps()
            }

            "android.intent.action.PACKAGE_INSTALL_FAIL",
            "android.intent.action.PACKAGE_INSTALL_FAIL_STORAGE" ->
                updateDownloadProgress(packageName, 12, 100)
        }
    }

    companion object {
        /**
         * The keys must match the ones initView reads. The nested group tiles use this with the
         * group's uuid and name.
         */
        fun createArguments(messageId: String?, title: String?, showLocalApp: Boolean): Bundle {
            return Bundle().apply {
                putString("MESSAGE_ID", messageId)
                putString("TITLE", title)
                putBoolean("SHOW_LOCAL_APP", showLocalApp)
            }
        }
    }
}
