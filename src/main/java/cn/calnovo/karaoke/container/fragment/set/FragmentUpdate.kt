/*
 * Shows an available update described by a bean passed in the fragment arguments, follows its
 * download through event-bus progress events, checks the downloaded file's MD5 and then starts
 * installation. onCreate reads the bean, and initData and initView fill the texts and wire three
 * buttons whose actions depend on whether forceUpdate equals "1". File download events carrying
 * this fragment's tag drive the progress views. A finished event runs checkAndDownload, whose hash
 * check runs on an IO thread and returns on the main thread to either install or show the failure
 * state. The pending check and the download entry are released in onDestroy.
 */
package cn.calnovo.karaoke.container.fragment.set

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.RecoverySystem
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.FragmentUpdateBinding
import cn.calnovo.karaoke.container.downloader.DownloadManagerFile
import cn.calnovo.karaoke.container.downloader.DownloadType
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.event.EventDownloadSync
import cn.calnovo.karaoke.container.model.net.BeanConfig
import cn.calnovo.karaoke.container.observer.FinishingObserver
import cn.calnovo.karaoke.container.service.AppInstallService
import cn.calnovo.karaoke.container.toast.ToastUtil
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.util.DeviceInfoUtil
import com.calnovo.sdk.util.FileHash
import com.calnovo.sdk.util.StringUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentUpdate : FragmentBase<FragmentUpdateBinding>(),View.OnClickListener {
    /**
     * Serves both as the id given to the download manager and as the filter for incoming download
     * events, so the two must stay the same string.
     */
    private val tag = "CalnoVo_update"
    /**
     * Readable from outside but written only in onCreate; when it stays null, most UI updates here
     * fall back to null-tolerant calls.
     */
    var updateBean: BeanConfig.Update? = null
        private set
    private var downloadFile: File? = null
    /**
     * Holds the single in-flight MD5 check, so a new check or onDestroy can cancel its callback.
     */
    private var downloadDisposable: Disposable? = null
    private fun checkAndDownload(download: Boolean) {
        // Dropping the previous check keeps only the latest verification result acting on the
        // views.
        downloadDisposable?.dispose()
        // A null file is treated as not existing, so the observable reports false without hashing.
        downloadDisposable = downloadFile.let { file ->
            createCheckMd5Observable(file,file?.exists()?:false)
                .subscribeWith(object : FinishingObserver<Boolean>() {
                    override fun onNext(verified: Boolean) {
                        super.onNext(verified)
                        // A verified file goes straight to installation. Otherwise, with download
                        // set, a fresh download is requested. Without it, the failure toast is
                        // shown and the screen returns to the update-available state.
                        if (verified) {
                            startUpdateInstall()
                        } else if (download) {
                            val fileParent = downloadFile?.parentFile
                            if (fileParent?.exists() != true) {
                                downloadFile?.parentFile?.mkdirs()
                            }
                            // Clears other queued file downloads before requesting this one under
                            // the fragment tag, so events for it can be matched in
                            // eventDownloadSync.
                            DownloadManagerFile.instance.clearAll()
                            DownloadManagerFile.instance.requestDefault(
                                updateBean?.downloadAddress,
                                downloadFile?.absolutePath,
                                tag
                            )
                            showDownloadingUi()
                        } else {
                            ToastUtil.getLazyInstance()
                                .showResource(hostActivity, R.string.update_failed)
                            showUpdateAvailableUi()
                        }
                    }

                    // Any error in the hash check leaves the user on the update-available screen
                    // rather than in the progress view.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        showUpdateAvailableUi()
                    }
                })
        }
    }

    private fun startUpdateInstall() {
        binding.textView1.text = getString(R.string.in_updating)
        // Hides the cancel button so the download entry cannot be removed while installation
        // starts.
        binding.textView2.visibility = View.GONE
        // App updates go to the install service with this app's own package name. Anything else is
        // treated as a system package.
        if (updateBean?.isAppUpdate == true) {
            AppInstallService.start(
                hostActivity,
                downloadFile?.absolutePath,
                hostActivity?.packageName
            )
        } else {
            installSystemPackage()
        }
    }

    /**
     * Emits exactly one Boolean per subscription: true only when the file exists, both hashes are
     * non-empty and the computed hash equals the expected one after only the expected one is
     * uppercased.
     */
    private fun createCheckMd5Observable(file: File?, fileExist: Boolean): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            if (fileExist) {
                val md5 = FileHash.getMd5ByFile(file?.absolutePath)
                if (StringUtil.isNotEmpty(md5) && StringUtil.isNotEmpty(updateBean?.fileMd5) && md5 == updateBean?.fileMd5?.uppercase(
                        Locale.getDefault()
                    )
                ) {
                    emitter.onNext(true)
                } else {
                    // A mismatching file is deleted, so a later check never reuses a corrupt
                    // download.
                    file?.delete()
                    emitter.onNext(false)
                }
            } else {
                emitter.onNext(false)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * Resets the progress display to zero and swaps the remark and buttons for the progress
     * layout. The cancel button appears only when the update is not forced.
     */
    private fun showDownloadingUi() {
        updateBean?.apply {
            binding.progressBar.progress = 0
            binding.textView6.text = getString(R.string.text_updated_fund, "0%")
            binding.textView7.text = formatProgressText(0, fileSize)
            binding.textView1.text = getString(R.string.sure_update)
            binding.textView4.visibility = View.GONE
            binding.relativeLayout.visibility = View.VISIBLE
            binding.textView5.visibility = View.GONE
            binding.textView3.visibility = View.GONE
            // Comparing with the literal first means a null forceUpdate counts as not forced.
            if ("1" != forceUpdate) {
                binding.textView2.visibility = View.VISIBLE
            }
        }
    }

    private fun installSystemPackage() {
        // system packages are only installed through recovery on device type 2
        if (DeviceInfoUtil.instance.getDeviceType() == 2) {
            RecoverySystem.installPackage(hostActivity, downloadFile)
        }
    }

    /**
     * Sends the user to the market page for this app's package. If no activity can handle the
     * intent, the exception is caught and a toast is shown instead.
     */
    private fun openMarket() {
        try {
            val uri = Uri.parse("market://details?id=${requireActivity().packageName}")
            requireActivity().startActivity(Intent(Intent.ACTION_VIEW, uri).also {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.getLazyInstance().showResource(requireActivity(), R.string.text_update_empty)
        }
    }

    /**
     * The common fallback after any failure: shows the remark and both action buttons again and
     * hides the progress layout and cancel button.
     */
    private fun showUpdateAvailableUi() {
        binding.textView1.text = getString(R.string.package_new)
        binding.textView4.text = updateBean?.remark

        binding.textView5.text = getString(R.string.update_background)
        binding.textView4.visibility = View.VISIBLE
        binding.relativeLayout.visibility = View.GONE
        binding.textView5.visibility = View.VISIBLE
        binding.textView3.visibility = View.VISIBLE
        binding.textView2.visibility = View.GONE
    }

    private fun onUpdateConfirmed() {
        openMarket()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Without a bean the views keep their layout defaults.
        if (updateBean == null) return
        if (updateBean?.isAppUpdate == true) {
            binding.titleBinding.titleText.text = getString(R.string.launcher)
        } else {
            binding.titleBinding.titleText.text = getString(R.string.text_update_fund)
        }
        binding.textView1.text = getString(R.string.textUpdateDialogVersion, updateBean?.version)
        binding.textView4.text = updateBean?.remark
        // For a forced update the two buttons are relabelled. Their click handling in onClick also
        // swaps roles for this case.
        if ("1" == updateBean?.forceUpdate) {
            binding.textView3.text = resources.getString(R.string.update_immediately)
            binding.textView5.text = resources.getString(R.string.later_try)
        }
    }
    override fun onBackPressed(): Boolean {
        // Consumes back presses when the update is forced, so the screen cannot be left that way.
        if ("1" == updateBean?.forceUpdate){
            return true
        }
        return super.onBackPressed()
    }

    /**
     * Derives the "downloaded/total" label from a percentage. For example, fileSize 1050 and
     * percentage 50 give 1050/100 = 10, times 50 = 500 bytes, because integer division runs before
     * the multiplication.
     */
    fun formatProgressText(percentage: Int, fileSize: Long?): String {
        if (fileSize == null) {
            return "0/0"
        }
        // Formatter.formatFileSize produces a locale-formatted size string from the host
        // activity's context.
        val totalSize = Formatter.formatFileSize(hostActivity, fileSize)
        if (percentage >= 100) {
            // 下载完成时，强制显示完整大小
            return "$totalSize/$totalSize"
        } else {
            // 计算当前下载大小
            val downloadedBytes = fileSize / 100 * percentage
            val currentSize = Formatter.formatFileSize(hostActivity, downloadedBytes)
            // 处理进度为0的特殊情况
            if (percentage == 0) {
                return "0.00MB" + "/" + totalSize
            }
            return "$currentSize/$totalSize"
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentUpdateBinding.inflate(inflater, container, false)
    override fun needsEventBus(): Boolean {

        return true
    }

    /**
     * MAIN_ORDERED delivers on the main thread in posting order, so progress and completion events
     * reach the views sequentially.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventDownloadSync(downloadSync: EventDownloadSync) {
        if (downloadSync.mDownloadType === DownloadType.FILE) {
            if (downloadSync.id.equals(tag, ignoreCase = false)) {
                // Progress events are ignored while the fragment is not resumed. Completion and
                // failure events are still handled.
                if (!isResumed && downloadSync.downStatus == 2){
                    return
                }
                // Status 3 is handled as finished, 2 as progress and -1 as failure. Other values
                // are ignored.
                when (downloadSync.downStatus) {
                    // After updating the views to the final percentage, the file is hashed without
                    // retrying a download, so a bad file ends in the failure state.
                    3 -> {
                        binding.progressBar.progress = downloadSync.downProgress
                        binding.textView7.text =
                            formatProgressText(downloadSync.downProgress, updateBean?.fileSize)
                        binding.textView6.text =
                            getString(R.string.text_updated_fund, downloadSync.downProgress.toString() + "%")
                        // 下载完成后（成功或失败）不应再尝试重新下载
                        checkAndDownload(false)
                    }

                    2 -> {
                        binding.progressBar.progress = downloadSync.downProgress
                        binding.textView7.text =
                            formatProgressText(downloadSync.downProgress, updateBean?.fileSize)
                        binding.textView6.text =
                            getString(R.string.text_updated_fund, downloadSync.downProgress.toString() + "%")
                    }

                    -1 -> {
                        ToastUtil.getLazyInstance()
                            .showResource(hostActivity, R.string.update_failed)
                        showUpdateAvailableUi()
                    }

                    else -> {}
                }
            }
        }
    }



    override fun initView() {
        binding.textView3.setOnClickListener(this)
        binding.textView5.setOnClickListener(this)
        binding.textView2.setOnClickListener(this)
    }
    override fun onClick(view: View?) {
            when(view?.id) {
                R.id.textView3 -> {
                    // textView3 opens the market when the update is forced and closes the screen
                    // otherwise.
                    if ("1"==updateBean?.forceUpdate){
                        onUpdateConfirmed()
                    }else{
                        exitActivity()
                    }
                }
                R.id.textView5 -> {
                    // textView5 exits the whole app when the update is forced and opens the market
                    // otherwise.
                    if ("1"==updateBean?.forceUpdate){
                        AppUtil.getInstanceLazy().exitApp(requireContext())
                    }else{
                        onUpdateConfirmed()
                    }
                }
                // Cancelling removes this tag's download entry before leaving, so no further
                // events for it arrive here.
                R.id.textView2 -> {
                    DownloadManagerFile.instance.removeEntry(tag)
                    exitActivity()
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // A missing or wrong-typed argument throws here and leaves updateBean null. initData
            // then returns before filling any views.
            updateBean = arguments?.getSerializable("UPDATE_DATA_BEAN") as BeanConfig.Update
        }catch (e:Exception){

        }
    }

    override fun onDestroy() {
        // Disposing the pending check stops it from touching views after destruction. Removing the
        // entry stops the download tied to this screen.
        downloadDisposable?.dispose()
        DownloadManagerFile.instance.removeEntry(tag)
        super.onDestroy()
    }

}
