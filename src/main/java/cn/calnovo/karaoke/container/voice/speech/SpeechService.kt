/*
 * Starts voice handling when the service is created by calling initAwaken and then setScene on the
 * DskSkillHelper singleton, in that order. The service refuses binding and returns
 * START_NOT_STICKY, so the system does not recreate it after killing it.
 */
package cn.calnovo.karaoke.container.voice.speech

import android.app.Service
import android.content.Intent
import android.os.IBinder

class SpeechService:Service() {

    companion object {}

    override fun onCreate() {
        super.onCreate()
        DskSkillHelper.instance.initAwaken()
        DskSkillHelper.instance.setScene("示例K歌")
    }


    override fun onBind(intent: Intent): IBinder? = null
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int):Int {
        intent?.let {
            when(it.action){
                "cn.calnovo.karaoke.voiceservice.speech" -> {

                }
            }

        }
        return Service.START_NOT_STICKY

    }

}
