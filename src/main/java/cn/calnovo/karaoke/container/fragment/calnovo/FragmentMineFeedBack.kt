/*
 * Shows a feedback QR code fetched from the server and, for logged-in users, an entry for deleting
 * the account. initView starts the QR request, whose callbacks show a dialog when it starts and
 * reset the host state when it completes. On success, the response's "url" field is encoded into a
 * square bitmap for the image view, and the feedback text becomes clickable to open the mini
 * program. Account deletion goes through a confirm dialog, then deleteUser, then local logout, a
 * MainService intent, a toast and hiding the host status bar.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.channel.RequestMiniChannelImpl
import cn.calnovo.karaoke.container.databinding.FragmentMineFeedbackBinding
import cn.calnovo.karaoke.container.dialog.LogoutAccountDialog
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.service.MainService
import cn.calnovo.karaoke.container.toast.ToastUtil
import cn.calnovo.karaoke.container.util.QRUtils
import cn.calnovo.karaoke.container.util.UserInfoUtil
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.calnovo.sdk.util.AppInfoUtil
import com.calnovo.ui.dialog.UniversalDialog
import com.zhouyou.http.cache.model.CacheResult
import com.pelmezo.android.stb.util.log.Logger
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 功能：展示反馈二维码及注销账号入口
 */
class FragmentMineFeedBack : FragmentBase<FragmentMineFeedbackBinding>() {
    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): FragmentMineFeedbackBinding {
        return FragmentMineFeedbackBinding.inflate(inflater, parent, false)
    }

    override fun initView() {
        loadFeedbackUrl()
        // The button is only visible for logged-in users, and showConfirmDialog checks login again
        // because the state can change after the view is set up.
        mViewBinding.logoutCount.visibility = if (UserInfoUtil.getInstanceLazy().isLoggedIn) View.VISIBLE else View.GONE
        mViewBinding.logoutCount.setOnClickListener(this::showConfirmDialog)
    }

    private fun loadFeedbackUrl() {
        // If disposables is null, the safe call skips evaluating its argument as well, so no
        // request is sent at all.
        disposables?.add(ApiService.getInstance2()
            .getFeedbackQrCode(object : ErrorCallback<CacheResult<String>>() {
                override fun onSuccess(stringCacheResult: CacheResult<String>?) {
                    if (stringCacheResult?.data != null) {
                        val qrCodeUrl =
                            JSON.parseObject(stringCacheResult.data.toString()).getString("url")
                        // This guards against building the bitmap after the fragment is detached,
                        // since showQrCode calls requireContext, which would throw.
                        if (AppInfoUtil.isContextValid(context)) {
                            showQrCode(qrCodeUrl)
                        }
                    }
                }

                // This undoes the state set by showDialog in onStart, whether or not onSuccess
                // found a URL.
                override fun onCompleted() {
                    super.onCompleted()
                    resetHostState()
                }

                override fun onStart() {
                    super.onStart()
                    showDialog()
                }
            })
        )
    }

    private fun onSubmitSuccess() {
        UserInfoUtil.getInstanceLazy().logout()
        val intent = Intent(context, MainService::class.java)
        intent.action = "ACTION_GET_USER"
        // The intent is only sent when the fragment still has a context; the local logout above
        // has already happened either way.
        if (context != null) context!!.startService(intent)
        ToastUtil.getLazyInstance().showResource(hostActivity, R.string.logout_accounts_success)
        hideHostStatusBar()
    }

    private fun showQrCode(qrCodeUrl: String) {
        mViewBinding.feedbackText.visibility = View.VISIBLE
        mViewBinding.feedbackText.setOnClickListener(this::openMiniProgram)
        // 510 in AutoSize design units is converted to pixels and used for both width and height,
        // so the QR code stays square on any screen density.
        val size = AutoSizeUtils.mm2px(requireContext(), 510f)
        val bitmap = QRUtils.getInstanceLazy().encodeBitmap(qrCodeUrl,
            BarcodeFormat.QR_CODE, null, size, size, null
        )
        // A null bitmap means encoding failed; the image stays empty and only a debug log is
        // written.
        if (bitmap != null) {
            Glide.with(this)
                .load(bitmap)
                .into(mViewBinding.arrowImage)
        } else {
            Logger.d("decode failed !")
        }
    }

    //跳转小程序反馈
    private fun openMiniProgram(v: View) {
        RequestMiniChannelImpl().openMiniProgram(
            requireActivity(),
            "MINI_PROGRAM_ORIGINAL_ID",
            "subPage/feedback/index"
        )
    }

    private fun showConfirmDialog(v: View) {
        if (UserInfoUtil.getInstanceLazy().isLoggedIn) {
            UniversalDialog.Builder(childFragmentManager)
                .setWidth(AutoSizeUtils.mm2px(activity, 1500f))
                .setContenter(LogoutAccountDialog {
                    // Only success is handled here, so local logout runs only after the server
                    // confirms the deletion; failures fall to ErrorCallback's own handling.
                    ApiService.getInstance2()
                        .deleteUser(object : ErrorCallback<String>() {
                            override fun onSuccess(s: String?) {
                                onSubmitSuccess()
                            }
                        })
                }).build().showDialog()
        }
    }
}
