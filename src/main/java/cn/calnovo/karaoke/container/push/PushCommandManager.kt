/*
 * Takes a JSON push message as a string, drops it if it names another device or repeats a recent
 * messageId, and then dispatches on its integer "fun" field. Each handled code either starts
 * MainService with an action and extra, posts an event object on the default EventBus, or calls a
 * singleton helper for channels, key injection or speech. Code 14 carries a nested "target" object
 * whose "model" string selects a second dispatch on its own "function" or payload fields. The only
 * state is the bounded set of recent message ids, which every caller shares through the lazily
 * created instance.
 */
package cn.calnovo.karaoke.container.push

import android.content.Context
import android.content.Intent
import android.util.Base64
import android.util.Log
import android.view.KeyEvent

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.channel.ChannelSetImpl
import cn.calnovo.karaoke.container.consts.ConstFlags
import cn.calnovo.karaoke.container.model.event.EventFunction
import cn.calnovo.karaoke.container.model.event.EventOrderSong
import cn.calnovo.karaoke.container.model.event.EventRecorder
import cn.calnovo.karaoke.container.model.event.EventStarChange
import cn.calnovo.karaoke.container.model.event.EventUserOffline
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.player.core.PlayListDispatcherNormal
import cn.calnovo.karaoke.container.service.MainService
import cn.calnovo.karaoke.container.toast.ToastUtil
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AccessibilityServiceUtil
import cn.calnovo.karaoke.container.util.DeviceInfoUtil
import cn.calnovo.karaoke.container.voice.speech.DskSkillHelper
import cn.calnovo.track.TrackType

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calnovo.sdk.view.danmu.DanmuBean

import org.greenrobot.eventbus.EventBus

class PushCommandManager {

    /**
     * Capacity of msgIds; once it is reached, the oldest id is evicted before a new one is stored.
     */
    private val maxMsgIds = 100

    /**
     * LinkedHashSet keeps insertion order, so its iterator's first element is always the oldest
     * stored id, which the eviction in isDuplicateMessage relies on.
     */
    private val msgIds = LinkedHashSet<String>()

    /**
     * Returns true only for an id already in the window; otherwise it records the id, so the first
     * copy is processed and any later copy within the last 100 distinct ids is dropped.
     */
    private fun isDuplicateMessage(id: String?): Boolean {
        // Null or empty ids are never recorded and never treated as duplicates, so such messages
        // are always processed.
        if (id.isNullOrEmpty()) return false

        if (msgIds.contains(id)) return true
        // Example: with 100 ids stored, a new id removes the first-inserted one and the size stays
        // at 100; an evicted id is accepted again if it reappears.
        if (msgIds.size >= maxMsgIds) {
            val first = msgIds.iterator().next()
            msgIds.remove(first)
        }
        msgIds.add(id)
        return false
    }

    /**
     * 判断是否是当前设备的指令
     * @param targetDeviceId 指令中携带的设备ID
     * @return 是当前设备返回true，否则false
     */
    private fun isTargetDevice(targetDeviceId: String?): Boolean {
        // 1. 空处理：目标设备ID为空/null时，默认允许处理
        if (targetDeviceId.isNullOrEmpty()) {
            return true
        }
        // The ids are compared by plain string equality, so any difference in case or whitespace
        // causes the command to be ignored.
        val currentDeviceId = DeviceInfoUtil.instance.getDeviceId()
        // 2. 匹配判断：目标设备ID与当前设备ID是否一致
        return targetDeviceId == currentDeviceId
    }

