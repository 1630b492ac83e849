/*
 * Is the base for app dialog fragments. It applies a style and layout, shows itself through
 * DialogManager's priority check, and registers under its tag. Once the activity exists, it runs
 * initDialog and then applyDialogSettings. Keys pass first to a per-dialog listener, then to the
 * shared handler. On destroy, it releases resources, unregisters its tag and reports to the
 * destroy listener whether it was cancelled. A cancelled flag and a destroyed flag track how it
 * ended and whether timed work may still start.
 */
package com.calnovo.ui.dialog.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentManager
import com.calnovo.ui.dialog.DialogManager
import com.calnovo.ui.dialog.config.DialogConfig
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import me.jessyan.autosize.AutoSizeCompat
import java.util.concurrent.TimeUnit

abstract class BaseDialogFragment : LifecycleDialogFragment(),
    DialogInterface.OnKeyListener {

    private var keyListener: DialogInterface.OnKeyListener? = null
    private var createdListener: CreatedListener? = null
    private var destroyListener: DestroyListener? = null

    private var managed: Boolean = true
    /**
     * True after a back or outside cancel or a quiet dismiss, and false after an explicit dismiss.
     * Passed to DestroyListener.
     */
    private var cancelled = false
    /**
     * Set in show and used by onDestroy to remove the matching DialogManager entry.
     */
    private var dialogTag = "bdf"

    private var timerDisposable: Disposable? = null
    private var pendingDisposable: Disposable? = null
    private var extraDisposable: Disposable? = null

    /**
     * Set in onDestroyView and cleared in onActivityCreated. Guards dismissAfterDelay against a
     * view that is already torn down.
     */
    private var destroyed = false

    @Throws(IllegalArgumentException::class)
    private fun checkNotDestroyed() {
        if (destroyed) throw IllegalArgumentException("DialogFragment is destroyed!")
    }

    @LayoutRes
    abstract fun getLayoutResId(): Int

    @StyleRes
    abstract fun getStyleResId(): Int

    /**
     * 释放所有资源，如监听器，Handler
     */
    abstract fun releaseResources()

    open fun applyDialogSettings() {
        //设置全屏等flag
        dialog?.apply {
            window?.apply {
                // Applies the shared flags so every dialog window gets the same system UI state.
                decorView.systemUiVisibility = DialogManager.uiVisibility
            }
        }
        setFocused(getOptions().focusable)
        // Routes keys through onKey, then to keyListener and the shared handler.
        dialog?.setOnKeyListener(this)
    }

    protected fun isCancelled(): Boolean {
        return cancelled
    }

    override fun dismissQuietly() {
        super.dismissQuietly()
        // Must follow the super call, because that call goes through dismissAllowingStateLoss,
        // which resets cancelled to false.
        cancelled = true
    }

    val isDialogVisible: Boolean
        get() = this.isVisible

    fun dismissAfterDelay(delay: Long) {
        checkNotDestroyed()
        // Replaces any earlier timer, so only the latest delay dismisses the dialog. The timer is
        // also disposed in onDestroyView.
        timerDisposable?.dispose()
        timerDisposable = Observable.timer(delay, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<Long>() {
                override fun onNext(value: Long) {}

                override fun onError(exception: Throwable) {}

                override fun onComplete() {
                    this@BaseDialogFragment.dismiss()
                }
            })
    }

    fun setFocused(focusable: Boolean) {
        // A non-focusable window stops taking key input, and touches outside it go to the windows
        // behind it.
        if (!focusable) {
            dialog?.apply {
                window?.apply {
                    this.addFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    )
                }
            }
        } else {
            dialog?.apply {
                window?.apply {
                    clearFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    )
                }
            }
        }
    }

    @Throws(Exception::class)
    abstract fun initDialog()

    fun setCreatedListener(l: CreatedListener) {
        this.createdListener = l
    }

    fun setKeyListener(l: DialogInterface.OnKeyListener) {
        this.keyListener = l
    }

    fun setDestroyListener(l: DestroyListener) {
        this.destroyListener = l
    }

    override fun dismiss() {
        dismissAllowingStateLoss()
    }

    override fun dismissAllowingStateLoss() {
        cancelled = false
        try {
            // Exceptions thrown while dismissing, for example after state is saved, are dropped
            // silently.
            super.dismissAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            destroyed = false
            // A failure in initDialog or applyDialogSettings is only printed. The created listener
            // is still notified afterwards.
            initDialog()
            applyDialogSettings()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        createdListener?.onCreated()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        this.cancelled = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, getStyleResId())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A layout id of 0 falls back to the default view. Otherwise the layout is inflated with
        // no parent, so the dialog window hosts it.
        if (getLayoutResId() == 0) return super.onCreateView(inflater, container, savedInstanceState)
        return LayoutInflater.from(context).inflate(
            getLayoutResId(), null, false
        )
    }

    override fun onDestroy() {
        releaseResources()
        if (managed) DialogManager.unregister(dialogTag)
        super.onDestroy()
        destroyListener?.onDestroyed(cancelled)
    }

    override fun onDestroyView() {
        // Marks the fragment destroyed before disposing its timers. This way, a later
        // dismissAfterDelay throws instead of scheduling work on a dead view.
        destroyed = true
        pendingDisposable?.dispose()
        timerDisposable?.dispose()
        extraDisposable?.dispose()
        super.onDestroyView()
        clearViewCache()
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // The per-dialog listener wins when it consumes the key. Otherwise the shared handler's
        // result is returned, and with neither, the key is not consumed.
        if (keyListener?.onKey(dialog, keyCode, event) == true) return true
        DialogManager.keyHandler?.apply {
            return this.handleKey(this@BaseDialogFragment, keyCode, event)
        }
        return false
    }

    abstract fun getOptions(): DialogConfig

    override fun show(manager: FragmentManager, tag: String?) {
        if (tag == null) return
        // canShow may already have dismissed lower-priority dialogs before this one is rejected or
        // shown.
        if (managed && !DialogManager.canShow(tag, getOptions().priority)) {
            return
        }
        dialogTag = tag
        try {
            val resource = super.getResources()
            resource?.apply {
                // Adjusts the global density before showing, so the dialog is laid out at the
                // scaled size.
                AutoSizeCompat.autoConvertDensityOfGlobal(resource)
            }
            super.show(manager, tag)
            if (managed) DialogManager.register(tag, this)
        } catch (e: Exception) {
            // If show throws, the fragment is added with a state-loss-tolerant commit.
            // Registration happens only after one of the two paths succeeds.
            try {
                manager.beginTransaction()
                    .add(this, tag)
                    .commitAllowingStateLoss()
                if (managed) DialogManager.register(tag, this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    interface CreatedListener {
        fun onCreated()
    }

    interface DestroyListener {
        fun onDestroyed(cancelled: Boolean)
    }

    /**
     * The single shared instance lives in DialogManager.keyHandler. It receives every key that a
     * dialog's own listener leaves unconsumed.
     */
    interface KeyHandler {
        fun handleKey(fragment: BaseDialogFragment, keyCode: Int, event: KeyEvent?): Boolean
    }

}
