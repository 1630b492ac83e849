/*
 * Installs an APK for a given package on the IntentService worker and reports progress as
 * EventInstallState posts on the default EventBus. The companion start helpers pack path, package,
 * optional version and channel into an intent, which onHandleIntent unpacks for installPackage.
 * installPackage falls back to the ordinary install prompt when the app is neither system nor
 * rooted. Otherwise it picks a session, shell, reflective or silent installer by SDK level and
 * maps the returned code (1, -4 or other) to events, database records and an optional reboot.
 */
package cn.calnovo.karaoke.container.service

import android.annotation.SuppressLint
import android.app.IntentService
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.text.TextUtils

import androidx.annotation.RequiresApi

import cn.calnovo.karaoke.container.model.event.EventInstallState
import cn.calnovo.karaoke.container.receiver.PackageReceiver
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.util.DbUtil
import cn.calnovo.karaoke.container.util.InstallWhitelist

import com.calnovo.sdk.util.PackageUtils
import com.calnovo.sdk.util.ShellUtils

import com.pelmezo.android.stb.util.log.Logger

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream

import org.greenrobot.eventbus.EventBus

/**
 * 静默安装apk服务
 */
class AppInstallService : IntentService("AppInstallService") {

    companion object {

        /**
         * Shared across the process through the companion; it is set true before a privileged
         * install and false whenever the flow falls back to the prompt installer.
         */
        private var installing = true

        /**
         * Enqueues an install without version or channel, so onHandleIntent reads the version as
         * Long.MAX_VALUE and the channel as null; a null context is ignored.
         */
        fun start(context: Context?, filePath: String?, packageName: String?) {
            if (context == null) return
            val intent = Intent(context, AppInstallService::class.java)
            intent.action = "com.calnovo.karaoke.service.action.install"
            intent.putExtra("com.calnovo.karaoke.service.extra.filePath", filePath)
            intent.putExtra("com.calnovo.karaoke.service.extra.packageName", packageName)
            context.startService(intent)
        }

        fun startWithVersion(context: Context?, filePath: String?, packageName: String?,
                             versionCode: String?, channelCode: String?) {
            if (context == null) return
            val intent = Intent(context, AppInstallService::class.java)
            intent.action = "com.calnovo.karaoke.service.action.install"
            intent.putExtra("com.calnovo.karaoke.service.extra.filePath", filePath)
            intent.putExtra("com.calnovo.karaoke.service.extra.packageName", packageName)
            // 接收方按long读取版本号
            intent.putExtra("calnovo.app.VERSION_CODE", versionCode?.toLongOrNull() ?: Long.MAX_VALUE)
            intent.putExtra("calnovo.app.CHANNEL_CODE", channelCode)
            context.startService(intent)
        }
    }