    /**
     * Entry point for a raw push payload; any exception thrown while parsing or dispatching is
     * caught and logged, so a malformed message only ends this call.
     */
    fun handlePushCommand(context: Context, data: String?) {
        try {
            // A null parse result ends the call; text that is not valid JSON throws and is handled
            // by the catch below.
            val mJson: JSONObject = JSON.parseObject(data) ?: return
            // The device check runs before deduplication, so a message for another device never
            // takes a slot in the id window.
            if (mJson.containsKey("deviceId")) {
                val targetDeviceId: String? = mJson.getString("deviceId")
                if (!isTargetDevice(targetDeviceId)) return
            }
            // Messages without a messageId key skip deduplication entirely.
            if (mJson.containsKey("messageId")) {
                if (isDuplicateMessage(mJson.getString("messageId"))) {
                    return
                }
            }
            // getInteger returns null when "fun" is missing, which matches no branch and falls to
            // the empty else; codes 3, 10, 15, 17, 19 and 20 are likewise ignored.
            when (mJson.getInteger("fun")) {
                // Codes 0 to 2 all start MainService with ACTION_GET_CONFIG and differ only in the
                // ACTION_GET_CONFIGER_TYPE extra.
                0 -> {
                    val intent = Intent(context, MainService::class.java)
                    intent.action = "ACTION_GET_CONFIG"
                    intent.putExtra("ACTION_GET_CONFIGER_TYPE", "ACTION_UPDATE_SYSTEM_APPLICATION")
                    context.startService(intent)
                }
                1 -> {
                    val intent = Intent(context, MainService::class.java)
                    intent.action = "ACTION_GET_CONFIG"
                    intent.putExtra("ACTION_GET_CONFIGER_TYPE", "ACTION_UPDATE_SYSTEM")
                    context.startService(intent)
                }
                2 -> {
                    val intent = Intent(context, MainService::class.java)
                    intent.action = "ACTION_GET_CONFIG"
                    intent.putExtra("ACTION_GET_CONFIGER_TYPE", "ACTION_UPDATE_APPLICATION")
                    context.startService(intent)
                }

                4 -> {
                    // Expects target.jumpuri.params to hold a MusicInfo as a JSON string; a
                    // missing target or jumpuri object throws and is caught, while a missing
                    // params value or a null parse result just returns.
                    val jumpuri6 = mJson.getJSONObject("target")
                        .getJSONObject("jumpuri")
                    val jumpuri = jumpuri6.getString("params")
                    if (jumpuri == null) {
                        return
                    }
                    val musicInfo = JSON.parseObject(jumpuri, BeanMusicList.MusicInfo::class.java)
                    if (musicInfo == null) {
                        return
                    }
                    val order = EventOrderSong(musicInfo)
                    // The order is flagged isWechat before it is posted to EventOrderSong
                    // subscribers.
                    order.isWechat = true
                    EventBus.getDefault().post(order)
                }

                // Codes 5 to 8 each post EventFunction with a fixed number, e.g. code 6 posts
                // EventFunction(2); subscribers decide what the number does.
                5 -> {
                    EventBus.getDefault().post(EventFunction(10))
                }
                6 -> {
                    EventBus.getDefault().post(EventFunction(2))
                }
                7 -> {
                    EventBus.getDefault().post(EventFunction(5))
                }
                8 -> {
                    EventBus.getDefault().post(EventFunction(1))
                }
                // Codes 9 and 11 start MainService in the same way, with ACTION_GET_USER.
                9 -> {
                    val intent = Intent(context, MainService::class.java)
                    intent.action = "ACTION_GET_USER"
                    context.startService(intent)
                }

                11 -> {
                    val intent = Intent(context, MainService::class.java)
                    intent.action = "ACTION_GET_USER"
                    context.startService(intent)
                }

                12 -> {
                    // Here target is a plain serial-number string rather than an object; empty
                    // values are ignored.
                    val serialNo = mJson.getString("target")
                    if (serialNo == null || serialNo.isEmpty()) {
                        return
                    }
                    // The song is looked up in the current play list; if it is not found, no TOP
                    // order is posted.
                    val musicInfo = PlayListDispatcherNormal.instance.findBySerialNo(serialNo)
                    musicInfo?.let { EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.TOP, it)) }
                    // The heartbeat is reported whether or not the lookup found a song, with a
                    // null serial number when it did not.
                    TrackerUtil.instance.reportHeartbeat(TrackType.song_settop,
                        musicInfo?.getSerialNo())
                }
                // Same lookup as code 12, but posts a DELETE order and reports nothing.
                13 -> {
                    val serialNo = mJson.getString("target")
                    if (serialNo == null || serialNo.isEmpty()) {
                        return
                    }
                    val musicInfo = PlayListDispatcherNormal.instance.findBySerialNo(serialNo)
                    musicInfo?.let { EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.DELETE, it)) }
                }
                14 -> {
                    // A missing target object or model string ends the call without an error.
                    val jsonobject = mJson.getJSONObject("target") ?: return
                    when (jsonobject.getString("model") ?: return) {
                        "control" -> {
                            // Maps function numbers 0 to 13 to Android key codes, e.g. 3 becomes
                            // KEYCODE_DPAD_LEFT; getIntValue yields 0 for a missing field, so an
                            // absent function sends HOME.
                            val key = when (jsonobject.getIntValue("function")) {
                                0 -> KeyEvent.KEYCODE_HOME
                                1 -> KeyEvent.KEYCODE_DPAD_UP
                                2 -> KeyEvent.KEYCODE_DPAD_DOWN
                                3 -> KeyEvent.KEYCODE_DPAD_LEFT
                                4 -> KeyEvent.KEYCODE_DPAD_RIGHT
                                5 -> KeyEvent.KEYCODE_DPAD_CENTER
                                6 -> KeyEvent.KEYCODE_BACK
                                7 -> KeyEvent.KEYCODE_MENU
                                8 -> KeyEvent.KEYCODE_VOLUME_UP
                                9 -> KeyEvent.KEYCODE_VOLUME_DOWN
                                10 -> KeyEvent.KEYCODE_F6
                                11 -> KeyEvent.KEYCODE_F7
                                12 -> KeyEvent.KEYCODE_MUTE
                                13 -> KeyEvent.KEYCODE_SETTINGS
                                else -> -1
                            }
                            // Unknown function numbers map to -1, and no key is sent.
                            if (key != -1) {
                                AccessibilityServiceUtil.instance.sendKeyAsync(key)
                            }

                        }
                        "musicControl" -> {
                            // Translates the musicControl numbering into EventFunction codes, e.g.
                            // function 4 posts EventFunction(27); any unlisted value, including
                            // the 0 read for a missing field, becomes -1 and posts nothing.
                            val function = when (jsonobject.getIntValue("function")) {
                                1 -> 3
                                2 -> 4
                                3 -> 2
                                4 -> 27
                                5 -> 28
                                6 -> 5
                                7 -> 1
                                8 -> 10
                                9 -> 41
                                10 -> 34
                                11 -> 33
                                12 -> 8
                                13 -> 42
                                14 -> 43
                                else -> -1
                            }
                            if (function > 0) {
                                EventBus.getDefault().post(EventFunction(function))
                            }
                        }
                        "recorder" -> {
                            // Function 1 posts EventFunction(17), while functions 2 to 6 post
                            // EventRecorder with different arguments, e.g. 4 posts
                            // EventRecorder(2); other values post nothing.
                            val eventBase = when (jsonobject.getIntValue("function")) {
                                1 -> EventFunction(17)
                                2 -> EventRecorder(1)
                                3 -> EventRecorder(5)
                                4 -> EventRecorder(2)
                                5 -> EventRecorder(3)
                                6 -> EventRecorder(4)
                                else -> null
                            }
                            if (eventBase != null) {
                                EventBus.getDefault().post(eventBase)
                            }
                        }
                        "effectVolume" -> {
                            // A missing effectVolume object throws and is caught; missing type or
                            // volume fields read as 0.
                            val data = jsonobject.getJSONObject("effectVolume")
                            val type = data.getIntValue("type")
                            val value = data.getIntValue("volume")
                            // Type 2 goes to adjustVolume and any other type to setVolume; both
                            // receive 2 as the second argument and the same value.
                            if (type == 2){
                                ChannelSetImpl.instance.adjustVolume(context,2,value)
                            }else{
                                ChannelSetImpl.instance.setVolume(context,2,value)
                            }
                        }
                        "sceneData" -> {
                            val scene = jsonobject.getJSONObject("sceneData").getString("sceneMode")
                            ChannelSetImpl.instance.setSceneMode(context,scene)
                        }
                        "voice" -> {
                            val data = jsonobject.getJSONObject("voiceData")
                            // Types 1 and 2 call onKeyDown and onKeyUp on the speech helper; type
                            // 3 carries Base64 text in voiceData, which is decoded to bytes and
                            // passed to feedPcm.
                            when (data.getIntValue("type")) {
                                1 -> DskSkillHelper.instance.onKeyDown()
                                2 -> DskSkillHelper.instance.onKeyUp()
                                3 -> {
                                    DskSkillHelper.instance.feedPcm(
                                        Base64.decode(data.getString("voiceData"), Base64.DEFAULT)
                                    )
                                }
                                else->{}
                            }

                        }
                        "voiceString" -> {
                            val data = jsonobject.getJSONObject("voiceStringData").getString("voiceStringData")
                            DskSkillHelper.instance.sendText(data)
                        }
                        "danmu"->{
                            // The danmu field is a JSON string, not an object; it is parsed into a
                            // DanmuBean, which is posted directly as the event.
                            val danmuJson = jsonobject.getString("danmu")
                            val danmuBean = JSON.parseObject(danmuJson, DanmuBean::class.java)
                            danmuBean?.let { EventBus.getDefault().post(it) }
                        }
                        "musicStarToggle" -> {
                            // Uses the same jumpuri.params layout as code 4, but reads it from
                            // within target, and posts the parsed MusicInfo inside an
                            // EventStarChange.
                            val jumpuri6 = jsonobject.getJSONObject("jumpuri")
                            val jumpuri = jumpuri6.getString("params")
                            val data: BeanMusicList.MusicInfo = JSON.parseObject(jumpuri, BeanMusicList.MusicInfo::class.java)
                            EventBus.getDefault().post(EventStarChange(data))
                        }
                        else->{}
                    }
                }

                16 -> {
                    EventBus.getDefault().post(EventFunction(38))
                }

                18 -> {
                    EventBus.getDefault().post(EventUserOffline())
                }

                21 -> {
                    // When ConstFlags.enabled is false, a toast is shown, and the song is still
                    // parsed and posted afterwards.
                    if (!ConstFlags.enabled){
                        ToastUtil.instance.showResource(context,R.string.str_air_player)
                    }
                    val jumpuri6 = mJson.getJSONObject("target")
                        .getJSONObject("jumpuri")
                    val jumpuri = jumpuri6.getString("params")
                    if (jumpuri == null) {
                        return
                    }
                    val musicInfo = JSON.parseObject(jumpuri, BeanMusicList.MusicInfo::class.java)
                    if (musicInfo == null) {
                        return
                    }
                    // Unlike code 4, this posts a PLAY_NOW order, also flagged isWechat.
                    EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.PLAY_NOW, musicInfo).also { it.isWechat = true })
                }
                else -> {}
            }

        } catch (e: Exception) {
            Log.e("PushCommandManager", "handlePushCommand error", e)
        }
    }

    companion object{

        /**
         * The instance is created on first access under a lock, so every caller works on the same
         * msgIds window.
         */
        val instance: PushCommandManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PushCommandManager()
        }
    }
}
