/*
 * Turns voice command parameters into events on the default EventBus, with one method per kind of
 * command, while setChannel instead calls ChannelSetImpl directly with the application instance.
 * The class has one lazily created shared instance, reached through VoiceRoute.instance. Most
 * methods drop a null or empty key without posting anything. None of them returns a result, so
 * every effect depends on the subscribers of each event type.
 */
package cn.calnovo.karaoke.container.voice.function

import android.os.Bundle
import android.text.TextUtils
import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.channel.ChannelSetImpl
import cn.calnovo.karaoke.container.model.event.EventFunction
import cn.calnovo.karaoke.container.model.event.EventOpenApp
import cn.calnovo.karaoke.container.model.event.EventPage
import cn.calnovo.karaoke.container.model.event.EventVoiceSceneMode
import cn.calnovo.karaoke.container.model.event.EventVoiceSearch
import cn.calnovo.karaoke.container.model.event.EventVoiceTransport
import cn.calnovo.karaoke.container.model.event.EventVoiceVolume
import cn.calnovo.karaoke.container.voice.model.MediaSeasonsBean
import cn.calnovo.karaoke.container.voice.model.TurnPageBean
import kotlin.LazyThreadSafetyMode
import org.greenrobot.eventbus.EventBus

class VoiceRoute private constructor(){

    companion object{
        /**
         * SYNCHRONIZED lazy makes concurrent first calls from different threads still create just
         * one instance.
         */
        val instance by lazy (LazyThreadSafetyMode.SYNCHRONIZED){
            VoiceRoute()
        }
    }

    fun sendFunction(key: String?, value: String?) {
        if(key.isNullOrEmpty()){
            return
        }
        // 将语音功能编号映射为对应的 EventFunction 事件
        when(key.toInt()){
            1 -> {
                EventBus.getDefault().post(EventFunction(33))
            }
            2 ->{
                EventBus.getDefault().post(EventFunction(34))
            }
            3 ->{
                EventBus.getDefault().post(EventFunction(9))
            }
            4 ->{
                EventBus.getDefault().post(EventFunction(10))
            }
            5 ->{
                EventBus.getDefault().post(EventFunction(3))
            }
            6 ->{
                EventBus.getDefault().post(EventFunction(4))
            }
            7 ->{
                EventBus.getDefault().post(EventFunction(27))
            }
            8 ->{
                EventBus.getDefault().post(EventFunction(28))
            }
            9 ->{
                EventBus.getDefault().post(EventFunction(1))
            }
            10 ->{
                EventBus.getDefault().post(EventFunction(16))
            }
            11 ->{
                EventBus.getDefault().post(EventFunction(17))
            }
            12->{
                EventBus.getDefault().post(EventFunction(49))
            }
            13->{
                EventBus.getDefault().post(EventFunction(41))
            }
            14->{
                EventBus.getDefault().post(EventFunction(42))
            }
            15->{
                EventBus.getDefault().post(EventFunction(43))
            }
        }
    }

    fun turnPage(key: Int?, value: Boolean?) {
        // Both values are needed to build the bean; if either is null, no event is posted.
        if(key != null && value != null){
            EventBus.getDefault().post(TurnPageBean().apply {
                page = key
                seasons = value
            })
        }
    }

    fun sendMediaSeasons(key: Int?, value: Boolean?) {
        if(key != null && value != null){
            EventBus.getDefault().post(MediaSeasonsBean().apply {
                position = key
                topPlay = value
            })
        }
    }

    fun setVolume(key: String?, value: String?, ext: String?) {
        // ext becomes true only when it reads "true" ignoring case, so null or any other text
        // gives false; key must parse as an integer.
        if(!key.isNullOrEmpty() && !value.isNullOrEmpty()){
            EventBus.getDefault().post(
                EventVoiceVolume(
                key.toInt(),value,ext.toBoolean()))
        }
    }

    fun searchMusic(key: String?, value: String?) {
        if (key.isNullOrEmpty()) {
            return
        }
        // Same event type as searchVoice; only the second argument, 2 here and 1 there, tells
        // subscribers the two apart.
        EventBus.getDefault().post(EventVoiceSearch(key,2))
    }

    fun searchVoice(key: String?, value: String?) {
        if (key.isNullOrEmpty()) {
            return
        }
        EventBus.getDefault().post(EventVoiceSearch(key,1))
    }

    fun openApp(key: String?, value: String?) {
        if(TextUtils.isEmpty(key)){
            return
        }
        // TextUtils.isEmpty above already rules out null, so the !! here cannot throw.
        EventBus.getDefault().post(EventOpenApp(key!!))
    }

    fun openPage(key: String?, value: String?) {
        if(TextUtils.isEmpty(key)){
            return
        }
        // Every page opened through this method carries isVoice set to true in the event's data
        // bundle.
        val extras = Bundle().apply {
            putBoolean("isVoice", true)
        }
        val event = EventPage(key)
        event.data = extras
        EventBus.getDefault().post(event)
    }

    fun setSceneMode(key: String?) {
        if(TextUtils.isEmpty(key)){
            return
        }
        EventBus.getDefault().post(EventVoiceSceneMode(key!!))
    }

    /**
     * Unlike the other methods, this skips EventBus and passes the key with the application
     * context straight to ChannelSetImpl.
     */
    fun setChannel(key: Int) {
        ChannelSetImpl.instance.notifyVolumeState(App.instance,key)
    }

    fun setTransport(key: String?) {
        if(TextUtils.isEmpty(key)){
            return
        }
        EventBus.getDefault().post(EventVoiceTransport(key!!))
    }



}
