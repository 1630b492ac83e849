/*
 * Turns a control-bar button label into an EventBus post. The label is compared in order with
 * localized strings from the context, and the first match posts an EventFunction code, a star
 * toggle for the current song, or an ear-back creation event. Several labels share a code, as the
 * three next variants all post 8. When nothing matches, or context is null, nothing is posted.
 */
package cn.calnovo.karaoke.container.util

import android.content.Context
import android.media.AudioManager

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.model.event.EarBackEvent
import cn.calnovo.karaoke.container.model.event.EventFunction
import cn.calnovo.karaoke.container.model.event.EventOrderSong
import cn.calnovo.karaoke.container.player.core.PlayerManager

import org.greenrobot.eventbus.EventBus

class ControlBarFunctionConvert {
    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ControlBarFunctionConvert()
        }
    }

    /**
     * With a null context every getString comparison is against null, which a non-null controlName
     * never equals; if two resources share text, the earlier branch wins.
     */
    fun dispatchControlFunction(controlName: String, context: Context?) {
        if (controlName == context?.getString(R.string.player_control_btn_next)
            || controlName == context?.getString(R.string.player_control_btn_next_short)
            || controlName == context?.getString(R.string.player_control_btn_next_singer)
        ) {
            // Codes are plain numbers whose meaning is left to the EventFunction subscribers.
            EventBus.getDefault().post(EventFunction(8))
        } else if (controlName == context?.getString(R.string.player_control_btn_replace)) {
            EventBus.getDefault().post(EventFunction(18))
        } else if (controlName == context?.getString(R.string.player_control_btn_top)) {
            EventBus.getDefault().post(EventFunction(19))
        } else if (controlName == context?.getString(R.string.player_control_btn_choose)) {
            EventBus.getDefault().post(EventFunction(46))
        } else if (controlName == context?.getString(R.string.player_control_under_hot)) {
            EventBus.getDefault().post(EventFunction(29))
        } else if (controlName == context?.getString(R.string.player_control_under_classic)) {
            EventBus.getDefault().post(EventFunction(21))
        } else if (controlName == context?.getString(R.string.music_sequence_item_original_boot)) {
            EventBus.getDefault().post(EventFunction(20))
        } else if (controlName == context?.getString(R.string.music_sequence_item_collect_boot)) {
            EventBus.getDefault().post(EventFunction(10))
        } else if (controlName == context?.getString(R.string.player_control_btn_song_short)
            || controlName == context?.getString(R.string.player_control_btn_cut_song)
        ) {
            EventBus.getDefault().post(EventFunction(5))
        } else if (controlName == context?.getString(R.string.music_sequence_item_oordered_boot)
            || controlName == context?.getString(R.string.player_order_song)
        ) {
            EventBus.getDefault().post(EventFunction(2))
        } else if (controlName == context?.getString(R.string.music_sequence_item_sort_boot)) {
            EventBus.getDefault().post(EventFunction(1))
        } else if (controlName == context?.getString(R.string.music_sequence_item_delete_boot)) {
            EventBus.getDefault().post(EventFunction(23))
        } else if (controlName == context?.getString(R.string.player_control_btn_time_add)) {
            EventBus.getDefault().post(EventFunction(16))
        } else if (controlName == context?.getString(R.string.music_sequence_item_like_boot)) {
            EventBus.getDefault().post(EventFunction(17))
        } else if (controlName == context?.getString(R.string.music_sequence_item_score_boot)) {
            // The star toggle needs a current song; with none, nothing is posted.
            val musicInfo = PlayerManager.instance.getCurrentMusic()
            musicInfo?.let { EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.TOGGLE_STAR,it)) }

        } else if (controlName == context?.getString(R.string.music_sequence_item_speed_boot)) {
            // context is known non-null here because the comparison could only match with a
            // context; the music stream volume goes out as a string payload with code 50.
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            EventBus.getDefault().post(EventFunction(50, volume.toString()))
        } else if (controlName == context?.getString(R.string.music_sequence_item_exit_boot)) {
            EventBus.getDefault().post(EventFunction(51))
        } else if (controlName == context?.getString(R.string.control_bar_ear_back)) {
            // Ear-back uses its own event type at the CREATE step rather than a function code.
            EventBus.getDefault().post(EarBackEvent(EarBackEvent.EarBackStep.CREATE))
        }
    }
}
