/*
 * Dialog button listener that asks for the given song to be played at once by posting an
 * EventOrderSong of type PLAY_NOW. It does not dismiss the dialog itself.
 */
package cn.calnovo.karaoke.container.activity

import android.view.View
import cn.calnovo.karaoke.container.model.event.EventOrderSong
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import com.calnovo.ui.dialog.UniversalDialog
import org.greenrobot.eventbus.EventBus

class PlayNowClickListener(private val info: BeanMusicList.MusicInfo) : UniversalDialog.OnButtonClickListener {
    override fun onClick(dialog: UniversalDialog, v: View) {
        EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.PLAY_NOW, info))
    }
}
