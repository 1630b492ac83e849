/*
 * Runs one karaoke recording session: it records over the accompaniment, lets the user stop,
 * review and confirm, uploads the file and then shows a QR code for sharing. onStart shows a start
 * dialog whose creation waits, by polling the record listener, before it calls RecordManager.start
 * with one shared RecordCallback. Stopping pauses the manager and opens a finish dialog that stays
 * locked until the manager reports stopped. From there the user uploads, either through UploadApi
 * or to OSS followed by a token request, or first plays the file back in an exit dialog.
 * EventRecorder events posted on EventBus drive the same steps from outside, and many cancel and
 * failure paths call RecordManager.resume() before removing the fragment tagged "record".
 */
package cn.calnovo.karaoke.container.record

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMediaSimulation
import cn.calnovo.karaoke.container.model.event.EventRecorder
import cn.calnovo.karaoke.container.observer.FinishingObserver
import cn.calnovo.karaoke.container.player.record.ListenerRegistry
import cn.calnovo.karaoke.container.player.record.RecordPlayer
import cn.calnovo.karaoke.container.record.control.IRecordListener
import cn.calnovo.karaoke.container.record.dialog.RecordDialog
import cn.calnovo.karaoke.container.record.dialog.RecordOverDialog
import cn.calnovo.karaoke.container.record.dialog.RecordingDialog
import cn.calnovo.karaoke.container.record.upload.UploadApi
import cn.calnovo.karaoke.container.toast.ToastUtil
import cn.calnovo.karaoke.container.util.DateUtils
import cn.calnovo.karaoke.container.util.QRUtils
import com.alibaba.fastjson.JSON
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.zxing.BarcodeFormat
import com.calnovo.fragment.CubeBaseFragment
import com.calnovo.karaoke.recorder.RecordListener
import com.calnovo.karaoke.recorder.RecorderError
import com.calnovo.sdk.util.AppInfoUtil
import com.calnovo.sdk.util.FileHash
import com.calnovo.sdk.util.StorageDirs
import com.calnovo.ui.dialog.DialogManager
import com.calnovo.ui.dialog.UniversalDialog
import com.oss.upload.util.OssUploadUtil
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses can change the flow through the open members (stopAndShowFinish, closeRecordFragment,
 * showStartDialog, showRecordError, onShareClosed, onShareNoticeShown), and they read the session
 * through the protected properties.
 */
open class RecordFragment : CubeBaseFragment() {

    // dialogs
    private var startDialog: UniversalDialog? = null
    /**
     * Every dialog field is filled on first show and then kept and reused, so its builder settings
     * and callbacks are fixed at first use. finishDialog is the post-recording dialog, which stays
     * locked while encoding runs.
     */
    private var finishDialog: UniversalDialog? = null
    /**
     * Review dialog from showExitDialog. It plays the recorded file back; OK uploads it and cancel
     * records again.
     */
    private var confirmDialog: UniversalDialog? = null
    /**
     * QR share dialog. It closes itself after timeLimitMs or on an outside touch.
     */
    private var shareDialog: UniversalDialog? = null
    /**
     * Shown when there is no file to upload or an upload failed. It offers a retry or giving up.
     */
    private var promptDialog: UniversalDialog? = null

    //dialog views
    private var shareNoticeText: TextView? = null
    /**
     * Content of the start dialog, showing the tip text (prepare message or elapsed mm:ss) and the
     * input volume.
     */
    private var progressView: RecordingDialog? = null
    /**
     * Content of the finish dialog, showing progress percentages and the done message.
     */
    private var completeView: RecordOverDialog? = null
    /**
     * Content of the confirm dialog, created in showExitDialog. Subclasses may read it but not
     * replace it.
     */
    protected var controlView: RecordDialog? = null
        private set
    /**
     * The upload_root view. It is made visible while an upload runs and hidden on success or
     * failure; while it is visible the back key goes to super instead of closing the fragment.
     */
    private var rootView: View? = null

    //path
    private lateinit var recordRootPath: String
    /**
     * Set by startRecord to recordRootPath/<millis>_<serialNo>. onExtractProgress appends ".mp3"
     * at 100%. Upload and playback read it, and reading it before the first startRecord throws, as
     * it is lateinit.
     */
    protected lateinit var recordFilePath: String

    //flag
    private var cancelled = false
    /**
     * Set true in onAttach. startRecord does nothing until then.
     */
    private var attached = false
    /**
     * False once a recording starts. Set true just before the start dialog is dismissed on a
     * normal stop, so the dialog's onDismissed does not treat that dismissal as a cancel.
     */
    private var saved = false

    //extra
    private var completeJob: Job? = null
    /**
     * Polling coroutine from waitPlayingThenRecord. cancelWaitJob stops it.
     */
    private var checkJob: Job? = null
    /**
     * Drives the share countdown. It is disposed before a new countdown starts, when the share
     * dialog closes and in onDestroyView.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Looked up from ListenerRegistry in onCreate and may be null. Its isPlaying and state gate
     * the start of recording, and its state is copied into music.progress and music.position.
     */
    protected var recordListener: IRecordListener? = null
        private set
    /**
     * Read from the "bundle" argument. When it is null, onCreate closes the fragment and most
     * methods return early.
     */
    protected var music: RecordMusic? = null
        private set
    /**
     * Recording length in ms, as last reported through onDuration. Any stop below 2000 is refused
     * or treated as nothing recorded.
     */
    protected var elapsedMs: Long = 0

