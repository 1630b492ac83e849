package cn.calnovo.karaoke.container.display

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class DisplayChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_POWER_CONNECTED == intent.action && !PresentationManager.instance.isShowing()) {
        }
    }
}
