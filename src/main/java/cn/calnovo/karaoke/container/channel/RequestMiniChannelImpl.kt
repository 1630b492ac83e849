/*
 * Implements the activity callbacks for image cropping, WeChat mini-program launch, login, sharing
 * and payment, mostly by building bottom or wrap-content dialogs and checking first that WeChat is
 * installed. Login and payment pick portrait or landscape presentation from the current activity
 * tracked by AppManager, not only the activity passed in. A share runs in three steps: the share
 * dialog sets the scene on the share config, share moves image loading onto a background thread,
 * and the finished bitmaps are handed to WxApiManager back on the UI thread. Closing the share
 * dialog posts an EventBus event so listeners can hide the album menu.
 */
package cn.calnovo.karaoke.container.channel

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.app.AppManager
import cn.calnovo.karaoke.container.app.GlideUtil
import cn.calnovo.karaoke.container.dialog.PayDialog
import cn.calnovo.karaoke.container.dialog.ShareDialog
import cn.calnovo.karaoke.container.dialog.WechatLoginDialog
import cn.calnovo.karaoke.container.fragment.LoginAuthActivity
import cn.calnovo.karaoke.container.model.bean.PayInfo
import cn.calnovo.karaoke.container.model.bean.ShareInfoRsp
import cn.calnovo.karaoke.container.model.event.EventHideAlumMenu
import cn.calnovo.karaoke.container.model.net.MyPrizeBean
import cn.calnovo.karaoke.container.toast.ToastUtil
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.util.showToast
import cn.calnovo.karaoke.container.wechat2.WxApiManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.calnovo.ui.dialog.UniversalDialog
import com.yalantis.ucrop.UCrop
import java.util.concurrent.ExecutionException
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

class RequestMiniChannelImpl : ActivityCallbacks {

    override fun isAvailable(): Boolean {
        return true
    }

    /**
     * Crops to a square capped at 1000×1000 pixels; the result returns to the given activity's
     * onActivityResult under requestCode.
     */
    override fun startCrop(context: FragmentActivity, sourceUri: Uri, destinationUri: Uri, requestCode: Int) {
        UCrop.of(sourceUri, destinationUri)
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(1000, 1000)
            .start(context, requestCode)
    }
    override fun openMiniProgram(
        context: FragmentActivity,
        xcx_id: String,
        xcx_url: String
    ) {
        // A missing mini-program id or path is ignored silently, with no toast, unlike the
        // uninstalled-WeChat case.
        if (TextUtils.isEmpty(xcx_id) || TextUtils.isEmpty(xcx_url)) return
        if (WxApiManager.getInstance(context).isWxInstalled) {
            WxApiManager.getInstance(context).launchMiniProgram(xcx_id, xcx_url)
        } else {
            context.showToast(R.string.wechat_uninstall)
        }
    }

    /**
     * Uses the full login screen only when a current activity exists and is in portrait; with no
     * current activity, or in landscape, it falls through to the login dialog.
     */
    override fun requireLogin(context: FragmentActivity) {
        AppManager.getInstanceLazy().currentActivity()?.apply {
            if (this.isPortrait()) {
                context.startActivity(Intent(context, LoginAuthActivity::class.java))
                return
            }
        }
        showLoginDialog(context)
    }

    /**
     * Shows a full-width, bottom-anchored, half-dimmed sheet; the friend and moments choices write
     * scene "0" or "1" into confData before sharing, and the third choice copies the share URL to
     * the clipboard.
     */
    override fun showShareDialog(context: FragmentActivity, it: ShareInfoRsp, v: View) {
        if (WxApiManager.getInstance(context).isWxInstalled) {
            UniversalDialog.Builder(context.supportFragmentManager)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setNoPadding()
                .setTag("DialogChooseShare_instance")
                .setDimAmount(0.5f)
                .setGravityMargins(Gravity.BOTTOM, 0, 0)
                .setBackgroundColor(0)
                .setContenter(
                    ShareDialog(
                        wechatFriend = {
                            it.confData?.scene = "0"
                            share(context, it)
                        },
                        wechatLine = {
                            it.confData?.scene = "1"
                            share(context, it)
                        },
                        wechatMini = {
                            val clipboardManager =
                                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val mClipData = ClipData.newPlainText("Label", it.getShareUrl())
                            clipboardManager.setPrimaryClip(mClipData)
                            context.showToast(R.string.copy_success)
                        }
                    )
                )
                .setCallback(DialogCloseListener())
                .build()
                .showDialog()
        } else {
            context.showToast(R.string.wechat_uninstall)
        }
    }

    /**
     * Runs on every dismissal, whatever the dismissed flag says, so the album menu is hidden
     * however the share sheet closes.
     */
    class DialogCloseListener internal constructor() : UniversalDialog.DialogCallback {
        override fun onCreated(dialog: UniversalDialog) {}
        override fun onDismissed(dismissed: Boolean) {
            EventBus.getDefault().post(EventHideAlumMenu())
        }
    }