    /**
     * 50 s. Both the share dialog auto-dismiss delay and the countdown length derive from it.
     */
    private val timeLimitMs: Long = 50_000
    /**
     * The one callback instance. It is passed to RecordManager.start and also called directly by
     * the finish dialog's job to unlock that dialog.
     */
    private val recordCallback = RecordCallback()

    companion object {
    }

    /**
     * Cancels the children and then the job itself. The poll loop suspends in delay, which is
     * cancellable, so cancelling here ends the loop before startRecord is reached. Does nothing
     * when no poll was started.
     */
    private fun cancelWaitJob() {
        checkJob?.let {
            it.cancelChildren()
            it.cancel()
        }
    }

    /**
     * Expects the upload result as JSON with a "shareCodeUrl" string. A parse error throws out of
     * here, and callers swallow it. The layout is inflated against the fragment's view for layout
     * params only, without attaching it.
     */
    private fun showShareNotice(shareInfo: String) {
        val jSONObject = JSON.parseObject(shareInfo)
        val shareString = jSONObject.getString("shareCodeUrl")
        val inflater = LayoutInflater.from(requireContext())
        val codeView = inflater.inflate(R.layout.media_code, view as ViewGroup, false)
        this.shareNoticeText = codeView.findViewById(R.id.close_hint)
        val code = codeView.findViewById<ImageView>(R.id.share_notice_qr_img)
        showQrCode(shareString, code)
        // Built only on the first call. The builder makes it auto-dismiss after timeLimitMs.
        if (shareDialog == null) {
            shareDialog = UniversalDialog.Builder(childFragmentManager)
                .setPaddingAll(0)
                .setBackgroundColor(0)
                .setWidth(AutoSizeUtils.mm2px(requireContext(), 600f))
                .setContentView(codeView)
                .setTouchOutsideDismissible(true)
                .setAutoDismissWithDelay(true, timeLimitMs)
                .setCallback(object : UniversalDialog.DialogCallback {
                    // Stops the countdown first so no tick writes to the text after closing. Then
                    // it runs the onShareClosed hook (by default this closes the fragment) and
                    // reports true to onShareNoticeShown.
                    override fun onDismissed(force: Boolean) {
                        timerDisposable?.dispose()
                        onShareClosed()
                        onShareNoticeShown(true)
                    }

                    override fun onCreated(dialog: UniversalDialog) {
                    }
                }).build()
        }
        // The countdown starts before the dialog shows. The hook gets false right after showing
        // and true on dismissal.
        startCountdown()
        shareDialog?.showDialog()
        onShareNoticeShown(false)
    }

    /**
     * Encodes the text as a square QR bitmap whose side is 290 mm converted to px. Glide then
     * rounds the corners by 8 px and keeps the same size.
     */
    private fun showQrCode(shareString: String, imgV: ImageView) {
        val size = AutoSizeUtils.mm2px(context, 290f)
        val bitmap =
            QRUtils.getInstanceLazy().encodeBitmap(shareString, BarcodeFormat.QR_CODE, null, size, size, null)
        val options = RequestOptions().transform(RoundedCorners(8)).override(size)
        Glide.with(requireContext())
            .load(bitmap)
            .apply(options)
            .into(imgV)
    }

