/*
 * Posts an EarBackEvent CLOSE on the default EventBus when a headset-plug broadcast reports state
 * 0; all other states are ignored.
 */
package cn.calnovo.karaoke.container.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.calnovo.karaoke.container.model.event.EarBackEvent
import org.greenrobot.eventbus.EventBus

/**
 * 检测耳麦插拔情况，耳麦拔出时关闭耳返
 */
class HeadsetReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (TextUtils.equals(Intent.ACTION_HEADSET_PLUG, intent?.action) && intent!!.hasExtra("state")) {
            // The default 2 matches neither branch, though hasExtra has already confirmed the
            // extra exists.
            val state = intent.getIntExtra("state", 2)
            if (state == 0){
                EventBus.getDefault().post(EarBackEvent(EarBackEvent.EarBackStep.CLOSE))
            } else if (state == 1) {
                // 耳麦插入时无需处理
            }
        }
    }

}
