/*
 * Builds the content of a dialog that shows the signed-in user's avatar and nickname and offers a
 * submit area and a close button. createView inflates the layout, registers the holder with
 * EventBus and fills in the user data; setup disposes the held disposable and unregisters it
 * again. While registered, an EventUserInfo whose type equals 20 reloads the avatar and nickname
 * on the main thread. Submit reports onConfirm to the listener and dismisses this dialog. Close
 * instead opens a second UniversalDialog on the current activity, or shows a toast when that
 * activity is not alive.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.app.AppManager
import cn.calnovo.karaoke.container.model.event.EventUserInfo
import cn.calnovo.karaoke.container.util.CustomToastUtil
import cn.calnovo.karaoke.container.util.UserInfoUtil

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.calnovo.sdk.util.AppInfoUtil
import com.calnovo.ui.dialog.DialogHolder
import com.calnovo.ui.dialog.UniversalDialog

import io.reactivex.disposables.Disposable

import me.jessyan.autosize.utils.AutoSizeUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The listener may be null, in which case submit only dismisses the dialog.
 */
class FreeVipContenter(val listener: VipPayListener?) : DialogHolder<String>() {

    /**
     * The avatar and nickname views stay null until createView runs, and refreshUserInfo skips any
     * view that is still null.
     */
    private var avatarView: ImageView? = null
    private var nicknameView: TextView? = null
    private var disposable: Disposable? = null
    private var submitArea: View? = null


    /**
     * The listener is called before dismiss, so it runs while this dialog is still shown.
     */
    private fun onSubmitClick(contenter: FreeVipContenter, view: View) {
        contenter.listener?.onConfirm()
        contenter.dialog.dismiss()
    }

    /**
     * The close button does not dismiss this dialog; it only opens the separate VIP dialog.
     */
    private fun onCloseClick(contenter: FreeVipContenter, view: View) {
        contenter.showVipDialog()
    }

    private fun getRequestOptions(): RequestOptions {
        // Reading the lazy value builds the options on first use with dialog.context, so this must
        // not be called before the dialog has a context.
        return this.options.value
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventUserInfoChange(eventUserInfo: EventUserInfo) {
        if (eventUserInfo.mEventType == 20) {
            refreshUserInfo()
        }
    }

    override fun createView(context: Context, parent: ViewGroup): View {
        // Registration happens once for each created view and is undone only by setup.
        EventBus.getDefault().register(this)
        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_contenter_vip_free, parent, false)
        submitArea = view.findViewById(com.rich.oauth.R.id.submit_area)
        submitArea?.setOnClickListener { view -> onSubmitClick(this, view) }
        // Focus starts on the submit area, so it is the first target for key navigation.
        submitArea?.requestFocus()
        view.findViewById<View>(R.id.btn_close).setOnClickListener { view -> onCloseClick(this, view) }
        avatarView = view.findViewById(R.id.avatar)
        nicknameView = view.findViewById(R.id.nickname)
        refreshUserInfo()

        return view
    }

    override fun setup() {
        this.disposable?.dispose()
        EventBus.getDefault().unregister(this)
    }

    fun refreshUserInfo() {
        // A null user leaves both headerImg and nickName null, so the avatar shows the placeholder
        // image and the nickname is cleared.
        val user = UserInfoUtil.getInstanceLazy().user
        if (avatarView != null) {
            // With no dialog context the avatar is not loaded, but the nickname below is still
            // set.
            dialog.context?.let {
                Glide.with(it)
                    .load(user?.headerImg)
                    .apply(getRequestOptions())
                    .into(avatarView!!)
            }
        }
        if (nicknameView != null) {
            nicknameView?.text = user?.nickName
        }
    }

    private var vipDialog: UniversalDialog? = null
    fun showVipDialog() {
        val appManager = AppManager.getInstanceLazy()
        // If the current activity is not alive, only a toast is shown and no dialog is created.
        if (!AppInfoUtil.isActivityAlive(appManager.currentActivity())) {
            showToast(R.string.low_power_and_dormant_mode)
            return
        }
        // A new dialog is built only when none exists or the last one is hidden, so repeated close
        // clicks never stack visible copies.
        if (vipDialog == null || !vipDialog!!.isDialogVisible) {
            vipDialog?.dismissAllowingStateLoss()
            val fragmentManager =
                appManager.currentActivity()?.supportFragmentManager
            // A null fragment manager, for example when there is no current activity, skips the
            // dialog without any message.
            if (fragmentManager != null) {
                vipDialog = UniversalDialog.Builder(fragmentManager)
                    .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setNoPadding()
                    .setDimAmount(0.5f).setBackgroundColor(0)
                    .setContenter(VipDialogContenter())
                    .build()
                vipDialog?.showDialog()
            }
        }
    }

    fun showToast(strId: Int) {
        dialog.context?.let {
            CustomToastUtil.getInstance().showAt(
                it,
                Gravity.BOTTOM, it.getString(strId)
            )
        }

    }

    override fun onKey(d: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning false leaves every key event to the default dialog handling.
        return false
    }

    private val options = lazy {
        RequestOptions()
            .error(R.drawable.placeholder)
            .placeholder(R.drawable.placeholder)
            .transform(RoundedCorners(AutoSizeUtils.mm2px(dialog.context, 50f)))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
    }

    interface VipPayListener {
        fun onConfirm()
    }

}
