/*
 * After a successful add-to-album request, posts EventAlbumAdd for subscribers and shows a toast
 * built from the successfully_added string and the album name. The name is empty when album is
 * null.
 */
package cn.calnovo.karaoke.container.activity

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.model.bean.AlbumEntity
import cn.calnovo.karaoke.container.model.event.EventAlbumAdd
import cn.calnovo.karaoke.container.util.showToast
import org.greenrobot.eventbus.EventBus

class AlbumAddCallback(private val main: ActivityMain, private val album: AlbumEntity?) :
    ErrorCallback<String>() {
    override fun onSuccess(data: String?) {
        EventBus.getDefault().post(EventAlbumAdd())
        val format = String.format(
            main.getString(R.string.successfully_added),
            album?.name ?: ""
        )
        main.showToast(format)
    }
}
