package cn.calnovo.karaoke.container.channel

import androidx.fragment.app.FragmentActivity
import cn.calnovo.karaoke.container.activity.base.ActivityBase

interface ActivityCallbacks {
    /**
     * The default only acts on ActivityBase; other activities are left untouched.
     */
    fun onCreateActivity(context: FragmentActivity) {
        if (context is ActivityBase) context.enterImmersiveMode()
    }
    fun onDestroyActivity(context: FragmentActivity){
    }
}
