/*
 * Converts floats and ints to pixels with AutoSize's mm2px against the current activity, and
 * stores a saved authorization response string in preferences, read back with an empty default.
 */
package cn.calnovo.karaoke.container.util

import cn.calnovo.karaoke.container.app.AppManager
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import me.jessyan.autosize.utils.AutoSizeUtils

val wxAuthResp: String?
    get() = PreferenceUtil.instance.getValueByKey("WXEntryActivitySendAuthResp", "")

fun Float.dpToPx(): Int {
    return AutoSizeUtils.mm2px(AppManager.instance.currentActivity(), this)
}

fun Int.intToPx(): Int {
    return this.toFloat().dpToPx()
}

fun setWxAuthResp(value: String?) {
    PreferenceUtil.instance.putValue("WXEntryActivitySendAuthResp", value)
}
