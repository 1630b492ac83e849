/*
 * Turns EPG item targets into navigation: it opens fragment pages, web views, app groups and goods
 * pages, launches or downloads APKs, binds user-chosen apps to slots, or posts a play-now song
 * event. Each FromFragment method forwards to the matching activity method through hostActivity.
 * Page and URL targets are the exception: in portrait they open through the fragment itself. The
 * one piece of shared state maps a package name to the EPG position string of the item that
 * started its download, and getEpgPosition reads it back. All callers share one lazily created
 * instance from the companion object, so that map persists across calls.
 */
package cn.calnovo.karaoke.container.epg

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.base.ActivityBase
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.consts.ConstPage
import cn.calnovo.karaoke.container.dialog.SelfAppActionDialog
import cn.calnovo.karaoke.container.dialog.SelfAppChooseDialog
import cn.calnovo.karaoke.container.downloader.DownloadManagerApk
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentActorsMenu
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentAppGroup
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentCommonEpg
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentGoodsDetails
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicAlbumDetail
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicBanner
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicCategory
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicIntroduce
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicRank
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicRecommend
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusics
import cn.calnovo.karaoke.container.fragment.web.WebFragment
import cn.calnovo.karaoke.container.model.event.EventOrderSong
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.model.net.NetAppInfo
import cn.calnovo.karaoke.container.storage.StorageUtil
import cn.calnovo.karaoke.container.toast.ToastUtil
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.DbUtil
import cn.calnovo.karaoke.container.util.InstallWhitelist
import cn.calnovo.track.TrackType
import com.calnovo.epg.model.EpgSelfApp
import com.calnovo.epg.model.target.TargetApkGroup
import com.calnovo.epg.model.target.TargetApkOpen
import com.calnovo.epg.model.target.TargetGoodsOpen
import com.calnovo.epg.model.target.TargetPageOpen
import com.calnovo.epg.model.target.TargetSelfApp
import com.calnovo.epg.model.target.TargetUrlOpen
import com.calnovo.epg.model.target.TargetWebOpen
import com.calnovo.epg.view.EpgItemView
import com.calnovo.sdk.util.AppInfoUtil
import com.calnovo.sdk.util.FileHash
import com.calnovo.sdk.util.PackageUtils
import com.calnovo.sdk.util.StringUtil
import com.calnovo.ui.dialog.UniversalDialog
import com.pelmezo.android.stb.util.log.Logger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import org.greenrobot.eventbus.EventBus

/**
 * Holds no per-call state except epgPositions, so every caller must go through the shared instance
 * to see the same download positions.
 */
class TargetAction {

    /**
     * Package name to "pagePosition,itemPosition", written only when an APK download is queued in
     * openApkItem and read through getEpgPosition; entries are replaced but never removed
     * afterwards.
     */
    private val epgPositions = hashMapOf<String, String>()

    /**
     * Does nothing when resolvePage returns null (unknown page code or the page already showing);
     * page code "0001" goes through backToMainPage instead of starting a new page.
     */
    fun openPage(activity: ActivityBase<*>?, open: TargetPageOpen?, title: String?) {
        if (activity == null || open == null) {
            return
        }
        val resolvedPage = resolvePage(activity, open) ?: return
        if (resolvedPage.code == "0001") {
            activity.backToMainPage(null)
        } else {
            activity.startPage(resolvedPage.clazz!!)
        }
    }

    /**
     * In portrait the page is opened through the fragment's own openActivity; otherwise the host
     * activity's startPage is used.
     */
    fun openPageFromFragment(base: FragmentBase<*>?, open: TargetPageOpen?, title: String?) {
        if (base == null) {
            return
        }
        if (base.isPortrait) {
            openPageInFragment(base, open, title)
        } else {
            openPage(base.hostActivity, open, title)
        }
    }

    fun openPageInFragment(base: FragmentBase<*>?, open: TargetPageOpen?, title: String?) {
        if (base == null || open == null) {
            return
        }
        // A fragment not attached to an activity ends the call quietly.
        val hostActivity = base.hostActivity ?: return
        val resolvedPage = resolvePage(hostActivity, open) ?: return
        if (resolvedPage.code == "0001") {
            hostActivity.backToMainPage(null)
        } else {
            base.openActivity(resolvedPage.clazz!!)
        }
    }