    private fun startCountdown() {
        timerDisposable?.dispose()
        // With timeLimitMs = 50_000, seconds is 49. interval emits t = 0..48 one second apart, so
        // the text reads 49 at 1 s down to 1 at 49 s, and the dialog auto-dismisses at 50 s.
        val seconds = timeLimitMs / 1000 - 1
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .take(seconds)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : FinishingObserver<Long>() {
                override fun onNext(t: Long) {
                    shareNoticeText?.text = (seconds - t).toString()
                }
            })
    }

    /**
     * Shows the review dialog, building it on first use with the touch mode from music.
     */
    private fun showExitDialog() {
        if (confirmDialog == null) {
            val touchMode = music?.defaultTouchMode
            controlView = RecordDialog(touchMode)
            confirmDialog =
                UniversalDialog.Builder(childFragmentManager)
                    .setContenter(controlView!!)
                    .setWidth(AutoSizeUtils.mm2px(context, 560f))
                    .setPadding(intArrayOf(0, 0, 0, AutoSizeUtils.mm2px(context, 40f)))
                    .setTouchOutsideDismissible(false)
                    .addButton(
                        UniversalDialog.Button()
                            .setTextRes(R.string.app_ok)
                            .setMargins(AutoSizeUtils.mm2px(context, 40f), 0, AutoSizeUtils.mm2px(context, 20f), 0)
                            .setListener(object : UniversalDialog.OnButtonClickListener {
                                // Playback is stopped and its listener cleared before the upload
                                // starts, so the player no longer holds the file or calls back
                                // into this view.
                                override fun onClick(dialog: UniversalDialog, v: View) {
                                    RecordPlayer.release()
                                    RecordPlayer.listener = null
                                    recordListener?.cancel()
                                    controlView?.reset()
                                    uploadRecord()
                                }
                            })
                    )
                    .addButton(
                        UniversalDialog.Button()
                            .setTextRes(R.string.app_cancel)
                            .setMargins(AutoSizeUtils.mm2px(context, 20f), 0, AutoSizeUtils.mm2px(context, 40f), 0)
                            .setListener(object : UniversalDialog.OnButtonClickListener {
                                // Drops the review and records again. restartRecording(true) hands
                                // over to showStartDialog.
                                override fun onClick(dialog: UniversalDialog, v: View) {
                                    controlView?.reset()
                                    restartRecording(true)
                                }
                            })
                    )
                    .setCallback(object : UniversalDialog.DialogCallback {
                        // Only a forced dismissal ends the session, by resuming the manager and
                        // closing. Dismissals from the buttons leave the flow to their own
                        // handlers.
                        override fun onDismissed(force: Boolean) {
                            if (force) {
                                controlView?.reset()
                                RecordManager.resume()
                                recordListener?.cancel()
                                closeRecordFragment()
                            }
                        }

                        // Plays back the file at recordFilePath. It is passed recordListener.
                        override fun onCreated(dialog: UniversalDialog) {
                            controlView?.startPlayback(recordFilePath, recordListener)
                        }
                    }).build()
        }
        confirmDialog?.showDialog()
    }

    /**
     * Builds on first use a dialog with a retry button and a give-up button.
     */
    private fun showPromptDialog() {
        if (promptDialog == null) {
            promptDialog =
                UniversalDialog.Builder(childFragmentManager)
                    .setContentRes(R.string.record_prompt)
                    .addButton(
                        UniversalDialog.Button()
                            .setTextRes(R.string.record_upgrade)
                            .setDismissOnClick(false)
                            .setListener(object : UniversalDialog.OnButtonClickListener {
                                // The retry button has dismiss-on-click turned off. With no
                                // network it only toasts and stays open; otherwise it dismisses
                                // itself by hand before retrying the upload.
                                override fun onClick(dialog: UniversalDialog, v: View) {
                                    if (!AppInfoUtil.isNetworkAvailable(context)) {
                                        activity?.let { ToastUtil.getLazyInstance().showResource(it, R.string.app_no_net) }
                                        return
                                    }
                                    dialog.dismiss()
                                    uploadRecord()
                                }
                            })
                    )
                    .addButton(
                        UniversalDialog.Button()
                            .setTextRes(R.string.app_give_up)
                            .setListener(object : UniversalDialog.OnButtonClickListener {
                                // Giving up resumes the manager and removes the fragment without
                                // uploading.
                                override fun onClick(dialog: UniversalDialog, v: View) {
                                    RecordManager.resume()
                                    closeRecordFragment()
                                }
                            })
                    )
                    .setCallback(object : UniversalDialog.DialogCallback {
                        // A forced dismissal counts as giving up.
                        override fun onDismissed(force: Boolean) {
                            if (force) {
                                RecordManager.resume()
                                closeRecordFragment()
                            }
                        }

                        override fun onCreated(dialog: UniversalDialog) {
                        }
                    })
                    .build()
        }
        promptDialog?.showDialog()
    }

    /**
     * Upload path taken when music.interNational is true. It sends the local file to
     * UploadApi.uploadMusic along with the music number parsed from its name.
     */
    private fun uploadExistingRecord() {
        val mp3 = File(recordFilePath)
        if (mp3.exists()) {
            rootView?.visibility = View.VISIBLE
            val mp3Name = mp3.name
            // For a file named 1234_ABC.mp3, splitting on "_" gives [1234, ABC.mp3]. Index 1 is
            // then cut at the first "." to give ABC; a name with no dot is used whole.
            val serialNumber = mp3Name.split("_").toTypedArray()[1]
            val musicNo = if (serialNumber.contains(".")) {
                serialNumber.substring(0, serialNumber.indexOf("."))
            } else serialNumber
            val files = ArrayList<File>()
            files.add(mp3)
            // The trailing lambda is the progress callback, and it is ignored.
            UploadApi.uploadMusic(musicNo, files, object : SimpleCallBack<String>() {
                override fun onSuccess(t: String) {
                    this@RecordFragment.onUploadSuccess(mp3, t)
                }

                override fun onError(e: ApiException?) {
                    postUploadFailed()
                }
            }) { _, _, _ -> }
        } else {
            // With no file on disk, the user only gets the retry/give-up prompt.
            showPromptDialog()
        }
    }

    /**
     * Shared success path for both upload routes. result is the server response that is later
     * parsed for the share URL.
     */
    private fun onUploadSuccess(mp3: File, result: String) {
        // Hiding is posted to the view's queue so it runs on the view's thread, whatever thread
        // the callback came on.
        rootView?.post() {
            rootView?.visibility = View.GONE
        }
        // For edition 1 the local file is deleted after a successful upload; for any other edition
        // it is kept.
        if (music?.edition == 1) {
            activity?.let { ToastUtil.getLazyInstance().showResource(it, R.string.record_prompt_success2) }
            mp3.delete()
        } else {
            activity?.let { ToastUtil.getLazyInstance().showResource(it, R.string.record_prompt_success) }
        }
        // If the response cannot be parsed or shown, the error is swallowed and no share dialog
        // appears.
        try {
            showShareNotice(result)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Posts the failure handling to rootView's queue. When rootView is null, nothing happens.
     */
    private fun postUploadFailed() {
        rootView?.post {
            hideAndShowPrompt()
        }
    }

    /**
     * Hides the upload overlay and offers the retry/give-up prompt. Errors from showing the dialog
     * are swallowed.
     */
    private fun hideAndShowPrompt() {
        rootView?.visibility = View.GONE
        try {
            showPromptDialog()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Walks parentFragmentManager.fragments from last to first, and the first non-null entry
     * decides. For example, [X, RecordFragment] gives true and [RecordFragment, X] gives false; an
     * empty list gives false.
     */
    private fun isRecordPageVisible(): Boolean {
        val fragments: List<Fragment> = parentFragmentManager.fragments
        for (i in fragments.indices.reversed()) {
            val fragment: Fragment? = fragments[i]
            if (fragment != null) {
                return fragment is FragmentMediaSimulation || fragment is RecordFragment
            }
        }
        return false
    }

    /**
     * reShow = true goes back to the start dialog. reShow = false re-arms recording inside the
     * already-visible start dialog.
     */
    private fun restartRecording(reShow: Boolean) {
        if (activity == null || music == null) {
            return
        }
        // When some other fragment is on top, the session is abandoned instead of restarting
        // behind it.
        if (!isRecordPageVisible()) {
            ToastUtil.getLazyInstance().showResource(requireContext(), R.string.error_not_same_fragment)
            RecordManager.resume()
            closeRecordFragment()
            return
        }
        try {
            // Resets the elapsed time, resumes the manager and reloads the listener with the
            // playing music before any new attempt.
            elapsedMs = 0
            RecordManager.resume()
            recordListener?.release()
            recordListener?.setMusic(music!!.playingMusic)
            if (reShow) {
                showStartDialog()
                return
            } else {
                // The cancel button (index 1, the second button added in showStartDialog) is the
                // re-entry guard. It is disabled here while waiting and re-enabled by startRecord,
                // so presses during the wait return early.
                startDialog?.buttons?.get(1)?.view?.isEnabled?.let {
                    if (!it) {
                        return
                    }
                }
                progressView?.updateTip(this.getString(R.string.recording_prepare))
                progressView?.updateVolume(0)
                startDialog?.buttons?.get(1)?.view?.isEnabled = false
                waitPlayingThenRecord()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Starts an actual recording. It must run on the main thread, as it updates dialog views;
     * waitPlayingThenRecord reaches it through runOnUI.
     */
    private fun startRecord() {
        if (activity == null || music == null) {
            return
        }
        if (!attached) {
            return
        }
        try {
            // Re-enables the cancel button and shows the elapsed-time tip formatted from 0.
            startDialog?.buttons?.get(1)?.view?.isEnabled = true
            progressView?.updateTip(DateUtils.getLazyInstance().formatTime(0, "mm:ss"))
            // Each attempt gets a new path, for example <root>/1234_ABC, without an extension.
            recordFilePath = recordRootPath + File.separator + System.currentTimeMillis() + "_" + music!!.serialNo
            RecordManager.start(recordFilePath, recordCallback)
            recordListener?.setPath(music!!.serialNo)
            // A new recording is not saved yet, so dismissing the start dialog from here on counts
            // as a cancel.
            saved = false
        } catch (ignored: Exception) {
            showRecordError()
        }
    }

    /**
     * Handles event type 5. A visible start dialog re-arms in place; a visible review dialog stops
     * playback, closes quietly and goes back to the start dialog.
     */
    private fun resumeRecording() {
        if (startDialog != null && startDialog!!.isDialogVisible) {
            restartRecording(false)
        }
        if (confirmDialog != null && confirmDialog!!.isDialogVisible) {
            RecordPlayer.release()
            RecordPlayer.listener = null
            controlView?.reset()
            confirmDialog!!.dismissQuietly()
            restartRecording(true)
        }
    }

    /**
     * Quietly dismisses every dialog that is currently visible. Used for event type 2 and in
     * onStop.
     */
    private fun dismissAllDialogs() {
        if (startDialog != null && startDialog!!.isDialogVisible) {
            startDialog!!.dismissQuietly()
        }
        if (finishDialog != null && finishDialog!!.isDialogVisible) {
            finishDialog!!.dismissQuietly()
        }
        if (confirmDialog != null && confirmDialog!!.isDialogVisible) {
            confirmDialog!!.dismissQuietly()
        }
        if (shareDialog != null && shareDialog!!.isDialogVisible) {
            shareDialog!!.dismissQuietly()
        }
        if (promptDialog != null && promptDialog!!.isDialogVisible) {
            promptDialog!!.dismissQuietly()
        }
    }

    /**
     * Handles event type 3. It acts only once the finish dialog is visible and dismissible, which
     * happens after RecordCallback.onStop; then it moves on to the review dialog.
     */
    private fun dismissFinishDialog() {
        if (finishDialog == null || !finishDialog!!.isDialogVisible || !finishDialog!!.isDismissible) {
            return
        }
        finishDialog!!.dismiss()
        showExitDialog()
    }

    /**
     * Handles event type 4. Nothing happens without network. Otherwise each visible dialog among
     * finish, review and prompt is closed and an upload started.
     */
    private fun confirmAllDialogs() {
        if (!AppInfoUtil.isNetworkAvailable(context)) {
            activity?.let { ToastUtil.getLazyInstance().showResource(it, R.string.app_no_net) }
            return
        }
        if (finishDialog != null && finishDialog!!.isDialogVisible && finishDialog!!.isDismissible) {
            finishDialog!!.dismiss()
            recordListener?.cancel()
            uploadRecord()
        }
        if (confirmDialog != null && confirmDialog!!.isDialogVisible) {
            controlView?.reset()
            confirmDialog?.dismiss()
            recordListener?.cancel()
            uploadRecord()
        }
        if (promptDialog != null && promptDialog!!.isDialogVisible) {
            promptDialog!!.dismiss()
            uploadRecord()
        }
    }

    /**
     * Normal stop from the start dialog's first button or event type 1. It requires an active
     * manager and at least 2000 ms recorded.
     */
    protected open fun stopAndShowFinish() {
        if (!RecordManager.isActive()) {
            return
        }
        if (elapsedMs < 2000) {
            activity?.let { ToastUtil.getLazyInstance().showResource(it, R.string.record_no_enough_time) }
            return
        }
        try {
            if (startDialog?.isDialogVisible == true) {
                // saved must be set before startDialog.dismiss(), or the dismiss callback would
                // toast a cancel and close the fragment.
                saved = true
                // The listener state becomes the progress, unless it is below elapsedMs. For
                // example, state 1500 with elapsedMs 3000 gives progress 0, and state 5000 is
                // kept.
                music!!.progress = recordListener!!.state
                if (music!!.progress < elapsedMs) {
                    music!!.progress = 0
                }
                startDialog?.dismiss()
                // The order matters: the listener is told the start, the manager gets the music
                // and is paused, and only then does the finish dialog open; that dialog polls the
                // manager's stopped state.
                recordListener!!.startAt(music!!.serialNo, elapsedMs)
                RecordManager.setMusic(music!!)
                RecordManager.pause()
                showFinishDialog()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Marks the fragment attached so startRecord may run.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        attached = true
    }

    /**
     * Without a listener there is nothing to wait for, so recording starts at once. Otherwise the
     * listener is cancelled and any earlier poll stopped, so that only one poll runs.
     */
    protected fun waitPlayingThenRecord() {
        val listener = recordListener
        if (listener == null) {
            startRecord()
            return
        }
        listener.cancel()
        cancelWaitJob()

        // The poll runs off the main thread. startRecord touches views, which is why it is posted
        // through runOnUI.
        val scope = com.safframework.kotlin.coroutines.ioScope()

        // 等待伴奏开始播放超过 1 秒后再录音
        checkJob = scope.launch {
            var ready = false
            while (!ready) {
                delay(500)
                // Checked every 500 ms. isPlaying with state 800 keeps waiting, while state 1200
                // passes, so the start can lag the threshold by up to 500 ms.
                if (recordListener?.isPlaying == true && (recordListener?.state ?: 0) > 1000) {
                    ready = true
                }
            }
            // 检查通过，在主线程启动录音
            com.safframework.kotlin.coroutines.runOnUI {
                startRecord()
            }
        }
    }

    /**
     * Removes the fragment tagged "record" from the activity's manager; when none is found, no
     * transaction is committed. commitAllowingStateLoss lets this run from onStop and late
     * callbacks after the activity state may have been saved.
     */
    protected open fun closeRecordFragment() {
        activity?.let { act ->
            act.supportFragmentManager?.let { fm ->
                val tx = fm.beginTransaction()
                // 移除 tag 为 record 的 Fragment
                val existingFragment = fm.findFragmentByTag("record")
                existingFragment?.let {
                    tx.remove(it)
                    tx.commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Builds on first use a top-right dialog with a finish button (index 0) and a cancel button
     * (index 1). Neither button dismisses the dialog on click; their handlers decide.
     */
    open fun showStartDialog() {
        if (startDialog == null) {
            val touchMode = music?.defaultTouchMode
            progressView = RecordingDialog(touchMode)
            startDialog = UniversalDialog.Builder(childFragmentManager)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravityMargins(Gravity.TOP or Gravity.RIGHT, AutoSizeUtils.mm2px(context, 60f), AutoSizeUtils.mm2px(context, 120f))
                .setPaddingAll(AutoSizeUtils.mm2px(context, 10f))
                .setContenter(progressView!!)
                .setTouchOutsideDismissible(false)
                .setBackgroundRes(R.drawable.shape_2)
                .addButton(
                    UniversalDialog.Button()
                        .setTextRes(R.string.recording_over)
                        .setDismissOnClick(false)
                        .setMargins(AutoSizeUtils.mm2px(context, 10f), 0, AutoSizeUtils.mm2px(context, 10f), 0)
                        .setLayoutRes(R.layout.user_dialog_dynamic)
                        .setListener(object : UniversalDialog.OnButtonClickListener {
                            override fun onClick(dialog: UniversalDialog, v: View) {
                                stopAndShowFinish()
                            }
                        })
                )
                .addButton(
                    UniversalDialog.Button()
                        .setTextRes(R.string.app_cancel)
                        .setDismissOnClick(false)
                        .setMargins(AutoSizeUtils.mm2px(context, 10f), 0, AutoSizeUtils.mm2px(context, 10f), 0)
                        .setLayoutRes(R.layout.user_dialog_dynamic)
                        .setListener(object : UniversalDialog.OnButtonClickListener {
                            override fun onClick(dialog: UniversalDialog, v: View) {
                                restartRecording(false)
                            }
                        })
                )
                .setCallback(object : UniversalDialog.DialogCallback {
                    // A forced dismissal, or any dismissal before saved is set, is a cancel. It
                    // toasts (a different text when cancelled is set by finishRecording), stops
                    // the poll, resumes the manager and closes. recordListener.stop() runs on
                    // every dismissal.
                    override fun onDismissed(force: Boolean) {
                        if (force || !saved) {
                            activity?.let {
                                if (cancelled) {
                                    ToastUtil.getLazyInstance().showResource(it, R.string.record_no_record_time)
                                } else {
                                    ToastUtil.getLazyInstance().showResource(it, R.string.record_cancel)
                                }
                            }
                            cancelWaitJob()
                            RecordManager.resume()
                            closeRecordFragment()
                        }
                        recordListener?.stop()
                    }

                    // Creating the dialog is what starts the flow: the listener is prepared, then
                    // the poll waits before recording.
                    override fun onCreated(dialog: UniversalDialog) {
                        dialog.isTouchOutsideDismissible = false
                        progressView?.updateTip(this@RecordFragment.getString(R.string.recording_prepare))
                        recordListener?.prepare()
                        waitPlayingThenRecord()
                    }
                }).build()
        }
        DialogManager.dismissOthers(Int.MAX_VALUE)
        startDialog?.showDialog()
    }

    /**
     * Default error report: a toast on the hosting activity.
     */
    protected open fun showRecordError() {
        ToastUtil.getLazyInstance().showResource(requireActivity(), R.string.recording_prepare_fail)
    }

    /**
     * Every callback returns early once the fragment is no longer added, so getString and view
     * updates never run on a detached fragment.
     */
    private inner class RecordCallback : RecordListener {
        override fun onError(error: RecorderError, msg: String?) {
            if (!isAdded) {
                return
            }
            // A recorder error ends the session: the manager is resumed, the start dialog closed
            // quietly, a toast shown and the fragment removed.
            RecordManager.resume()
            startDialog?.dismissQuietly()
            activity?.let { ToastUtil.getLazyInstance().showResource(it, R.string.recording_save_fail) }
            closeRecordFragment()
        }

        /**
         * Shows the mix percentage, but only while the finish dialog is visible.
         */
        override fun onMixProgress(max: Long, progress: Long) {
            if (!isAdded) {
                return
            }
            finishDialog?.let {
                if (it.isDialogVisible) {
                    completeView?.showTip(this@RecordFragment.getString(R.string.recording_making) + progress + "%", false)
                }
            }
        }

        /**
         * Shows the extraction percentage while the finish dialog is visible.
         */
        override fun onExtractProgress(max: Long, progress: Long) {
            if (!isAdded) {
                return
            }
            finishDialog?.let {
                if (it.isDialogVisible) {
                    completeView?.showTip(this@RecordFragment.getString(R.string.recording_making) + progress + "%", false)

                    // At 100% the path gets its ".mp3" suffix. The contains check keeps repeated
                    // 100 reports from adding it twice.
                    if (progress == 100L) {
                        if (!recordFilePath.contains(".mp3")) {
                            recordFilePath += ".mp3"
                        }
                    }
                }
            }
        }

        /**
         * Resets the elapsed time and display to 0, and stores the listener state (or 0) as the
         * music position at the moment recording began.
         */
        override fun onStart() {
            if (!isAdded) {
                return
            }
            onDuration(0)
            music?.position = recordListener?.state ?: 0
        }

        /**
         * Keeps elapsedMs current for the 2000 ms checks and shows it as mm:ss.
         */
        override fun onDuration(duration: Long) {
            if (!isAdded) {
                return
            }
            elapsedMs = duration
            progressView?.updateTip(DateUtils.getLazyInstance().formatTime(elapsedMs, "mm:ss"))
        }

        /**
         * Converts the raw level through RecordManager.volumeOf before showing it.
         */
        override fun onVolume(volume: Int) {
            if (!isAdded) {
                return
            }
            progressView?.updateVolume(RecordManager.volumeOf(volume))
        }

        /**
         * Unlocks the finish dialog: it becomes dismissible, all its buttons are enabled and the
         * done message is shown. It is also called by the finish dialog's job once the manager
         * reports stopped.
         */
        override fun onStop() {
            if (!isAdded) {
                return
            }
            finishDialog?.isDismissible = true
            finishDialog?.buttons?.forEach {
                it.view?.isEnabled = true
            }
            completeView?.showTip(getString(R.string.dialog_recorder_over), false)
        }
    }

    /**
     * Missing music closes the fragment and returns before the listener lookup, the root path and
     * the EventBus registration.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        music = arguments?.getParcelable("bundle")
        if (music == null) {
            closeRecordFragment()
            return
        }
        // The listener is found under the simple class name of IRecordListener. The result is null
        // when nothing is registered under it.
        recordListener = ListenerRegistry.getListener(IRecordListener::class.java.simpleName) as IRecordListener?
        recordRootPath = StorageDirs.getFolderDir(context, "/Calnovo/Recorder")
        EventBus.getDefault().register(this)
    }

    /**
     * Keeps only upload_root, the overlay toggled during uploads.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.record_act_main, container, false)
        this.rootView = view.findViewById(R.id.upload_root)
        return view
    }

    /**
     * Stops events, the countdown and the start poll together with the view.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        timerDisposable?.dispose()
        cancelWaitJob()
        super.onDestroyView()
    }

    /**
     * Clears cancelled whenever the fragment becomes visible again, so an earlier no-record toast
     * choice does not carry over.
     */
    override fun onHiddenChanged(isHidden: Boolean) {
        super.onHiddenChanged(isHidden)
        if (!isHidden) {
            cancelled = false
        }
    }

    /**
     * Each start of the fragment shows the start dialog, and the dialog's creation kicks off the
     * recording flow.
     */
    override fun onStart() {
        super.onStart()
        showStartDialog()
    }

    /**
     * Leaving the screen ends the session: all dialogs are dismissed quietly and the fragment is
     * removed.
     */
    override fun onStop() {
        super.onStop()
        dismissAllDialogs()
        closeRecordFragment()
    }

    /**
     * Back is passed to super while the upload overlay is visible. Otherwise it closes the
     * fragment and is consumed. A null rootView counts as GONE.
     */
    override fun handleKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rootView?.visibility ?: View.GONE == View.VISIBLE) {
                return super.handleKeyDown(keyCode, event)
            }
            closeRecordFragment()
            return true
        }
        return super.handleKeyDown(keyCode, event)
    }

    /**
     * Requires music and its interNational flag to be non-null, as the !! throws otherwise.
     * International music takes the UploadApi route; all other music takes the OSS route.
     */
    protected fun uploadRecord() {
        if (music?.interNational!!) {
            uploadExistingRecord()
            return
        }
        val mp3 = File(recordFilePath)
        if (mp3.exists()) {
            rootView?.visibility = View.VISIBLE
            val mp3Name = mp3.name
            val serialNumber = mp3Name.split("_").toTypedArray()[1]
            val musicNo = if (serialNumber.contains(".")) {
                serialNumber.substring(0, serialNumber.indexOf("."))
            } else serialNumber
            val manager = OssUploadUtil.getInstance()
            // The upload is started from the IO scope and skipped if the fragment has lost its
            // activity.
            com.safframework.kotlin.coroutines.ioScope().launch {
                if (activity == null) return@launch
                try {
                    // Object key is hash(deviceId + file name) + ".mp3", so the same device and
                    // file name always map to the same key.
                    manager.asyncUpload(requireActivity(), manager.getBucket(), "${FileHash.hash(music?.deviceId.toString() + mp3.name)}.mp3",
                        mp3.absolutePath, null, null,
                        object : OssUploadUtil.UploadCallback {
                            // After the file is stored, the object key and music number are sent
                            // to UploadApi.requestOssToken, whose response feeds the same success
                            // and failure paths as the other route. A null request does nothing.
                            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                                request?.let {
                                    UploadApi.requestOssToken(it.objectKey, musicNo, object : SimpleCallBack<String>() {
                                        override fun onSuccess(t: String) {
                                            onUploadSuccess(mp3, t)
                                        }

                                        override fun onError(e: ApiException?) {
                                            postUploadFailed()
                                        }

                                        override fun onCompleted() {
                                        }

                                        override fun onStart() {
                                        }
                                    })
                                }
                            }

                            override fun onProgress(request: PutObjectRequest?, vh: Long, totalSize: Long) {
                            }

                            // Storage failures are logged and turned into the retry prompt on
                            // rootView's thread.
                            override fun onFailure(request: PutObjectRequest?, clientHttpException: ClientException?, serviceE: ServiceException?) {
                                clientHttpException?.printStackTrace()
                                serviceE?.printStackTrace()
                                rootView?.post {
                                    hideAndShowPrompt()
                                }
                            }

                            override fun onCancelled(request: PutObjectRequest?) {
                            }
                        })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            showPromptDialog()
        }
    }

    /**
     * Default is to close the fragment once the share dialog goes away.
     */
    protected open fun onShareClosed() {
        closeRecordFragment()
    }

    /**
     * Hook with no default action. It is called with false right after the share dialog shows and
     * with true after it is dismissed.
     */
    protected open fun onShareNoticeShown(isShown: Boolean) {
    }

    /**
     * MAIN_ORDERED delivers each event on the main thread in posting order, queued rather than run
     * inside post. Types 1, 2, 3, 4, 5 and 8 are handled; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun handleEvent(event: EventRecorder) {
        when (event.mEventType) {
            1 -> stopAndShowFinish()
            2 -> dismissAllDialogs()
            3 -> dismissFinishDialog()
            4 -> confirmAllDialogs()
            5 -> resumeRecording()
            8 -> finishRecording()
        }
    }

    /**
     * Handles event type 8. Unlike stopAndShowFinish, a recording too short or inactive does not
     * toast and return here: it sets cancelled, resumes and closes.
     */
    private fun finishRecording() {
        if (!RecordManager.isActive() || elapsedMs < 2000) {
            cancelled = true
            RecordManager.resume()
            closeRecordFragment()
            return
        }
        // Otherwise it stops exactly like stopAndShowFinish, only logging exceptions instead of
        // swallowing them.
        try {
            if (startDialog?.isDialogVisible == true) {
                saved = true
                music!!.progress = recordListener!!.state
                if (music!!.progress < elapsedMs) {
                    music!!.progress = 0
                }
                startDialog?.dismiss()
                recordListener!!.startAt(music!!.serialNo, elapsedMs)
                RecordManager.setMusic(music!!)
                RecordManager.pause()
                showFinishDialog()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds on first use a dialog whose OK button uploads directly and whose complete button
     * opens the review dialog.
     */
    protected fun showFinishDialog() {
        if (finishDialog == null) {
            val touchMode = music?.defaultTouchMode
            completeView = RecordOverDialog(touchMode)
            finishDialog =
                UniversalDialog.Builder(childFragmentManager)
                    .setWidth(AutoSizeUtils.mm2px(context, 550f))
                    .setPadding(intArrayOf(0, 0, 0, AutoSizeUtils.mm2px(context, 40f)))
                    .setTouchOutsideDismissible(false)
                    .setContenter(completeView!!)
                    .addButton(
                        UniversalDialog.Button()
                            .setTextRes(R.string.app_ok)
                            .setMargins(AutoSizeUtils.mm2px(context, 40f), 0, AutoSizeUtils.mm2px(context, 20f), 0)
                            .setListener(object : UniversalDialog.OnButtonClickListener {
                                override fun onClick(dialog: UniversalDialog, v: View) {
                                    uploadRecord()
                                }
                            })
                    )
                    .addButton(
                        UniversalDialog.Button()
                            .setTextRes(R.string.menu_complete)
                            .setMargins(AutoSizeUtils.mm2px(context, 20f), 0, AutoSizeUtils.mm2px(context, 40f), 0)
                            .setListener(object : UniversalDialog.OnButtonClickListener {
                                override fun onClick(dialog: UniversalDialog, v: View) {
                                    showExitDialog()
                                }
                            })
                    )
                    .setCallback(object : UniversalDialog.DialogCallback {
                        // Any dismissal stops the wait job. Only a forced one abandons the
                        // session.
                        override fun onDismissed(force: Boolean) {
                            completeJob?.cancel()
                            if (force) {
                                RecordManager.resume()
                                closeRecordFragment()
                            }
                        }

                        override fun onCreated(dialog: UniversalDialog) {
                            try {
                                // If the manager has already stopped, the dialog shows done and
                                // keeps the enabled state it was built with.
                                if (RecordManager.isStopped()) {
                                    completeView?.showTip(getString(R.string.dialog_recorder_over), false)
                                    return
                                }
                                // Otherwise the dialog is locked and its buttons disabled until
                                // RecordCallback.onStop unlocks them.
                                finishDialog?.isDismissible = false
                                finishDialog?.buttons?.forEach { button ->
                                    button.view?.isEnabled = false
                                }
                                // In wet mode the tip starts at 0% and RecordCallback progress
                                // updates it; otherwise a fixed encoding message is shown.
                                if (RecordManager.isWetMode()) {
                                    completeView?.showTip(getString(R.string.recording_making) + "0%", false)
                                } else {
                                    completeView?.showTip(getString(R.string.dialog_recorder_over_encoding), true)
                                }
                                if (completeJob?.isActive == true) {
                                    completeJob?.cancel()
                                }

                                // Waits 500 ms, then checks once a second until the manager
                                // reports stopped, and unlocks on the UI thread. ensureActive ends
                                // the loop promptly after cancellation.
                                completeJob = com.safframework.kotlin.coroutines.ioScope().launch {
                                    try {
                                        delay(500)
                                        while (!RecordManager.isStopped()) {
                                            ensureActive()
                                            delay(1000)
                                        }
                                        com.safframework.kotlin.coroutines.runOnUI {
                                            recordCallback.onStop()
                                        }
                                    } catch (ignored: Exception) {
                                        com.safframework.kotlin.coroutines.runOnUI {
                                            recordCallback.onStop()
                                        }
                                    }
                                }
                            } catch (ignored: Exception) {
                                // If setting up the wait fails, the dialog is unlocked at once so
                                // it cannot stay locked.
                                recordCallback.onStop()
                            }
                        }
                    }).build()
        }
        finishDialog?.showDialog()
    }
}
