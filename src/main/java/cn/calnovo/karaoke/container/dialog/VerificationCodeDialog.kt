/*
 * Shows a full-height dialog for entering a six-digit verification code sent to the given phone
 * number. When the code view reports the input complete, the entered text goes to getCode and the
 * current activity's keyboard is hidden. Tapping the subtitle calls reset. The host drives the
 * resend countdown through updateCountdown and can wipe an entry with clearInput. Both act on the
 * views built in createView.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.app.AppManager
import cn.calnovo.karaoke.container.databinding.DialogLoginVcodeBinding
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.widget.customview.VerificationCodeView
import com.calnovo.ui.dialog.DialogHolder
import me.jessyan.autosize.utils.ScreenUtils

class VerificationCodeDialog(
    private val phoneNumber: String,
    val getCode: (String) -> Unit,
    val reset: () -> Unit
) : DialogHolder<String>() {

    private lateinit var mViewBinding: DialogLoginVcodeBinding
    private lateinit var context: Context

    override fun setup() {

    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun createView(context: Context, parent: ViewGroup): View {
        mViewBinding = DialogLoginVcodeBinding.inflate(LayoutInflater.from(context),parent,false)
        setupView(context)
        this.context = context
        return mViewBinding.root
    }

    private fun setupView(context: Context) {
        // The height is the screen height minus the status bar, so the container fills the area
        // below the status bar.
        mViewBinding.container.layoutParams.height = AppUtil.instance.getScreenHeight(context) - ScreenUtils.getStatusBarHeight()
        mViewBinding.verificationCode.setEtNumber(6)
        mViewBinding.titleText.text = String.format(context.getString(R.string.enter_verification_code_tips), phoneNumber)
        mViewBinding.verificationCode.setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
            override fun onInputChange() {

            }

            override fun onInputComplete() {
                getCode.invoke(mViewBinding.verificationCode.getInputContent())
                AppManager.instance.currentActivity()?.let {
                    AppUtil.instance.hideKeyboard(it)
                }
            }
        })
        mViewBinding.subtitleText.setOnClickListener {

            reset.invoke()
        }
        // The countdown text stays invisible until updateCountdown receives a positive time.
        mViewBinding.tvTime.visibility = View.INVISIBLE
        mViewBinding.verificationCode.postDelayed({
            mViewBinding.verificationCode.requestFocus()
            mViewBinding.verificationCode.showSoftInput()
        }, 800)
    }

    fun clearInput() {
        if (dialog.isVisible) {
            mViewBinding.verificationCode.clearInputContent()
        }
    }

    fun updateCountdown(time: Int) {
        // Calls that come before createView has inflated the binding are ignored.
        if (!this::mViewBinding.isInitialized){
            return
        }
        // The subtitle, which triggers reset, is enabled and the countdown text hidden only when
        // time is 0 or below. For example, time=30 disables the subtitle, shows tvTime and fills
        // the tip with "30s".
        mViewBinding.subtitleText.isEnabled = time <= 0
        mViewBinding.tvTime.visibility = if(time <= 0) View.INVISIBLE else View.VISIBLE
        if (time <= 0){
            return
        }
        mViewBinding.tvTime.text = String.format(context.getString(R.string.code_countdown_tips), time.toString()+"s")
    }
}