    /**
     * Shows nothing when AppManager has no current activity, and returns false in every case,
     * including when a dialog was shown.
     */
    override fun showPayDialog(
        payInfo: PayInfo,
        discountItems: ArrayList<MyPrizeBean.MyPrizeItemBean>
    ): Boolean {
        val contextActivity = AppManager.getInstanceLazy().currentActivity()
        contextActivity?.let {
            // Portrait gets a full-width dimmed sheet at the bottom; otherwise the width is -2,
            // which is ViewGroup.LayoutParams.WRAP_CONTENT, with no gravity or dim set.
            if (App.isPortrait) {
                UniversalDialog.Builder(it.supportFragmentManager)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setNoPadding()
                    .setTag("DialogPayContainer_instance")
                    .setGravityMargins(Gravity.BOTTOM, 0, 0)
                    .setDimAmount(0.5f)
                    .setBackgroundColor(0)
                    .setAnimStyle(3)
                    .setContenter(PayDialog(payInfo, discountItems))
                    .build()
                    .showDialog()
            } else {
                UniversalDialog.Builder(it.supportFragmentManager)
                    .setWidth(-2)
                    .setNoPadding()
                    .setTag("DialogPayContainer_instance")
                    .setBackgroundColor(0)
                    .setAnimStyle(3)
                    .setContenter(PayDialog(payInfo, discountItems))
                    .build()
                    .showDialog()
            }
        }
        return false
    }


    /**
     * Runs the interface's default behaviour first, then checks WeChat and the network in that
     * order, so an uninstalled WeChat leads to the install request even when offline.
     */
    override fun showLoginDialog(context: FragmentActivity) {
        super.showLoginDialog(context)
        if (WxApiManager.getInstance(context).isWxInstalled) {
            if (!AppNetUtil.getLazyInstance().isAvailable) {
                ToastUtil.getLazyInstance().showResource(context, R.string.no_network)
                return
            }
            UniversalDialog.Builder(context.supportFragmentManager)
                .setWidth(-2)
                .setNoPadding()
                .setTag("DialogWXLoginContainer_instance")
                .setDimAmount(0.5f)
                .setBackgroundColor(0)
                .setAnimStyle(3)
                .setContenter(WechatLoginDialog())
                .build()
                .showDialog()
        } else {
            requestInstallWX(context)
        }
    }

    /**
     * Returns at once when confData is null, since the scene and image paths are read from it; the
     * image load blocks, so it runs on a plain new thread.
     */
    override fun share(context: Activity, shareInfoRsp: ShareInfoRsp) {
        if (shareInfoRsp.confData == null) return

        if (WxApiManager.getInstance(context).isWxInstalled) {
            Thread {
                prepareShareImages(shareInfoRsp, context)
            }.start()
        } else {
            context.showToast(R.string.wechat_uninstall)
        }
    }

    private fun prepareShareImages(shareInfoRsp: ShareInfoRsp, context: Activity) {
        // Falls back to thumbPath only when imagePath is null; an empty imagePath is kept and
        // leads to sharing with no images.
        val imagePath = shareInfoRsp.confData?.imagePath ?: shareInfoRsp.confData?.thumbPath
        // Ref.ObjectRef boxes act as mutable holders, so the UI-thread lambda below sees the
        // values set on this worker thread.
        val imageFile = Ref.ObjectRef<Bitmap?>()
        val bitmap = Ref.ObjectRef<Bitmap?>()
        val loadTarget = Ref.ObjectRef<FutureTarget<Bitmap>?>()

        if(!TextUtils.isEmpty(imagePath)){
            val future: FutureTarget<Bitmap> = GlideUtil.withActivity(context)
                .asBitmap()
                .load(imagePath)
                .submit()
            loadTarget.element = future
            try {
                // future.get() blocks until Glide finishes; if it is interrupted or the load
                // fails, the exception is printed and imageFile stays null.
                imageFile.element = future.get()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            }
            // The thumbnail is built from the loaded bitmap, so imageFile and bitmap are both null
            // when no path was given.
            bitmap.element = WxApiManager.getInstance(context)
                .compressThumbnail(imageFile.element, 0, false)
        }

        // 在主线程中展示结果
        context.runOnUiThread {
            shareWithImages(context, imageFile, bitmap, shareInfoRsp)
            // The Glide target is cleared only after shareToWx has run, because clearing lets
            // Glide reuse the loaded bitmap, which must stay valid while the share reads it.
            loadTarget.element?.let { Glide.with(context.applicationContext).clear(it) }
        }
    }

    /**
     * Passes the full bitmap and the compressed thumbnail to WxApiManager; either may be null.
     */
    private fun shareWithImages(
        context: Activity,
        imageFile: Ref.ObjectRef<Bitmap?>,
        bitmap: Ref.ObjectRef<Bitmap?>,
        shareInfoRsp: ShareInfoRsp
    ) {
        WxApiManager.getInstance(context)
            .shareToWx(imageFile.element, bitmap.element, shareInfoRsp)
    }

}
