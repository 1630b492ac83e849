/*
 * Provides a concrete dispatcher as a lazily created singleton. It implements both search handlers
 * by turning the whole result list back into a JSON string, which it passes as params with an
 * empty extra.
 */
package cn.calnovo.karaoke.container.voice.speech

import cn.calnovo.karaoke.container.voice.function.VoiceCommandDispatcher
import cn.calnovo.karaoke.container.voice.model.VoiceResultBean
import com.alibaba.fastjson.JSON

class VoiceSpeech private constructor() :VoiceCommandDispatcher() {

    companion object {
         /**
          * SYNCHRONIZED makes concurrent first calls build only one instance, and getLazyInstance
          * returns that same object.
          */
         val instance: VoiceSpeech by lazy(LazyThreadSafetyMode.SYNCHRONIZED){ VoiceSpeech()}
        fun getLazyInstance() = instance
    }

    override fun searchMusic(voiceResult: MutableList<VoiceResultBean>) {
        delayedMusicSearch(JSON.toJSONString(voiceResult), "")
    }

    override fun searchActor(voiceResult: MutableList<VoiceResultBean>) {
        delayedActorSearch(JSON.toJSONString(voiceResult), "")
    }
}
