package cn.calnovo.karaoke.container.fragment.calnovo

import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.model.event.AlbumOpreateEvent
import org.greenrobot.eventbus.EventBus

class AlbumOperateCallback(private val detail: FragmentMusicSingerDetail):ErrorCallback<String>(){
    override fun onSuccess(it: String?) {
        // Reads actorNo before exitActivity so the event is posted while the fragment is still
        // attached.
        EventBus.getDefault().post(AlbumOpreateEvent(null, detail.singer?.actorNo));
        detail.exitActivity()
    }
}
