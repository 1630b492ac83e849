/*
 * Applies a UHD switch once the request succeeds. It stores the h265 flag in the shared config,
 * updates the media fragment's icon, and skips to the next item. It then posts an EventConfig and
 * shows the on or off tip.
 */
package cn.calnovo.karaoke.container.activity

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.model.event.EventConfig
import cn.calnovo.karaoke.container.model.net.KaraokeData
import cn.calnovo.karaoke.container.util.ConfigUtil
import cn.calnovo.karaoke.container.util.showToast
import com.zhouyou.http.exception.ApiException
import org.greenrobot.eventbus.EventBus

class UhdSwitchCallback(
    private val uhdEnabled: Boolean,
    private val main: ActivityMain
) : ErrorCallback<KaraokeData>() {
    override fun onSuccess(data: KaraokeData?) {
        if (uhdEnabled) {
            ConfigUtil.instance.config?.h265 = true
        } else {
            ConfigUtil.instance.config?.h265 = false
        }
        val mediaFragment = main.mediaFragment
        mediaFragment?.updateH265Icon(uhdEnabled)
        main.skipToNext()
        // These defaults describe turning UHD off and are both replaced when uhdEnabled is true;
        // for example, true posts CONFIG_UHD_TURN_ON and shows definition_open_tips.
        var id = R.string.definition_close_tips
        var type = EventConfig.CONFIG_UHD_TURN_OFF
        if (uhdEnabled) {
            type = EventConfig.CONFIG_UHD_TURN_ON
            id = R.string.definition_open_tips
        }
        EventBus.getDefault().post(EventConfig(EventConfig.ACTION_UHD_SET, type))
        main.showToast(id)
    }

    override fun onError(e: ApiException) {
        super.onError(e)
        // Falls back to the exception's string form when it has no message, so a toast is still
        // shown.
        main.showToast(e.message ?: e.toString())
    }
}
