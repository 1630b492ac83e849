/*
 * Posts an EventHdmiChange on the EventBus when the power-connected broadcast arrives while the
 * shared PresentationManager shows nothing; any other action, or one arriving while a presentation
 * is showing, is ignored.
 */
package cn.calnovo.karaoke.container.display

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.calnovo.karaoke.container.model.event.EventHdmiChange
import org.greenrobot.eventbus.EventBus

class DisplayChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_POWER_CONNECTED == intent.action && !PresentationManager.instance.isShowing()) {
            EventBus.getDefault().post(EventHdmiChange())
        }
    }
}
