package cn.calnovo.karaoke.container.wechat

import android.content.Context
import cn.calnovo.karaoke.container.model.event.EventAuthResp
import cn.calnovo.karaoke.container.wechat2.WxApiManager
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * WeChat login: asks WeChat for an auth code, which WXEntryActivity posts back as EventAuthResp, and
 * hands the code to the listener (CODE_AUTH_SUCCESS), or says why there is none.
 */
class WechatLoginHandler(private val context: Context) {

    /** Asks WeChat for the user's profile scope as well as the login. */
    var isRequestUserInfo = true

    private var listener: ILoginListener? = null

    fun login(listener: ILoginListener) {
        val manager = WxApiManager.getInstance(context)
        if (!manager.isWxInstalled) {
            listener.loginStatus(ILoginListener.CODE_FAILED, null)
            return
        }
        this.listener = listener
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        manager.api.sendReq(SendAuth.Req().apply {
            scope = if (isRequestUserInfo) "snsapi_userinfo" else "snsapi_base"
            state = "login"
        })
        listener.loginStatus(ILoginListener.CODE_LOGIN_ING, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuthResp(resp: EventAuthResp) {
        EventBus.getDefault().unregister(this)
        val code = resp.code
        listener?.loginStatus(if (code.isNullOrEmpty()) ILoginListener.CODE_AUTH_FAILED else ILoginListener.CODE_AUTH_SUCCESS, code)
    }
}
