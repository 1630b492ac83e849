/*
 * After a successful login, starts MainService with ACTION_GET_USER to request user info,
 * reapplies AutoSize density conversion to the global resources, and posts WxLoginEvent. Errors
 * receive only the base ErrorCallback handling.
 */
package cn.calnovo.karaoke.container.activity

import android.content.Intent
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.model.bean.WxLoginEvent
import cn.calnovo.karaoke.container.service.MainService
import com.zhouyou.http.exception.ApiException
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus

class LoginCallback(private val main: ActivityMain) : ErrorCallback<String>() {
    override fun onSuccess(data: String?) {
        val intent = Intent(main, MainService::class.java)
        intent.action = "ACTION_GET_USER" //请求用户信息
        main.startService(intent)
        AutoSizeUtils.mm2px(main, 2f)
        AutoSizeCompat.autoConvertDensityOfGlobal(main.resources)
        EventBus.getDefault().post(WxLoginEvent())
    }

    override fun onError(e: ApiException) {
        super.onError(e)
    }
}