    /**
     * Streams the APK into the session in 64 KiB chunks under the entry name "<packageName>.apk",
     * declaring the file length up front, and fsyncs before reporting true. Any exception yields
     * false, and the finally block closes output, input and session in that order.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Throws(IOException::class)
    private fun writeApkToSession(packageInstaller: PackageInstaller, packageName: String,
                                  sessionId: Int, apkFilePath: String): Boolean {
        var out: OutputStream? = null
        var `in`: FileInputStream? = null
        var session: PackageInstaller.Session? = null
        var success: Boolean
        try {
            val apkFile = File(apkFilePath)
            // 打开安装session，写入apk
            session = packageInstaller.openSession(sessionId)
            out = session!!.openWrite("$packageName.apk", 0, apkFile.length())
            `in` = FileInputStream(apkFile)
            val c = ByteArray(1024 * 64)
            var len = `in`.read(c)
            while (-1 != len) {
                out!!.write(c, 0, len)
                len = `in`.read(c)
            }
            session.fsync(out)
            success = true
        } catch (e: Exception) {
            success = false
            Logger.d(e.toString())
        } finally {
            out?.close()
            `in`?.close()
            session?.close()
        }
        return success
    }

    /**
     * Returns -1 only for an IOException; other exceptions propagate up to installPackage's catch,
     * which posts the fail event.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun createSession(packageInstaller: PackageInstaller, sessionParams: PackageInstaller.SessionParams): Int {
        var sessionId: Int
        try {
            // 创建安装session
            sessionId = packageInstaller.createSession(sessionParams)
        } catch (e: IOException) {
            sessionId = -1
            Logger.d(e.toString())
        }
        return sessionId
    }

    /**
     * Commits through a broadcast PendingIntent aimed at the receiver class, so the install
     * outcome arrives there asynchronously. Exceptions are only logged, and the session is closed
     * in finally.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun commitSession(context: Context, packageInstaller: PackageInstaller, sessionId: Int,
                              receiver: Class<PackageReceiver>) {
        var session: PackageInstaller.Session? = null
        try {
            session = packageInstaller.openSession(sessionId)
            val intent = PendingIntent.getBroadcast(context, 1,
                Intent(context, receiver), PendingIntent.FLAG_UPDATE_CURRENT)
            // 提交session
            session?.commit(intent.intentSender)
        } catch (e: Exception) {
            Logger.d(e.toString())
        } finally {
            session?.close()
        }
    }

    /**
     * Returns without posting any event when the path is null or empty, or when the package name
     * is null.
     */
    private fun installPackage(filePath: String?, packageName: String?,
                               versionCode: Long, channelCode: String?) {
        if (filePath == null || TextUtils.isEmpty(filePath)
            || packageName == null) return
        try {
            val file = File(filePath)
            if (!file.exists()) {
                EventBus.getDefault().post(EventInstallState("android.intent.action.PACKAGE_INSTALL_FAIL", packageName))
                return
            }
            // Neither a system app nor rooted: the package is dropped from the whitelist, a clean
            // event is posted, the ordinary install prompt is launched, and version and channel
            // are saved to the database right after.
            if (!PackageUtils.isCurrentAppSystem(this) && !ShellUtils.isRoot()) {
                InstallWhitelist.removePackage(packageName)
                EventBus.getDefault().post(EventInstallState("android.intent.action.ACTION_INSTALL_CLEAN", packageName))
                installing = false
                // 不是有root权限的系统应用，使用普通弹窗安装
                PackageUtils.installApk(this, filePath, 1)
                DbUtil.instance.saveThirdApp(packageName, versionCode.toString(), channelCode)
                return
            }
            // 检查当前安装包是否已安装 且 版本是否高于要安装的版本
            if (PackageUtils.isSystemApp(this, packageName)) {
                // The installed version comes from longVersionCode on P and later, otherwise from
                // the int versionCode widened. For example, installed 120 against requested 120
                // returns with no event; the default Long.MAX_VALUE is skipped only if the
                // installed version equals it.
                val pi = packageManager.getPackageInfo(packageName, 16384)
                val installedVersionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    pi.longVersionCode else pi.versionCode.toLong()
                if (installedVersionCode >= versionCode)
                    return
            }
            // 有权安装
            EventBus.getDefault().post(EventInstallState("android.intent.action.ACTION_INSTALL_START", packageName))
            //记录要安装的应用包名 标正在安装
            InstallWhitelist.addPackage(packageName)
            installing = true
            var selfNonSystem = false
            var needRestart = false
            // this.packageName is this app's own Context package, while the bare name is the
            // parameter, so selfUpdate means the APK replaces this app. Both self flags are
            // captured before any install runs.
            val selfUpdate = (this.packageName == packageName)
            if (selfUpdate) {
                selfNonSystem = PackageUtils.isCurrentAppNonSystem(this)
                needRestart = AppUtil.instance.needRestart(this)
            }
            var result: Int
            // SDK 28 and up uses a PackageInstaller session. SDK 24 to 27 tries the pm shell
            // command, then the reflective installer if that did not return 1. SDK 23 and below
            // hands the file to PackageUtils.installSilently with " -r -d ".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                result = installViaSession(this, packageName, filePath, PackageReceiver::class.java)
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                result = installViaShell(packageName, filePath)
                if (result != 1)
                    result = installViaObserver(filePath)
            } else {
                result = PackageUtils.installSilently(this, filePath, " -r -d ")
            }
            // The session, shell and reflective helpers return only 1 or -1000000, so -4 can come
            // only from the installSilently path.
            if (result != -4) {
                if (result == 1) {
                    // A self-update below P posts PACKAGE_ADDED and reboots only when a restart is
                    // needed and the app is not non-system. Every other success, including a
                    // self-update on P and up, saves the app to the database and calls
                    // MainService.callFetchBootConfig.
                    if (selfUpdate && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        // 自身更新后按需重启
                        EventBus.getDefault().post(EventInstallState("android.intent.action.PACKAGE_ADDED", packageName))
                        if (needRestart && !selfNonSystem) {
                            val pm = getSystemService(Context.POWER_SERVICE)
                            (pm as PowerManager).reboot(null)
                        }
                    } else {
                        DbUtil.instance.saveThirdApp(packageName, versionCode.toString(), channelCode)
                        MainService.callFetchBootConfig(this)
                    }
                } else {
                    // Any other code undoes the privileged attempt: it clears the flag and the
                    // whitelist entry, posts a clean event and falls back to the install prompt.
                    installing = false
                    InstallWhitelist.removePackage(packageName)
                    EventBus.getDefault().post(EventInstallState("android.intent.action.ACTION_INSTALL_CLEAN", packageName))
                    PackageUtils.installApk(this, filePath, 1)
                }
            } else {
                // 安装失败事件（存储空间不足）
                EventBus.getDefault().post(EventInstallState("android.intent.action.PACKAGE_INSTALL_FAIL_STORAGE", packageName))
            }
        } catch (e: Exception) {
            // Any exception, including one from getPackageInfo or the install helpers, ends in a
            // generic fail event.
            Logger.d(e.toString())
            EventBus.getDefault().post(EventInstallState("android.intent.action.PACKAGE_INSTALL_FAIL", packageName))
        }
    }

    /**
     * Creates a full-install session sized to the file, writes the APK into it and commits it. It
     * returns 1 once the commit is handed off, without waiting for the result PackageReceiver
     * later gets, and -1000000 when creation or writing fails.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Throws(IOException::class)
    private fun installViaSession(context: Context, packageName: String,
                                  apkFilePath: String, receiver: Class<PackageReceiver>): Int {
        // 通过包安装器，创建一个安装session
        val apkFile = File(apkFilePath)
        val packageInstaller = context.packageManager.packageInstaller
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        params.setSize(apkFile.length())
        val sessionId = createSession(packageInstaller, params)
        if (sessionId != -1 && writeApkToSession(packageInstaller, packageName, sessionId, apkFilePath)) {
            commitSession(context, packageInstaller, sessionId, receiver)
            return 1
        }
        return -1000000
    }

    /**
     * Calls the hidden PackageManager.installPackage(Uri, PackageInstallObserver, int, String) by
     * reflection with a freshly built observer. It returns 1 as soon as invoke returns without
     * throwing, not when the install completes, and -1000000 on any exception. getDeclaredMethod
     * searches only the runtime class of packageManager, not its superclasses.
     */
    @SuppressLint("PrivateApi")
    private fun installViaObserver(installPath: String): Int {
        return try {
            val observerClazz = Class.forName("android.app.PackageInstallObserver")
            val observerConstractor = observerClazz.getDeclaredConstructor()
            observerConstractor.isAccessible = true
            val observer = observerConstractor.newInstance()
            val installMethod = packageManager.javaClass.getDeclaredMethod(
                "installPackage", Uri::class.java, observerClazz, Int::class.javaPrimitiveType, String::class.java)
            installMethod.isAccessible = true
            installMethod.invoke(packageManager, Uri.fromFile(File(installPath)), observer,
                2, null)
            1
        } catch (e: Exception) {
            Logger.d(e.toString())
            -1000000
        }
    }

    /**
     * Runs pm install for user 0 with -r (replace) and -d (allow downgrade), naming the target
     * package itself as installer via -i. An empty, missing, zero-length or non-file path returns
     * -1000000 before any process starts.
     */
    private fun installViaShell(packageName: String, filePath: String): Int {
        // 先检查文件是否存在
        if (filePath.isEmpty()) return -1000000
        val file = File(filePath)
        if (!(file.length() > 0 && file.exists() && file.isFile)) {
            return -1000000
        }
        //指定用户为0
        val command = arrayOf("pm", "install", "-i", packageName, "--user", "0", "-r", "-d", filePath)
        val builder = ProcessBuilder(command.toList())
        val successMsg = StringBuilder()
        val errorMsg = StringBuilder()
        var p: Process? = null
        var successResult: BufferedReader? = null
        var errorResult: BufferedReader? = null
        try {
            p = builder.start()
            successResult = BufferedReader(InputStreamReader(p!!.inputStream))
            errorResult = BufferedReader(InputStreamReader(p.errorStream))
            //获取标准输出流
            var s = successResult.readLine()
            while (s != null) {
                successMsg.append(s)
                s = successResult.readLine()
            }
            //获取错误输出流
            s = errorResult.readLine()
            while (s != null) {
                errorMsg.append(s)
                s = errorResult.readLine()
            }
        } catch (e: Exception) {
            Logger.d(e.toString())
        } finally {
            try {
                successResult?.close()
                errorResult?.close()
            } catch (e: IOException) {
                Logger.d(e.toString())
            }
            p?.destroy()
        }
        // Only the stdout text decides the result: 1 when it contains Success or success, else
        // -1000000. The exit code and errorMsg are not consulted.
        return if (successMsg.toString().contains("Success") || (successMsg.toString().contains("success")))
            1
        else
            -1000000
    }

    /**
     * IntentService runs this on its worker thread, one intent at a time. Intents with any other
     * action are ignored, and a missing version extra reads as Long.MAX_VALUE.
     */
    override fun onHandleIntent(intent: Intent?) {
        if (intent != null && "com.calnovo.karaoke.service.action.install" == intent.action) {
            val filePath = intent.getStringExtra("com.calnovo.karaoke.service.extra.filePath")
            val packageName = intent.getStringExtra("com.calnovo.karaoke.service.extra.packageName")
            val versionCode = intent.getLongExtra("calnovo.app.VERSION_CODE", Long.MAX_VALUE)
            val channelCode = intent.getStringExtra("calnovo.app.CHANNEL_CODE")
            installPackage(filePath, packageName, versionCode, channelCode)
        }
    }

}
