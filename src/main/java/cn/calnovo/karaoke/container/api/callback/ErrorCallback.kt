/*
 * Turns API failures with codes -1, 403, 503, 405, 406, 407 or 4006 into a KaraokeError posted on
 * the default EventBus. The code goes into status, and the message goes into both errorMsg and
 * showMsg; any other code is only completed.
 */
package cn.calnovo.karaoke.container.api.callback

import cn.calnovo.karaoke.container.model.net.KaraokeError
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import org.greenrobot.eventbus.EventBus

/**
 * 自定义异常处理回调抽象类
 *
 */
abstract class ErrorCallback<T> : SimpleCallBack<T>() {

    companion object {}

    override fun onError(e: ApiException) {
        // onCompleted runs on both branches, so a subclass always sees completion after an error.
        when (e.code) {
            -1, 403, 503, 405, 406, 407, 4006 -> {
                val karaokeError =
                    KaraokeError().apply {
                        this.status = e.code
                        this.errorMsg = e.message
                        this.showMsg = e.message
                    }
                EventBus.getDefault().post(karaokeError)
                onCompleted()
            }
            else -> {
                onCompleted()
            }
        }
    }
}
