/*
 * Shows a WeChat login dialog; createView inflates the layout and bindListeners wires the buttons,
 * then clicks refresh at once to start the login. A login click asks WxApiManager whether WeChat
 * is installed. If it is, a new WechatLoginHandler with isRequestUserInfo off forwards its result
 * to onLoginResult; if not, a toast reports it. Tapping the tip text resets global density through
 * AutoSizeCompat.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.DialogLoginwxBinding
import cn.calnovo.karaoke.container.toast.ToastUtil
import cn.calnovo.karaoke.container.wechat.WechatLoginHandler
import cn.calnovo.karaoke.container.wechat2.WxApiManager
import com.calnovo.ui.dialog.DialogHolder
import io.reactivex.disposables.Disposable
import me.jessyan.autosize.AutoSizeCompat

class WechatLoginDialog : DialogHolder<String>() {
    private var disposable: Disposable? = null
    private lateinit var wechatHandler: WechatLoginHandler
    private lateinit var binding: DialogLoginwxBinding

    private fun dismissLoading() {
        binding.loadingBar.visibility = View.GONE
        // dialog comes from DialogHolder, so this closes the whole dialog, not only the loading
        // bar.
        dialog.dismiss()
    }

    private fun bindListeners(context: Context) {
        binding.loadingBar.visibility = View.VISIBLE
        binding.tipText.setOnClickListener { resetDensity(context,it) }
        binding.refreshButton.setOnClickListener { onWechatLoginClick(context,this,it) }
        binding.wechatButton .setOnClickListener { onNoOpClick(it) }
        // start the login right away
        binding.refreshButton.performClick()
        dismissLoading()
    }

    private fun resetDensity(context: Context,view: View) {
        AutoSizeCompat.autoConvertDensityOfGlobal(context.resources)
    }

    fun onLoginResult(returnCode: Int, response: Any?) {
    }

    private fun onWechatLoginClick(context: Context,dialog:WechatLoginDialog,view: View) {
        val isInstalled = WxApiManager.getInstance(context).isWxInstalled
        if (isInstalled) {
            wechatHandler = WechatLoginHandler(context)
            wechatHandler.isRequestUserInfo = false
            // The callback goes to the dialog argument, which bindListeners passes as this.
            wechatHandler.login { returnCode, response ->
                dialog.onLoginResult(returnCode, response)
            }
        } else {
            ToastUtil.instance
                .showNotice(context, context.getString(R.string.uninstall_wechat))
        }
    }

    private fun onNoOpClick(view: View) {}

    override fun createView(context: Context, parent: ViewGroup): View {
        binding = DialogLoginwxBinding.inflate(LayoutInflater.from(context), parent, false)
        // bindListeners reads binding, so it must run after inflate.
        bindListeners(context)
        return binding.root
    }

    override fun setup() {
        disposable?.dispose()
    }

    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean = false
}
