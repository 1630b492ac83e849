/*
 * Handles package install, change, replace and removal broadcasts. Each one drops the package from
 * InstallWhitelist and posts an EventInstallState on the default EventBus. Except for
 * PACKAGE_CHANGED, each also reports an apk_install or apk_uninstall heartbeat through
 * TrackerUtil. Any exception is logged and ends the handling of that broadcast.
 */
package cn.calnovo.karaoke.container.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.calnovo.karaoke.container.model.event.EventInstallState
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.InstallWhitelist
import cn.calnovo.track.TrackType
import com.calnovo.sdk.util.StringUtil
import com.pelmezo.android.stb.util.log.Logger
import org.greenrobot.eventbus.EventBus

/**
 * 监听 apk 安装、卸载广播
 *
 * <action android:name="android.intent.action.PACKAGE_REPLACED"/>
 * <action android:name="android.intent.action.PACKAGE_CHANGED"/>
 * <action android:name="android.intent.action.PACKAGE_REMOVED"/>
 * <action android:name="android.intent.action.PACKAGE_INSTALL"/>
 * <action android:name="android.intent.action.PACKAGE_ADDED"/>
 */
class PackageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        try {
            val action = intent.action
            // An empty action returns before any whitelist or event work.
            if (StringUtil.isEmpty(action)) {
                return
            }

            val uri = intent.data
            // The package name is the scheme-specific part of the data URI; for example,
            // package:com.example.app gives com.example.app.
            val packageName = uri?.schemeSpecificPart

            when (action) {
                Intent.ACTION_PACKAGE_REPLACED, Intent.ACTION_PACKAGE_CHANGED, Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_INSTALL, Intent.ACTION_PACKAGE_ADDED -> {
                    InstallWhitelist.removePackage(packageName)
                    // Runs after the whitelist removal. A missing data URI makes packageName!!
                    // throw; the catch logs it, and no heartbeat is sent.
                    EventBus.getDefault().post(EventInstallState(action, packageName!!))
                }
            }

            when (action) {
                // INSTALL, ADDED and REPLACED report apk_install, REMOVED reports apk_uninstall,
                // and CHANGED falls through with no report.
                Intent.ACTION_PACKAGE_INSTALL -> {
                    //android.intent.action.PACKAGE_INSTALL
                    TrackerUtil.instance.reportHeartbeat(TrackType.apk_install, packageName, null)
                }
                Intent.ACTION_PACKAGE_ADDED -> {
                    //android.intent.action.PACKAGE_ADDED
                    TrackerUtil.instance.reportHeartbeat(TrackType.apk_install, packageName, null)
                }
                Intent.ACTION_PACKAGE_REPLACED -> {
                    //android.intent.action.PACKAGE_REPLACED
                    TrackerUtil.instance.reportHeartbeat(TrackType.apk_install, packageName, null)
                }
                Intent.ACTION_PACKAGE_REMOVED -> {
                    //android.intent.action.PACKAGE_REMOVED
                    TrackerUtil.instance.reportHeartbeat(TrackType.apk_uninstall, packageName, null)
                }

            }
        } catch (e: Exception) {
            Logger.d(e.toString())
        }

    }
}