    /**
     * Orientation routing happens in openUrlRouted, so this only guards against a null fragment.
     */
    fun openUrl(base: FragmentBase<*>?, open: TargetUrlOpen?, title: String?) {
        if (base == null) {
            return
        }
        openUrlRouted(base, open, title)
    }

    /**
     * An empty namespace does nothing. A null payload means buildUrlBundle already queued a song
     * to play, so nothing is opened. A payload whose class is null shows the parameter-error
     * toast; for example ns "rank" with id "home" ends there.
     */
    fun openUrlActivity(base: ActivityBase<*>?, open: TargetUrlOpen?, title: String?) {
        if (base == null || open == null) {
            return
        }
        if (!TextUtils.isEmpty(open.getNs())) {
            val payload = buildUrlBundle(open, title) ?: return
            // The safe cast turns a null class entry into null instead of throwing. The bundle
            // cast is unchecked because every map buildUrlBundle returns carries a Bundle.
            val clazz = payload["class"] as? Class<out Fragment>
            val bundle = payload["bundle"] as Bundle
            if (clazz != null) {
                base.startPageWithBundle(clazz, bundle)
                return
            }

            ToastUtil.getInstance().showResource(base, R.string.str_param_error_notice)
        }
    }

    /**
     * Same decision as openUrlActivity, but the page opens through the fragment's
     * openActivityWithBundle and the error toast uses the fragment's host activity.
     */
    fun openUrlInFragment(baseFragment: FragmentBase<*>, open: TargetUrlOpen?, title: String?) {
        if (open == null) {
            return
        }
        if (!TextUtils.isEmpty(open.getNs())) {
            val payload = buildUrlBundle(open, title) ?: return
            val clazz = payload["class"] as? Class<out Fragment>
            val bundle = payload["bundle"] as Bundle
            if (clazz != null) {
                baseFragment.openActivityWithBundle(clazz, bundle)
            } else {
                ToastUtil.getInstance().showResource(baseFragment.hostActivity, R.string.str_param_error_notice)
            }
        }
    }

    /**
     * WebFragment reads the link from BROWSER_URL and extra parameters from BROWSER_PARAM, plus
     * the showWhite flag, which defaults to false; title is not placed in the bundle.
     */
    fun openWebActivity(base: ActivityBase<*>?, open: TargetWebOpen?, title: String?, showWhite: Boolean = false) {
        if (base == null || open == null) {
            return
        }
        val bundle = Bundle().apply {
            putString("BROWSER_URL", open.linkurl)
            putBoolean("showWhite", showWhite)
            putString("BROWSER_PARAM", open.params)
        }
        base.startPageWithBundle(WebFragment::class.java, bundle)
    }

    fun openWebFragment(base: FragmentBase<*>?, open: TargetWebOpen?, title: String?, showWhite: Boolean = false) {
        if (base == null) {
            return
        }
        openWebActivity(base.hostActivity, open, title, showWhite)
    }

    fun openAppGroup(base: ActivityBase<*>?, group: TargetApkGroup?, title: String?) {
        if (base == null || group == null) {
            return
        }
        // The arguments come from FragmentAppGroup.createArguments, built from the group id, the
        // title and whether local apps are included.
        base.startPageWithBundle(FragmentAppGroup::class.java, FragmentAppGroup.createArguments(group.groupId, title, group.isIncludeLocal))
    }

    fun openAppGroupFromFragment(base: FragmentBase<*>?, group: TargetApkGroup?, title: String?) {
        if (base == null) {
            return
        }
        openAppGroup(base.hostActivity, group, title)
    }

