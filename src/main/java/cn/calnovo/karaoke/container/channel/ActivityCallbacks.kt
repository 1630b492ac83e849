package cn.calnovo.karaoke.container.channel

import android.app.Activity
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.base.ActivityBase
import cn.calnovo.karaoke.container.model.bean.PayInfo
import cn.calnovo.karaoke.container.model.bean.ShareInfoRsp
import cn.calnovo.karaoke.container.model.net.MyPrizeBean
import cn.calnovo.karaoke.container.util.showToast

/**
 * What the app asks of the channel it runs in: screens' set-up, login, payment, sharing, picture
 * cropping and mini programs (RequestMiniChannelImpl does them through WeChat).
 */
interface ActivityCallbacks {
    /**
     * The default only acts on ActivityBase; other activities are left untouched.
     */
    fun onCreateActivity(context: FragmentActivity) {
        if (context is ActivityBase<*>) context.setStatusBarVisible(false)
    }
    fun onDestroyActivity(context: FragmentActivity){
    }

    fun isAvailable(): Boolean

    fun startCrop(context: FragmentActivity, sourceUri: Uri, destinationUri: Uri, requestCode: Int)

    fun openMiniProgram(context: FragmentActivity, xcx_id: String, xcx_url: String)

    fun requireLogin(context: FragmentActivity)

    /** The login ways a channel offers besides its own: none by default. */
    fun showLoginDialog(context: FragmentActivity) {}

    /** True when the channel took the payment over. */
    fun showPayDialog(payInfo: PayInfo, discountItems: ArrayList<MyPrizeBean.MyPrizeItemBean>): Boolean

    fun showShareDialog(context: FragmentActivity, it: ShareInfoRsp, v: View)

    fun share(context: Activity, shareInfoRsp: ShareInfoRsp)

    /** Without WeChat the user is asked to install it. */
    fun requestInstallWX(context: FragmentActivity) {
        context.showToast(R.string.wechat_uninstall)
    }
}
