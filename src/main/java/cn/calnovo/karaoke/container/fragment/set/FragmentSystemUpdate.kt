/*
 * Lets the user either ask MainService to look for a system update or pick a local .zip package
 * through ActivityFolder. A picked path comes back in onActivityResult, is checked and, on some
 * devices, rewritten. After a confirmation dialog, the path goes to OtaUpdateUtil when that
 * reports support. Otherwise verifyAndInstall verifies it with RecoverySystem on an io thread,
 * stages it at a device-specific location from getUpdateFile and calls installPackage with a path
 * mapped by toAccessibleFile. The updating flag is shared between these steps and
 * supportsFunction.
 */
package cn.calnovo.karaoke.container.fragment.set

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.RecoverySystem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.ActivityFolder
import cn.calnovo.karaoke.container.consts.StoragePaths
import cn.calnovo.karaoke.container.databinding.FragmentSystemUpdateBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.service.MainService
import cn.calnovo.karaoke.container.util.DeviceInfoUtil
import cn.calnovo.karaoke.container.util.OtaUpdateUtil
import cn.calnovo.karaoke.container.util.device.DeviceHandler
import com.calnovo.sdk.util.FileHash
import com.calnovo.sdk.util.FileUtils
import com.calnovo.sdk.util.StorageDirs
import com.calnovo.ui.dialog.UniversalDialog
import com.pelmezo.android.stb.util.log.Logger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File