    /**
     * Tries to start the configured app, activity, URI or service. If no usable intent survives
     * the resolve check and the version/channel gate, it downloads the APK from open.url instead
     * and records the item's EPG position.
     */
    fun openApkItem(base: ActivityBase<*>?, view: EpgItemView?, title: String?) {
        if (base == null || view == null || view.epgChild == null) {
            return
        }
        val data = view.epgChild.dataObject
        // Only items whose data object is a TargetApkOpen are handled; any other target type
        // returns silently.
        if (data !is TargetApkOpen) {
            return
        }
        val open = data as TargetApkOpen
        if (open.openType == null) {
            return
        }
        val pm = base.packageManager

        // "openAPP" and unknown types use the package's launch intent, which is null when nothing
        // launchable is installed. "openUri" builds a data-only intent. "openActivity" and
        // "openService" pin the package, and also the component when a class name is given.
        var intent: Intent? = when (open.openType) {
            "openAPP" -> pm.getLaunchIntentForPackage(open.packageName)
            "openUri" -> Intent().apply {
                if (StringUtil.isNotEmpty(open.uriPath)) {
                    this.data = Uri.parse(open.uriPath)
                }
            }
            "openActivity", "openService" -> Intent().apply {
                `package` = open.packageName
                if (!TextUtils.isEmpty(open.className)) {
                    setClassName(open.packageName, open.className)
                }
            }
            else -> pm.getLaunchIntentForPackage(open.packageName)
        }

        var resolveInfo: ResolveInfo? = null

        // Only explicit activity, URI and service targets are resolved. For other types
        // resolveInfo stays null, so the next check replaces the intent with the launch intent
        // again.
        if (open.openType == "openActivity" || open.openType == "openUri") {
            resolveInfo = pm.resolveActivity(intent!!, 0)
        } else if (open.openType == "openService") {
            resolveInfo = pm.resolveService(intent!!, 0)
        }

        // If the requested component does not resolve, the package's launch intent is used
        // instead; that intent is null when the package is not installed, which leads to the
        // download path.
        if (resolveInfo == null) {
            intent = pm.getLaunchIntentForPackage(open.packageName)
        }

        // Version gate. Any exception here, such as a package that is not installed or a
        // non-numeric configured version, is logged and leaves the intent as it was.
        if (intent != null) {
            try {
                val packageInfo = pm.getPackageInfo(open.packageName, PackageManager.GET_CONFIGURATIONS)
                val versionCode = packageInfo.versionCode
                val isSystemApp = PackageUtils.isSystemApp(base, open.packageName)
                val versionCodeConfig: String = open.versionCode

                // Example: configured "120" with 100 installed gives a null intent, and the APK is
                // downloaded. Non-system apps must also have a stored channel code that equals
                // open.channelCode exactly, case included; otherwise they are re-downloaded too.
                if (StringUtil.isNotEmpty(versionCodeConfig)) {
                    if (isSystemApp) {
                        if (versionCode < Integer.parseInt(versionCodeConfig)) {
                            intent = null
                        }
                    } else {
                        val currentChannel = DbUtil.instance.getThirdAppChannelCode(open.packageName)
                        if (versionCode < Integer.parseInt(versionCodeConfig) || !currentChannel.equals(open.channelCode, ignoreCase = false)) {
                            intent = null
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.logError(e.toString())
            }

        }

        // Extra types: 2 is int, 3 is float, 4 is boolean, and anything else is a string; for
        // example type 2 with value "5" puts the int 5. A parse failure throws before the start
        // call, so the exception is logged and nothing is launched.
        if (intent != null) {
            try {
                if (open.intentParams != null) {
                    for (intentBean in open.intentParams) {
                        when (intentBean.type) {
                            2 -> intent!!.putExtra(intentBean.key, Integer.parseInt(intentBean.value))
                            3 -> intent!!.putExtra(intentBean.key, java.lang.Float.parseFloat(intentBean.value))
                            4 -> intent!!.putExtra(intentBean.key, java.lang.Boolean.parseBoolean(intentBean.value))
                            else -> intent!!.putExtra(intentBean.key, intentBean.value)
                        }
                    }
                }

                // Services are started without tracking; only activity launches report an apk_open
                // heartbeat.
                if (open.openType == "openService") {
                    base.startService(intent)
                } else {
                    base.startActivity(intent)
                    TrackerUtil.instance.reportHeartbeat(TrackType.apk_open, open.packageName, open.appName)
                }
            } catch (e: Exception) {
                Logger.logError(e.toString())
            }

            // Returning here means the download branch runs only when no usable intent is left.
            return
        }

        // The file name is the hash of the download URL, so the same URL always maps to the same
        // file, which lets a stale copy be deleted first. If the hash is empty, the current
        // nanoTime is used instead. The path is relative to the StorageUtil root (see
        // deleteLocalFile).
        val downloadUrl: String = open.url
        val packageName: String = open.packageName
        if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(packageName)) {
            val md5 = FileHash.hash(downloadUrl)
            val fileIdentifier = if (!TextUtils.isEmpty(md5)) md5 else System.nanoTime().toString()
            val filePath = "/DemoContainer/ApkZone/$fileIdentifier.apk"
            // The guards run in order, and each stops with a toast: package in the install
            // whitelist, APK already cached, item already marked as installing, and no network.
            if (InstallWhitelist.contains(packageName)) {
                ToastUtil.getInstance().showResourceWithGravity(base, null, R.string.install_ing)
                return
            }
            if (DownloadManagerApk.instance.isCached(packageName)) {
                ToastUtil.getInstance().showResourceWithGravity(base, null, R.string.str_apk_ready)
                return
            }
            val downloadState = base.getString(R.string.install_ing)
            if (!TextUtils.isEmpty(downloadState) && downloadState == open.downloadState) {
                ToastUtil.getInstance().showResourceWithGravity(base, null, R.string.install_ing)
                return
            }
            if (!AppInfoUtil.isNetworkConnected(base)) {
                ToastUtil.getInstance().showResourceWithGravity(base, null, R.string.str_net_error)
                return
            }
            // Marks the item as downloading at 0% before the async work starts, and refreshes the
            // progress view only if this item's layout has one.
            open.downloadState = base.getString(R.string.str_downloading)
            open.downloadProgress = 0
            if (view.findViewById<View>(R.id.epg_item_download_progress) != null) {
                view.updateDownloadProgress()
            }
            // Remove any stale file first, then start the download whether or not the delete worked
            Observable.create<Boolean> { e ->
                deleteLocalFile(filePath, e)
            }
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : io.reactivex.observers.DisposableObserver<Boolean>() {
                        // The delete result is ignored: whether the delete succeeded or failed,
                        // the download starts.
                        fun onDeleteResult(deleted: Boolean) {
                            onComplete()
                        }

                        // deleteLocalFile emits one value or one error and never completes the
                        // emitter, so onComplete below runs exactly once, either from here or from
                        // onError.
                        override fun onNext(aBoolean: Boolean) {
                            onDeleteResult(aBoolean)
                        }

                        override fun onError(e: Throwable) {
                            onComplete()
                        }

                        // Queues the download, stores the TargetApkOpen for the package so its
                        // state can be updated later, then records where the item sits.
                        override fun onComplete() {
                            DownloadManagerApk.instance.requestDefault(downloadUrl, filePath, packageName)
                            DownloadManagerApk.instance.setParam(packageName, open)
                            if (epgPositions.containsKey(packageName)) {
                                epgPositions.remove(packageName)
                            }
                            // For example, an item at page 2, position 5 is stored as "2,5".
                            epgPositions[packageName] = "" + view.epgPagePosition + "," + view.epgItemPosition
                        }
                    })
        }

    }

    fun openApkItemFromFragment(base: FragmentBase<*>?, view: EpgItemView?, title: String?) {
        if (base == null) {
            return
        }
        openApkItem(base.hostActivity, view, title)
    }

    /**
     * Returns the "page,item" string recorded when the package's download was queued, or null for
     * a null or unknown package.
     */
    fun getEpgPosition(packageName: String?): String? {
        return if (packageName != null && epgPositions.containsKey(packageName)) epgPositions[packageName] else null
    }

    /**
     * Emits true only when the file existed and was deleted, and false when it was absent or the
     * delete failed. Exceptions are passed on as onError.
     */
    private fun deleteLocalFile(filePath: String, emitter: ObservableEmitter<Boolean>) {
        try {
            val filename = File(StorageUtil.instance.getFilePath(""), filePath)
            emitter.onNext(if (filename.exists()) filename.delete() else false)
        } catch (e: Exception) {
            emitter.onError(e)
        }

    }

    /**
     * Chooses by the stored binding: no package yet opens the picker, hasDelete opens the remove
     * dialog, and otherwise the bound app is launched. If it can no longer be launched, the
     * binding is cleared, the tile is emptied and the picker opens.
     */
    fun openSelfApp(base: ActivityBase<*>?, view: EpgItemView?, app: TargetSelfApp?, hasDelete: Boolean) {
        if (app == null || TextUtils.isEmpty(app.selfAppID)) {
            return
        }
        val packageName = DbUtil.instance.getSelfAppPackageName(app.selfAppID)

        if (TextUtils.isEmpty(packageName)) {
            showAppPickerDialog(base?.supportFragmentManager, view, app)
        } else if (hasDelete) {
            showRemoveAppDialog(base?.supportFragmentManager, view, app)
        } else {
            val intent = base?.packageManager?.getLaunchIntentForPackage(packageName!!)
            if (intent != null) {
                base?.startActivity(intent)
            } else {
                if (view?.epgSelfApp != null) {
                    // The not-found toast appears only when the view currently shows a self app.
                    ToastUtil.getInstance().showResource(base, R.string.str_self_app_not_found)
                }
                // Empty package and name mark the slot as unbound, so the next call goes straight
                // to the picker branch.
                DbUtil.instance.saveSelfApp(app.selfAppID, "", "")
                view?.removeSelfApp(app.selfAppID)
                showAppPickerDialog(base?.supportFragmentManager, view, app)
            }
        }

    }

    fun openSelfAppFromFragment(base: FragmentBase<*>?, view: EpgItemView?, app: TargetSelfApp?, hasDelete: Boolean) {
        if (base == null) {
            return
        }
        openSelfApp(base.hostActivity, view, app, hasDelete)
    }

    /**
     * Starts the app that owns the resolved activity through its launch intent; nothing happens if
     * that package has no launch intent, and start failures are only logged.
     */
    fun launchResolvedApp(base: ActivityBase<*>?, info: ResolveInfo?) {
        if (base == null || info == null) {
            return
        }
        val launchIntent = base.packageManager.getLaunchIntentForPackage(info.activityInfo.applicationInfo.packageName)
        if (launchIntent != null) {
            try {
                base.startActivity(launchIntent)
            } catch (e: Exception) {
                Logger.logError(e.toString())
            }

        }
    }

    fun launchResolvedAppFromFragment(base: FragmentBase<*>?, info: ResolveInfo?) {
        if (base == null) {
            return
        }
        launchResolvedApp(base.hostActivity, info)
    }

    /**
     * An empty namespace returns silently. Namespace "goods" with id "home" leaves clazz null, so
     * nothing opens. Any other goods id opens FragmentGoodsDetails. Any other namespace shows the
     * parameter-error toast.
     */
    fun openGoodsDetail(base: ActivityBase<*>?, open: TargetGoodsOpen?, title: String?) {
        if (base == null || open == null) {
            return
        }
        if (StringUtil.isEmpty(open.getNs())) {
            return
        }
        val bundle = Bundle().apply {
            putString("MESSAGE_NS", open.getNs())
            putString("MESSAGE_TYPE", open.getType())
            putString("MESSAGE_ID", open.getId())
            putString("TITLE", title)
        }
        if (open.getNs() == "goods") {
            var clazz: Class<out FragmentGoodsDetails>? = null
            if (open.getId() == "home") {
            } else {
                clazz = FragmentGoodsDetails::class.java
            }
            try {
                if (clazz != null) {
                    base.startPageWithBundle(clazz, bundle)
                }
            } catch (e: Exception) {
                Logger.logMessage("" + e)
            }

        } else {
            ToastUtil.getInstance().showResource(base, R.string.str_param_error_notice)
        }
    }

    fun openGoodsDetailFromFragment(base: FragmentBase<*>?, open: TargetGoodsOpen?, title: String?) {
        if (base == null) {
            return
        }
        openGoodsDetail(base.hostActivity, open, title)
    }

    /**
     * FragmentCommonEpg receives the screen id and title under the keys "screenId" and "title".
     */
    fun openCommonEpg(activity: ActivityBase<*>, screenId: String?, title: String?) {
        val bundle = Bundle().apply {
            putString("screenId", screenId)
            putString("title", title)
        }
        activity.startPageWithBundle(FragmentCommonEpg::class.java, bundle)
    }

    fun openCommonEpgFromFragment(base: FragmentBase<*>?, screenId: String?, title: String?) {
        if (base == null) {
            return
        }
        // The host activity must be attached here; the !! throws if it is null.
        openCommonEpg(base.hostActivity!!, screenId, title)
    }

    /**
     * Portrait opens through the fragment, and landscape through its host activity, mirroring
     * openPageFromFragment.
     */
    private fun openUrlRouted(base: FragmentBase<*>, open: TargetUrlOpen?, title: String?) {
        if (base.isPortrait) {
            openUrlInFragment(base, open, title)
        } else {
            openUrlActivity(base.hostActivity, open, title)
        }
    }

    // Returns the fragment class ("class") and its arguments ("bundle"), or null when a song is played directly
    private fun buildUrlBundle(open: TargetUrlOpen, title: String?): Map<String, Any?>? {
        // Every branch shares this bundle, so each target page receives the namespace, type, id
        // and title under the same keys.
        val bundle = Bundle().apply {
            putString("MESSAGE_NS", open.getNs())
            putString("MESSAGE_TYPE", open.getType())
            putString("MESSAGE_ID", open.getId())
            putString("TITLE", title)
        }
        // For "cat", id "home" opens FragmentMusicCategory and any other id, such as "42", opens
        // FragmentMusics.
        when (open.getNs()) {
            "cat" -> return mapOf(
                "class" to if (open.getId() == "home") FragmentMusicCategory::class.java else FragmentMusics::class.java,
                "bundle" to bundle
            )
            "song" -> if (open.getId() == "home") {
                return mapOf("class" to FragmentMusics::class.java, "bundle" to bundle)
            } else {
                // A specific song is fetched and played asynchronously, and the null return tells
                // callers not to open any page.
                requestSongOrder(open.getId())
                return null
            }
            "actors" -> {
                // The "category" flag is false for actors "home" but true for singer_catagory
                // "home"; both open FragmentActorsMenu.
                return if (open.getId() == "home") {
                    bundle.putBoolean("category", false)
                    mapOf("class" to FragmentActorsMenu::class.java, "bundle" to bundle)
                } else {
                    mapOf("class" to FragmentMusics::class.java, "bundle" to bundle)
                }
            }
            "singer_catagory" -> {
                return if (open.getId() == "home") {
                    bundle.putBoolean("category", true)
                    mapOf("class" to FragmentActorsMenu::class.java, "bundle" to bundle)
                } else {
                    bundle.putBoolean("category", false)
                    bundle.putString("TITLE", title)
                    mapOf("class" to FragmentActorsMenu::class.java, "bundle" to bundle)
                }
            }
            "rank", "recommend" -> {
                // A null class for "home" makes callers show the parameter-error toast.
                val clazz = if (open.getId() == "home") null else FragmentMusics::class.java
                return mapOf("class" to clazz, "bundle" to bundle)
            }
            "songAlbum" -> {
                // groupType is checked before id and orientation, so the order matters: groupType
                // "group" with id "home" opens FragmentMusicCategory, not FragmentMusicRank. If no
                // groupType matches, portrait opens the album detail with album_type "official".
                when {
                    open.getGroupType() == "group" -> {
                        return mapOf("class" to FragmentMusicCategory::class.java, "bundle" to bundle)
                    }
                    open.getGroupType() == "singleGroup1" -> {
                        return mapOf("class" to FragmentMusicBanner::class.java, "bundle" to bundle)
                    }
                    open.getGroupType() == "single1" -> {
                        return mapOf("class" to FragmentMusicIntroduce::class.java, "bundle" to bundle)
                    }
                    open.getGroupType() == "mediaListDetail" -> {
                        return mapOf("class" to FragmentMusicAlbumDetail::class.java, "bundle" to bundle)
                    }
                    open.getGroupType() == "recommend" -> {
                        return mapOf("class" to FragmentMusicRecommend::class.java, "bundle" to bundle)
                    }
                    open.getGroupType() == "singleGroup" -> {
                        bundle.putBoolean("category", false)
                        return mapOf("class" to FragmentMusicCategory::class.java, "bundle" to bundle)
                    }
                    open.getId() == "home" -> {
                        return mapOf("class" to FragmentMusicRank::class.java, "bundle" to bundle)
                    }
                    App.isPortrait -> {
                        bundle.putString("album_type", "official")
                        return mapOf("class" to FragmentMusicAlbumDetail::class.java, "bundle" to bundle)
                    }
                    else -> {
                        return mapOf("class" to FragmentMusics::class.java, "bundle" to bundle)
                    }
                }
            }
            else -> return mapOf("class" to null, "bundle" to bundle)
        }
    }

    /**
     * Plays the first item of the result by posting an EventOrderSong PLAY_NOW on the default
     * EventBus; a null or empty result posts nothing.
     */
    private fun requestSongOrder(id: String) {
        ApiService.getInstance2().getSongItem(id, object : ErrorCallback<BeanMusicList>() {
            override fun onSuccess(bean: BeanMusicList?) {
                val info = if (bean?.result?.isEmpty() == false) bean.result!![0] else null
                if (info != null) {
                    EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.PLAY_NOW, info))
                }
            }
        })
    }

    // Returns null when the requested page is the one already showing
    private fun resolvePage(activity: ActivityBase<*>, open: TargetPageOpen): ConstPage? {
        // An unknown page code also returns null. A page without a class is returned without
        // checking the current page, because there is no class to compare.
        val page = ConstPage.findPage(open.pageCode) ?: return null
        page.clazz ?: return page
        val currentFragment = activity.currentPage
        val currentCode = ConstPage.findCode(currentFragment?.javaClass)
        // The comparison is by page code, which is looked up from the current fragment's class; if
        // the class has no code, the page is opened.
        return if (currentFragment != null && currentCode != null && page.code == currentCode) {
            null
        } else {
            page
        }
    }

    /**
     * Confirm opens the picker to choose a replacement app; cancel clears the stored binding and
     * empties the tile. A null fragment manager shows nothing.
     */
    private fun showRemoveAppDialog(fm: FragmentManager?, view: EpgItemView?, selfApp: TargetSelfApp) {
        if (fm == null) {
            return
        }
        val dialog = UniversalDialog.Builder(fm).setWidth(FrameLayout.LayoutParams.WRAP_CONTENT)
                .setNoPadding()
                .setContenter(SelfAppActionDialog(object : SelfAppActionDialog.ActionListener {
                    override fun onConfirm() {
                        showAppPickerDialog(fm, view, selfApp)
                    }

                    override fun onCancel() {
                        DbUtil.instance.saveSelfApp(selfApp.selfAppID, "", "")
                        view?.removeSelfApp(selfApp.selfAppID)
                    }
                })).build()
        dialog.showDialog()
    }

    /**
     * On selection the slot's binding is saved to the database first, then the tile is redrawn
     * with an EpgSelfApp built from the chosen app; with a null view only the database changes.
     */
    private fun showAppPickerDialog(fm: FragmentManager?, view: EpgItemView?, selfApp: TargetSelfApp) {
        if (fm == null) {
            return
        }
        val dialog = UniversalDialog.Builder(fm).setWidth(FrameLayout.LayoutParams.WRAP_CONTENT)
                .setNoPadding()
                .setContenter(SelfAppChooseDialog(object : SelfAppChooseDialog.OnAppSelectedListener {
                    override fun onAppSelected(appInfo: NetAppInfo) {
                        DbUtil.instance.saveSelfApp(selfApp.selfAppID, appInfo.packageName, appInfo.appName)
                        val epgSelfApp = EpgSelfApp()
                        epgSelfApp.appID = selfApp.selfAppID
                        epgSelfApp.packageName = appInfo.packageName
                        epgSelfApp.appName = appInfo.appName
                        if (view != null) {
                            view.setSelfAppView(epgSelfApp)
                        }
                    }
                })).build()
        dialog.showDialog()
    }

    companion object {

        /**
         * Synchronized lazy creation means every caller gets the same instance, and with it the
         * same epgPositions map.
         */
        val instance: TargetAction by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TargetAction() }
    }
}
