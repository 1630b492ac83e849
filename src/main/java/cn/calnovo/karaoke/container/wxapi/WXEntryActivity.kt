/*
 * Receives WeChat SDK callbacks in an invisible activity. Both onCreate and onNewIntent hand the
 * current intent to WxApiManager, with this activity as the IWXAPIEventHandler, so replies arrive
 * in onReq or onResp. Login replies forward the auth code. Share replies become events and a
 * toast. Messages opened from WeChat relaunch ActivityMain with their extension string.
 */
package cn.calnovo.karaoke.container.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.ActivityMain
import cn.calnovo.karaoke.container.activity.base.ActivityBase
import cn.calnovo.karaoke.container.app.AppManager
import cn.calnovo.karaoke.container.wechat2.WxApiManager
import cn.calnovo.karaoke.container.model.event.EventAuthResp
import cn.calnovo.karaoke.container.model.event.EventWxResult
import cn.calnovo.karaoke.container.model.event.ShareSuccessEvent
import cn.calnovo.karaoke.container.toast.ToastUtil
import cn.calnovo.karaoke.container.util.setWxAuthResp

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

import com.pelmezo.android.stb.util.log.Logger

import org.greenrobot.eventbus.EventBus

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = View(this)
        // An empty View is enough, since the activity only relays callbacks and shows no content
        // of its own.
        setContentView(view)
        handleIntent()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent must come first because handleIntent reads the intent property, which would
        // otherwise still hold the intent from onCreate.
        setIntent(intent)
        handleIntent()
    }


    // 微信发送请求到第三方应用时，会回调到该方法
    override fun onReq(baseReq: BaseReq) {
        // Only message-show requests with a non-empty messageExt lead anywhere; any other request
        // is ignored and the activity is not finished here.
        if (baseReq is ShowMessageFromWX.Req) {
            if (baseReq.message != null && !TextUtils.isEmpty(baseReq.message!!.messageExt)) {
                runOnUiThread { openMainActivity(this@WXEntryActivity, baseReq) }
            }
        }
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    override fun onResp(resp: BaseResp) {
        Logger.d("test-------onResp=$resp t=${resp.type}")
        // Type 1 is login and type 2 is share, per the constants below; any other type skips
        // straight to finish.
        when (resp.type) {
            RETURN_MSG_TYPE_LOGIN -> {
                if (resp is SendAuth.Resp) {
                    setWxAuthResp(resp.code)
                    EventBus.getDefault().post(EventAuthResp(resp.code))
                }
            }

            RETURN_MSG_TYPE_SHARE -> handleResp(resp)
        }
        // finish runs after every response, whatever its type or error code.
        finish()
    }

    private fun handleResp(baseResp: BaseResp) {
        EventBus.getDefault().post(EventWxResult())
        // Zero means no toast: ERR_OK keeps it at 0, while cancel, denial and any other code each
        // pick a string resource.
        var message = 0
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                message = 0
                EventBus.getDefault().post(ShareSuccessEvent("wechat"))
            }

            BaseResp.ErrCode.ERR_USER_CANCEL -> message = R.string.share_cancel
            BaseResp.ErrCode.ERR_AUTH_DENIED -> message = R.string.share_reject
            else -> message = R.string.share_fail
        }
        if (message != 0) {
            ToastUtil.getInstance().showResource(this, message)
        }
    }

    private fun handleIntent() {
        WxApiManager.getInstance(this).handleWxIntent(intent, this)
    }

    companion object {
        private const val RETURN_MSG_TYPE_LOGIN = 1
        private const val RETURN_MSG_TYPE_SHARE = 2

        private fun openMainActivity(activity: WXEntryActivity, baseReq: BaseReq) {
            val currentActivity: ActivityBase<*>? = AppManager.getInstanceLazy().currentActivity()
            if (currentActivity != null && currentActivity is ActivityMain) {
                // 当前页面已是主页面时不做额外处理
            }
            val intent = Intent(activity, ActivityMain::class.java)
            // The cast holds because onReq only calls this for ShowMessageFromWX.Req, after
            // checking that message is non-null.
            intent.putExtra("wxScheme", (baseReq as ShowMessageFromWX.Req).message.messageExt)
            activity.startActivity(intent)
            activity.finish()
        }
    }
}