class FragmentSystemUpdate : FragmentBase<FragmentSystemUpdateBinding>(), View.OnClickListener,
    RecoverySystem.ProgressListener {
    /**
     * True while a package is being verified, staged or dispatched. supportsFunction reports
     * function code 29 as supported only during that time.
     */
    private var updating = false
    private val chooseFileRequestCode = 1
    private val cacheDir = "/cache/"
    private val packageFileName = "update.zip"

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSystemUpdateBinding {
        return FragmentSystemUpdateBinding.inflate(inflater, container, false)
    }


    override fun initView() {
        binding.titleBinding.titleText.setText(R.string.system_upfire)
        binding.textView.text = getString(R.string.system_current, DeviceInfoUtil.instance.getSystemVersion())
        binding.linearLayout2.setOnClickListener(this)
        binding.linearLayout1.setOnClickListener(this)
    }


    override fun supportsFunction(functionCode: Int): Boolean {
        if (functionCode == 29 && updating) {
            return true
        }
        return super.supportsFunction(functionCode)
    }

    /**
     * Only a successful result for chooseFileRequestCode with data can produce a path. A null path
     * or one not ending in .zip shows the file type toast and stops here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var fPath: String? = null
        if (requestCode == chooseFileRequestCode && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                fPath = data.getStringExtra("chooseFile")
                if (fPath == null || !fPath.endsWith(".zip")) {
                    showToast(R.string.fileType)
                    return
                }

                // For device type 3 the emulated-storage prefix is swapped for
                // StoragePaths.storageRoot. For example, /storage/emulated/0/ota/a.zip becomes
                // storageRoot followed by /ota/a.zip.
                if (DeviceInfoUtil.instance.getDeviceType() == 3 && fPath.startsWith("/storage/emulated/0")) {
                    fPath = fPath.replace("/storage/emulated/0", StoragePaths.storageRoot)
                }

            }
        }

        // fPath stays null for other request codes, a cancelled picker or missing data, so no
        // dialog opens. The cancel button has no listener; only the confirm button starts the
        // install.
        if (null != fPath && fPath.isNotEmpty()) {

            val otaFile = File(fPath)

            val manager = childFragmentManager
            UniversalDialog.Builder(manager)
                .setTitleRes(R.string.askConfirm)
                .setContentRes(R.string.needInstall)
                .addButton(UniversalDialog.Button().setTextRes(R.string.cancel1))
                .addButton(
                    UniversalDialog.Button().setTextRes(R.string.squre1)
                        .setListener(object : UniversalDialog.OnButtonClickListener {
                            override fun onClick(dialog: UniversalDialog, v: View) {
                                showPreparingMessage()
                                // Devices that OtaUpdateUtil supports get the chosen path
                                // directly. Others go through RecoverySystem verification and
                                // staging in verifyAndInstall.
                                if (OtaUpdateUtil.instance.isSupported()) {
                                    installOtaFile(otaFile.absolutePath)
                                } else {
                                    verifyAndInstall(otaFile, this@FragmentSystemUpdate)
                                }
                            }
                        })
                )
                .build()
                .showDialog()

        }

    }

    private fun showPreparingMessage() {
        showDialogWithListener(getString(R.string.update_running), false, null)
    }

    private fun verifyAndInstall(packageFile: File, progressListener: RecoverySystem.ProgressListener) {
        updating = true
        // The work is added to disposables so it is disposed along with the fragment's other
        // subscriptions. Everything inside create runs on an io thread, and results are delivered
        // on the main thread.
        disposables?.run {
            add(Observable.create<Any> { e: ObservableEmitter<Any> ->
                RecoverySystem.verifyPackage(packageFile, progressListener, null)
                val file = getUpdateFile()
                // When getUpdateFile returns null, for device types other than 2 and 3 or after an
                // exception, nothing is staged and the stream simply completes.
                file?.run {
                    val parent1 = parentFile
                    // A missing target directory is created and the existence check is skipped,
                    // since no staged file can be there yet.
                    if (parent1 != null && !parent1.exists()) {
                        file.parentFile?.mkdirs()
                    } else if (file.exists()) {
                        val hash1 = FileHash.compute(packageFile.absolutePath)
                        val hash2 = FileHash.compute(file.absolutePath)
                        // An already staged file with the same hash is installed as is, avoiding a
                        // second copy. A different one is deleted before the new package takes its
                        // place.
                        if (hash1 == hash2) {
                            RecoverySystem.installPackage(hostActivity, toAccessibleFile(file))
                            e.onComplete()
                            return@create
                        }
                        file.delete()
                    }
                    // A package outside the update directory is copied, so the original stays. One
                    // already inside it is renamed into place. Either failure throws and reaches
                    // onError.
                    if (packageFile.parent != StorageDirs.getUpdateDir(hostActivity)) { //UI选择的安装包复制到目标目录
                        if (!FileUtils.copyFile(packageFile.absolutePath, file.absolutePath)) {
                            throw Exception("copyFile failure")
                        }
                    } else {
                        if (!packageFile.renameTo(file)) {//已经下载到这个目录, 可以直接重命名
                            throw Exception("rename File failure")
                        }
                    }
                    RecoverySystem.installPackage(hostActivity, toAccessibleFile(file))
                }
                e.onComplete()
            }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : io.reactivex.observers.DisposableObserver<Any>() {
                    // Both endings reset the host and clear updating; only the error path shows a
                    // toast.
                    override fun onComplete() {
                        resetHostState()
                        updating = false
                    }

                    override fun onError(e: Throwable) {
                        resetHostState()
                        showToast(R.string.restartSysForlcx)
                        updating = false
                    }

                    override fun onNext(t: Any) {

                    }

                }))
        }
    }

    /**
     * Marks the update as running and hands the path to OtaUpdateUtil with a callback that
     * overrides nothing.
     */
    private fun installOtaFile(filePath: String) {
        updating = true
        OtaUpdateUtil.instance.dispatch(hostActivity, filePath, object : DeviceHandler.DeviceDispatchCallback {})
    }

    /**
     * Verification progress from RecoverySystem is ignored.
     */
    override fun onProgress(progress: Int) {}

    /**
     * Returns the staging location. Device type 2 gets the child path /cache/update.zip under the
     * update directory. Type 3 gets storageRoot directly followed by update.zip, so storageRoot
     * must end with a separator. Any other type, or an exception, gives null.
     */
    private fun getUpdateFile(): File? {
        try {
            val deviceType = DeviceInfoUtil.instance.getDeviceType()
            if (deviceType == 2) {
                return File(StorageDirs.getUpdateDir(hostActivity), cacheDir + packageFileName)
            } else if (deviceType == 3) {
                return File("${StoragePaths.storageRoot}$packageFileName")
            }
        } catch (e: Exception) {
            Logger.d(e.toString())
        }
        return null
    }

    /**
     * On device type 3 with API level 30 or higher, storage paths are rewritten to their
     * underlying mount paths before installPackage sees them. For example,
     * /storage/emulated/0/update.zip becomes /data/media/0/update.zip, and
     * /storage/ABCD/update.zip becomes /mnt/media_rw/ABCD/update.zip. Other devices, other paths
     * and exceptions return the input unchanged.
     */
    private fun toAccessibleFile(mFile: File): File {
        var file = mFile
        try {
            val deviceType = DeviceInfoUtil.instance.getDeviceType()
            if (deviceType == 3 && Build.VERSION.SDK_INT >= 30) {
                var path = file.toString()
                //将/storage开头的路径映射为底层挂载路径
                var mappedPath: String? = null
                // The emulated prefix is tested first because it also starts with /storage and
                // would otherwise map to /mnt/media_rw.
                if (path.startsWith("/storage/emulated/0")) {
                    mappedPath = path.replace("/storage/emulated/0", "/data/media/0")
                } else if (path.startsWith("/storage")) {
                    mappedPath = path.replace("/storage", "/mnt/media_rw")
                }
                if (mappedPath != null && mappedPath.isNotEmpty()) {
                    file = File(mappedPath)
                }
            }
        } catch (e: Exception) {
            Logger.d(e.toString())
        }
        return file
    }

    override fun onClick(view: View?) {
        val id = view?.id
        when (id) {
            // Asks MainService to fetch configuration for a system update with the silent flag
            // off. The service handles the outcome; this fragment gets nothing back.
            binding.linearLayout2.id -> {
                val intent = Intent(hostActivity, MainService::class.java)
                intent.action = "ACTION_GET_CONFIG"
                intent.putExtra("ACTION_GET_CONFIGER_TYPE", "ACTION_UPDATE_SYSTEM")
                intent.putExtra("ACTION_UPDATE_SILENCE", false)
                hostActivity?.startService(intent)
            }
            binding.linearLayout1.id -> {
                // Opens the folder picker. Its chosen path returns through onActivityResult under
                // chooseFileRequestCode.
                val intent = Intent(context, ActivityFolder::class.java)
                startActivityForResult(intent, chooseFileRequestCode)
            }
            else -> {}
        }
    }
}
