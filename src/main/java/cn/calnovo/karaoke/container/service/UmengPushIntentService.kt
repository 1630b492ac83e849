/*
 * Receives push messages, takes the command text according to the from extra, and passes any
 * non-empty text to PushCommandManager. Source 0, and any value other than 1 or 2, carries a
 * UMessage JSON whose click is tracked and whose custom field is the command. Sources 1 and 2
 * carry the command as the raw body. Any exception, including a missing body, is logged and the
 * message is dropped.
 */
package cn.calnovo.karaoke.container.service

import android.content.Context
import android.content.Intent
import android.util.Log
import cn.calnovo.karaoke.container.push.PushCommandManager
import com.umeng.message.UTrack
import com.umeng.message.UmengMessageService
import com.umeng.message.entity.UMessage
import com.pelmezo.android.stb.util.log.Logger
import org.json.JSONObject

class UmengPushIntentService : UmengMessageService() {
    private val TAG = "umengpush"
    override fun onMessage(context: Context, intent: Intent) {
        try {
            // A missing from extra reads as 0.
            val from = intent.getIntExtra("from", 0)
            var msg: String?
            if (from == 0) {

                //友盟推送
                Logger.info("${TAG}友盟推送")
                val body = intent.getStringExtra("body")
                // body!! throws when the extra is missing, and the catch below logs it.
                Log.i("TAQ", body!!)
                val uMessage = UMessage(JSONObject(body))
                Logger.info("$TAG" + "custom=" + uMessage.custom)
                Logger.info("$TAG" + "title=" + uMessage.title)
                Logger.info("$TAG" + "text=" + uMessage.text)
                //自定义消息的点击统计
                UTrack.getInstance(context.applicationContext).trackMsgClick(uMessage)
                msg = uMessage.custom
            } else if (from == 1) {
                Logger.info("${TAG}局域网推送")
                msg = intent.getStringExtra("body")
            } else if (from == 2) {
                Logger.info("${TAG}自建推送")
                msg = intent.getStringExtra("body")
            } else {
                msg = intent.getStringExtra("body")
                val uMessage = UMessage(JSONObject(msg))
                UTrack.getInstance(context.applicationContext).trackMsgClick(uMessage)
                msg = uMessage.custom
            }
            // Null or empty text is not dispatched.
            val isEmpty = msg == null || msg.isEmpty()
            if (!isEmpty) {
                PushCommandManager.instance.handlePushCommand(context, msg)
            }
        } catch (e: Exception) {
            Logger.error(e.toString())
        }
    }
}
