/*
 * Subscribes to a Boolean stream and, when its onFinish callback runs, starts the APK download
 * through the shared DownloadManagerApk instance and then attaches the NetAppInfo item under the
 * same package name.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import cn.calnovo.karaoke.container.downloader.DownloadManagerApk
import cn.calnovo.karaoke.container.model.net.NetAppInfo
import cn.calnovo.karaoke.container.observer.FinishingObserver

class AppDownloadSubscriber(
    private val downloadUrl: String,
    private val apkPath: String,
    private val packageName: String,
    private val item: NetAppInfo
) : FinishingObserver<Boolean>() {

    override fun onFinish() {
        DownloadManagerApk.instance.apply {
            requestDefault(downloadUrl, apkPath, packageName)
            setParam(packageName, item)
        }
    }
}
