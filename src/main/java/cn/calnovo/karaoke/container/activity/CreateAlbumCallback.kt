/*
 * Reports the outcome of creating an album. On success it posts EventAlbumAdd and shows a success
 * toast on the UI thread. On error it runs the base handling and then toasts the exception
 * message.
 */
package cn.calnovo.karaoke.container.activity

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.model.event.EventAlbumAdd
import cn.calnovo.karaoke.container.util.showToast
import com.zhouyou.http.exception.ApiException
import org.greenrobot.eventbus.EventBus

class CreateAlbumCallback(private val main: ActivityMain) : ErrorCallback<String>() {
    private fun showCreateSuccess(main: ActivityMain) {
        EventBus.getDefault().post(EventAlbumAdd())
        main.showToast(main.getString(R.string.create_album_success))
    }

    override fun onSuccess(data: String?) {
        main.runOnUiThread { showCreateSuccess(main) }
    }

    override fun onError(e: ApiException) {
        super.onError(e)
        // The elvis return skips the toast when the exception has no message.
        main.showToast(e.message ?: return)
    }
}
