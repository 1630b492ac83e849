/*
 * Connects the karaoke container to a local voice service reached through a VoiceNode at a
 * loopback address. It subscribes to named commands and system events, turns each into a
 * VoiceResultBean, or a list of them serialized as JSON, hands that to VoiceSpeech, and updates
 * on-screen text through PresentationManager. Setup runs through initAwaken: after a one-second
 * delay it drops the old client with resetState and builds a new one, whose connection callback
 * registers commands and events. startRunningCheck polls for the speech app's process and calls
 * initAwaken once it is seen. Key presses and PCM feeding publish raw messages on the same client,
 * and a debounce timer, created on the first key-down and pushed back by each PCM chunk, publishes
 * a key-up from its run method.
 */
package cn.calnovo.karaoke.container.voice.speech

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent

import app.voice.node.VoiceNode
import app.voice.node.listener.CommandListener
import app.voice.node.listener.MessageListener
import app.scene.SceneManager

import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.consts.ContainerNames
import cn.calnovo.karaoke.container.display.PresentationManager
import cn.calnovo.karaoke.container.observer.FinishingObserver
import cn.calnovo.karaoke.container.util.AccessibilityServiceUtil
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.util.AwakenUtil
import cn.calnovo.karaoke.container.util.DeviceInfoUtil
import cn.calnovo.karaoke.container.voice.model.MediaSeasonsBean
import cn.calnovo.karaoke.container.voice.model.TurnPageBean
import cn.calnovo.karaoke.container.voice.model.VoiceResultBean
import cn.calnovo.karaoke.container.voice.speech.model.VoiceMusicSearch
import cn.calnovo.karaoke.container.voice.speech.model.VoicePageControl

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calnovo.sdk.util.Debouncer

import com.pelmezo.android.stb.util.log.Logger

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * The constructor is private, so the only instance comes from the companion's instance property,
 * and all callers share the client, flags and timers.
 */
class DskSkillHelper private constructor() {

    /**
     * Null until init or initAwaken builds it, and set back to null by resetState. Every publish
     * and request goes through a safe call, so with no client they do nothing.
     */
    private var client: VoiceNode? = null

    private var awakenDisposable : Disposable? = null
    /**
     * Set true only from the connection callback in initAwaken or by setRegistered, and cleared by
     * resetState.
     */
    private var registered = false
    /**
     * Caches only a positive install check. While it is false, isAiSpeechInstalled asks the
     * package manager again on each read.
     */
    private var aiSpeechInstalled = false
    /**
     * Set true on dialog, TTS or local VAD-timeout errors and cleared on a wakeup result.
     */
    private var speechError = false
    private var lastInputText: String ? = null
    /**
     * Created lazily by ensureVolumeTimer on the first onKeyDown; until then the reset call in
     * feedPcm is skipped.
     */
    private var volumeTimer : Debouncer? = null

    /**
     * Builds a client at construction only when the speech app has a launch intent. This client
     * gets no connection callback, so commands and events are registered only after initAwaken
     * replaces it.
     */
    init {
        if (isAiSpeechInstalled) {
            try {
                SceneManager.getInstance().initDefault()
                client = VoiceNode("DskSkillHelper", "127.0.0.1:50001")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Publishes raw audio bytes as a message on the client. feedPcm is the caller that skips empty
     * arrays and pushes back the volume timer.
     */
    fun sendPcm(data: ByteArray) {
        client?.publishBytes("near.pcm.external",data);
    }

    /**
     * Publishes stop.record only when the device name equals ContainerNames.AW_FYX; on other
     * devices it does nothing.
     */
    fun stopRecord() {
        if (DeviceInfoUtil.getInstanceLazy().getDeviceName() == ContainerNames.AW_FYX){
            client?.publish("stop.record");
        }
    }

    /**
     * Rebuilds the voice connection. Any pending rebuild is disposed first, so repeated calls
     * within a second collapse into one; the rebuild itself runs after a one-second delay on the
     * main thread.
     */
    fun initAwaken() {
        try {
            awakenDisposable?.dispose()
            awakenDisposable = Observable.just(true)
                .delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : FinishingObserver<Boolean>() {

                    override fun onNext(value: Boolean) {
                        super.onNext(value)

                        // resetState must run before the new VoiceNode is assigned, because it
                        // unsubscribes and nulls whatever the client field holds at that moment.
                        resetState()
                        if (isAiSpeechInstalled) {
                            Log.e("awaken", "开始语音注册")
                            SceneManager.getInstance().initDefault()
                            // The trailing lambda is the connection callback. Registration reads
                            // the client field, which by then holds this new node, and the scene
                            // is set last, after commands, events and the volume request are sent.
                            client = VoiceNode("DskSkillHelper", "127.0.0.1:50001") {
                                registered = true
                                Log.e("awaken", "语音注册监听回调成功")
                                registerCommands(client);
                                registerEvents(client)
                                sendVolumeIgnore()
                                stopRecord()
                                AwakenUtil.getLazyInstance().onAwake()
                                setScene("星光专业K歌")
                            }
                            Log.e("awaken", "语音注册成功对象：aIObject = ${client}")
                        }
                    }
                })
        } catch (e: Exception) {
            Log.e("awaken", "语音初始化异常：${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Any exception from SceneManager.init is swallowed, so callers such as resetState and the
     * connection callback never fail on a scene change.
     */
    fun setScene(sceneName: String) {
        try {
            SceneManager.getInstance().init(sceneName)
        } catch (e: Exception) {
        }
    }

    /**
     * Null or empty text is dropped before it reaches feedText.
     */
    fun sendText(text: String?) {
        if (text.isNullOrEmpty()) {
            return
        }
        client?.feedText(text)
    }

    private var dialogStarted = false
    fun setDialogStarted(dialogStarted: Boolean) {
        this.dialogStarted = dialogStarted
    }

    fun setRegistered(registered: Boolean) {
        this.registered = registered
    }

    /**
     * Handle for the running-check poll. Outside code can read it but only this class sets it,
     * which lets SpeechPollObserver cancel the poll through the helper.
     */
    var intervalDisposable: Disposable? = null
        private set

    // Polls up to three times whether the speech service process is running
    fun startRunningCheck(context: Context) {
        // Returns without polling when there is no client or the speech app has no launch intent.
        if (client == null || !isAiSpeechInstalled) {
            return
        }

        // An earlier poll is cancelled so only one runs. Ticks arrive at 0, 5 and 10 seconds, each
        // is mapped to a process check on the io scheduler, and take(3) stops after the third
        // result.
        intervalDisposable?.dispose()
        intervalDisposable = Observable.interval(0, 5, TimeUnit.SECONDS)
            .flatMap { checkAppRunning(context, it) }
            .take(3)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(SpeechPollObserver(context, this))
    }

    /**
     * Receives each poll result on the main thread and holds the helper so it can restart the
     * connection and stop the poll.
     */
    class SpeechPollObserver(
        private val context: Context,
        private val helper: DskSkillHelper
    ) : FinishingObserver<Boolean>() {

        override fun onNext(running: Boolean) {
            super.onNext(running)

            // While the process is absent, each result tries to launch the speech app's launcher
            // activity. A failed start is printed and the poll goes on to its next tick.
            if (!running) {
                try {
                    val intent = Intent("android.intent.action.MAIN")
                    intent.setClassName("com.aispeech.tvui", "com.aispeech.tvui.LauncherActivity")
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Once the process is seen, the connection is rebuilt and the remaining ticks are
                // cancelled, so one poll calls initAwaken at most once.
                helper.initAwaken()
                helper.intervalDisposable?.dispose()
            }
        }
    }

    /**
     * Empty arrays are ignored. Otherwise the chunk is sent first, then reset(true) is called on
     * the volume timer if it exists.
     */
    fun feedPcm(pcm: ByteArray) {
        if (pcm.size == 0) {
            return
        }

        sendPcm(pcm)
        volumeTimer?.reset(true)
    }

    /**
     * Order matters: awaken state is reset, the key-down is published, then the timer is created
     * if needed and restarted, so the Debouncer can later publish voice.key.up on its own.
     */
    fun onKeyDown() {
        AwakenUtil.getLazyInstance().reset()
        client?.publish("voice.key.down")
        ensureVolumeTimer()
        volumeTimer?.reset(true)
    }

    fun onKeyUp() {
        client?.publish("voice.key.up")
        AwakenUtil.getLazyInstance().onAwake()
    }

    /**
     * Unsubscribes commands and messages before dropping the client, so the old node's listeners
     * are detached, and switches to the default scene named by the literal.
     */
    fun resetState() {
        registered = false
        setScene("普通场景")
        client?.unsubscribeCommands()
        client?.unsubscribeMessages()
        client = null;
    }

    /**
     * Sends the tvui.volume.ignore request; it is called from the connection callback after the
     * subscriptions are made.
     */
    private fun sendVolumeIgnore() {
        client?.sendRequest("tvui.volume.ignore")
    }

    /**
     * Sends the volume value as an effect_volume result with extra "false"; for example
     * {"volume":"30"} gives params "30". A missing or empty volume sends nothing.
     */
    private fun handleEffectVolume(jsonString: String) {
        Logger.info("this is Effect volume manage, json string is >>>>>>>>>>${jsonString}")
        val jsonObject = JSONObject.parseObject(jsonString)
        val volume = jsonObject.getString("volume")
        if (!TextUtils.isEmpty(volume)) {
            val voiceResultInfo = buildVoiceResult("effect_volume", volume)
            voiceResultInfo.extra = "false"
            sendVoiceResult(voiceResultInfo)
        }

    }

    /**
     * A relative step takes priority. Relative "+" gives params "5" and "-" gives "-5", both with
     * extra "true"; any other non-empty relative keeps params "". Without relative, quantity is
     * tried, then absolute: {"absolute":"20"} gives params "20" with extra "false". If neither key
     * is present, nothing is sent.
     */
    private fun handleVolume(jsonString: String) {
        Logger.info("this is volume manage, json string is >>>>>>>>>>${jsonString}")
        val jsonObject = JSONObject.parseObject(jsonString)
        val relative = jsonObject.getString("relative")
        if (!TextUtils.isEmpty(relative)) {
            val voiceResultInfo = buildVoiceResult("volume", "")
            voiceResultInfo.extra = "true"
            if (relative == "+") {
                voiceResultInfo.params = "5"
            } else if (relative == "-") {
                voiceResultInfo.params = "-5"
            }
            sendVoiceResult(voiceResultInfo)
        } else {
            var absolute = jsonObject.getString("quantity")
            if (TextUtils.isEmpty(absolute)) {
                absolute = jsonObject.getString("absolute")
            }
            if (!TextUtils.isEmpty(absolute)) {
                val voiceResultInfo = buildVoiceResult("volume", absolute)
                voiceResultInfo.extra = "false"
                sendVoiceResult(voiceResultInfo)
            }
        }
    }

    /**
     * Reads the capitalized Volume key. "+" and "-" become relative steps of 5 and -5 with extra
     * "true"; any other value is passed as an absolute level with extra "false", so "40" gives
     * params "40".
     */
    private fun handleMicVolume(jsonString: String) {
        Logger.info("this is MIC volume manage, json string is >>>>>>>>>>${jsonString}")
        val jsonObject = JSONObject.parseObject(jsonString)
        val volume = jsonObject.getString("Volume")
        if (!TextUtils.isEmpty(volume)) {
            val voiceResultInfo = buildVoiceResult("mic_volume", "")
            if (volume == "+") {
                voiceResultInfo.params = "5"
                voiceResultInfo.extra = "true"
            } else if (volume == "-") {
                voiceResultInfo.params = "-5"
                voiceResultInfo.extra = "true"
            } else {
                voiceResultInfo.params = volume
                voiceResultInfo.extra = "false"
            }
            sendVoiceResult(voiceResultInfo)
        }
    }

    /**
     * Builds a MediaSeasonsBean from num and sends its JSON as the MEDIA_SEASONS params; for
     * example "3" gives position 3 with topPlay true. A non-numeric num makes parseInt throw out
     * of this handler.
     */
    private fun handleSeasons(jsonString: String) {
        val jsonObject = JSONObject.parseObject(jsonString)
        val num = jsonObject.getString("num")
        if (!TextUtils.isEmpty(num)) {
            val seasonsBean = MediaSeasonsBean()
            seasonsBean.position = Integer.parseInt(num)
            seasonsBean.topPlay = true
            val params = JSON.toJSONString(seasonsBean)
            val voiceResultInfo = buildVoiceResult("MEDIA_SEASONS", params)
            sendVoiceResult(voiceResultInfo)
        }
    }

    /**
     * Passes the category unchanged as a scene_mode result; an empty or missing category sends
     * nothing.
     */
    private fun handleSceneMode(jsonString: String) {
        val jsonObject = JSONObject.parseObject(jsonString)
        val category = jsonObject.getString("category")
        if (!TextUtils.isEmpty(category)) {
            val voiceResultInfo = buildVoiceResult("scene_mode", category)
            sendVoiceResult(voiceResultInfo)
        }
    }

    /**
     * Passes the atmosphere value unchanged as a play_atmosphere result; an empty or missing value
     * sends nothing.
     */
    private fun handleAtmosphere(jsonString: String) {
        val jsonObject = JSONObject.parseObject(jsonString)
        val atmosphere = jsonObject.getString("atmosphere")
        if (!TextUtils.isEmpty(atmosphere)) {
            val voiceResultInfo = buildVoiceResult("play_atmosphere", atmosphere)
            sendVoiceResult(voiceResultInfo)
        }
    }

    /**
     * The timeout is published as its decimal string, so 5000 becomes "5000".
     */
    fun sendVadTimeout(time: Int) {
        client?.publishStrings("custom.vad.timeout.msg", time.toString())
    }

    @Synchronized
    private fun registerCommands(client: VoiceNode ?) {
        val commands = ArrayList<String>();
        commands.add("DUI.MediaController.TV.OpenHomeCategory");
        commands.add("DUI.MediaController.Sing");
        commands.add("set.voicemode");
        commands.add("tvcontrol.k.goback");
        commands.add("tvcontrol.x.setvolume");
        commands.add("DUI.MediaController.SetVolume");
        commands.add("k.media.mute");
        commands.add("tvcontrol.x.mute");
        commands.add("tvcontrol.x.unmute");
        commands.add("k.media.unmute");
        commands.add("mediacontrol.x.seasons");
        commands.add("mediacontrol.x.nextpage");
        commands.add("mediacontrol.x.prevpage");
        commands.add("tvcontrol.x.returnhome");
        commands.add("tvsettings.x.opennetsetting");
        commands.add("tvsettings.x.opensyssetting");
        commands.add("DUI.MediaController.TV.scene");
        commands.add("calnovo.voice.skills.atmosphere");
        commands.add("set.soundeffect");
        commands.add("set.soundeffect.up");
        commands.add("set.soundeffect.down");

        // Music-control names are appended last. They have no branch of their own in the listener
        // and reach buildMusicControlResult through its else case.
        addMusicControlActions(commands);

        val cmdListener = createCommandListener();
        client?.subscribeCommands(commands, cmdListener)
    }

    /**
     * Every listed event name is routed to onSystemEvent, together with its data string.
     */
    @Synchronized
    private fun registerEvents(client: VoiceNode ?) {
        val events = ArrayList<String>()
        events.add("context.input.text")
        events.add("asr.speech.text")
        events.add("k.media.mute")
        events.add("k.media.unmute")
        events.add("sys.dialog.start")
        events.add("sys.dialog.end")
        events.add("sys.wakeup.result")
        events.add("sys.tts.end")
        events.add("sys.player.begin")
        events.add("sys.player.end")
        events.add("local_vad.timeout")//拾音超时
        events.add("sys.dialog.error")
        events.add("sys.tts.error")

        client?.subscribeMessages(events, MessageListener { messageName, data -> onSystemEvent(messageName, data)
        })
    }

    /**
     * Updates speechError and the presentation text for each event. Names not listed here are
     * ignored, and so is sys.player.begin.
     */
    private fun onSystemEvent(name: String?, data: String ?) {
        Log.d("DskSkillHelper","[${name}]:${data}")
        when (name) {
            "sys.dialog.error" -> {
                speechError = true
                Log.e("voicedebug","dialog错误")
            }
            "sys.tts.error" -> {
                speechError = true
                Log.e("voicedebug","tts错误")
            }
            "sys.wakeup.result" -> {
                // A wakeup sets a 5000 VAD timeout, clears the error flag and blanks the shown
                // text.
                sendVadTimeout(5000)
                speechError = false
                PresentationManager.instance.showTextWithFlag(null,false)
            }
            "local_vad.timeout" -> {
                speechError = true
                Log.e("voicedebug", "识别超时")
            }
            "sys.dialog.start" -> {
                setDialogStarted(false)
                PresentationManager.instance.showTextWithFlag(null,false)
            }
            "sys.tts.end" -> {
                // Shows the spoken TTS text with the flag set to true.
                var resultObject = JSONObject.parseObject(data).getString("text")
                PresentationManager.instance.showTextWithFlag(resultObject,true)
            }
            "sys.dialog.end" -> {
                PresentationManager.instance.release()
            }
            "sys.player.begin" -> {
            }
            "sys.player.end" -> {
                PresentationManager.instance.showTextWithFlag(null, false)
            }
            "asr.speech.text" -> {
                // Spaces are removed from the recognized text. efo 0, which fastjson's getIntValue
                // also returns when the key is absent, shows the text with flag false; any other
                // value shows it with flag true.
                val asr = JSONObject.parseObject(data).getString("var")?.replace(" ", "")
                if (JSONObject.parseObject(data).getIntValue("efo") == 0) {
                    PresentationManager.instance.showTextWithFlag(asr, false)
                } else {
                    PresentationManager.instance.showTextWithFlag(asr, true)
                }
            }
            "context.input.text" -> {
                // Only non-empty input text is shown, and that text is also kept in lastInputText.
                val inputText = JSONObject.parseObject(data).getString("text")
                if (!inputText.isNullOrEmpty()) {
                    PresentationManager.instance.showTextWithFlag(inputText,true)
                    lastInputText = inputText
                }
            }
        }
    }

    /**
     * Dispatches each command by name. Handlers called with data!! throw if the payload is null,
     * and most branches end in sendVoiceResult, which silently drops a null result.
     */
    private fun createCommandListener() : CommandListener = CommandListener { cmdName, data ->
        Logger.debug("registerCommand--[$cmdName]:$data")
        when (cmdName) {
            "set.soundeffect" -> {
                handleEffectVolume(data!!)
            }
            "DUI.MediaController.Sing" ->{
                // Song and singer become MUSIC_SEARCH and then ACTOR_SEARCH entries in one list
                // sent together. With both empty, an empty JSON array is still passed, and errors
                // from handleVoiceData are logged here instead of thrown.
                val jsonObject = JSONObject.parseObject(data, VoiceMusicSearch::class.java)
                val singer = jsonObject.singer ?: ""
                val song = jsonObject.song ?: ""
                val voiceResultInfoList = ArrayList<VoiceResultBean>()
                if (!TextUtils.isEmpty(song)) {
                    val songResultInfo = buildVoiceResult("MUSIC_SEARCH", song)
                    voiceResultInfoList.add(songResultInfo)
                }
                if (!TextUtils.isEmpty(singer)) {
                    val singerResultInfo = buildVoiceResult("ACTOR_SEARCH", singer)
                    voiceResultInfoList.add(singerResultInfo)
                }
                val params = JSONObject.toJSONString(voiceResultInfoList);
                try {
                    VoiceSpeech.getLazyInstance().handleVoiceData(params)
                } catch (e: Exception) {
                    Logger.error(e.toString())
                }
            }
            "DUI.MediaController.TV.OpenHomeCategory" -> {
                // The category is mapped through SpeechPageAction; an unmapped or null category
                // yields null, so nothing is sent.
                val controlBean = JSONObject.parseObject(data,VoicePageControl::class.java)
                val category = controlBean?.category
                val controlInfo = buildPageResult(category)
                sendVoiceResult(controlInfo)
            }
            "calnovo.voice.skills.atmosphere" -> {
                handleAtmosphere(data!!)
            }
            "DUI.MediaController.TV.scene" -> {
                handleSceneMode(data!!)
            }
            "mediacontrol.x.seasons" -> {
                handleSeasons(data!!)
            }
            "mediacontrol.x.nextpage" -> {
                // Page steps are +1 and -1, with seasons always false.
                turnPage(1, false)
            }
            "mediacontrol.x.prevpage" -> {
                turnPage(-1, false)
            }
            "set.soundeffect.up" -> {
                sendVolumeUp()
            }
            "set.soundeffect.down" -> {
                sendVolumeDown()
            }
            "tvcontrol.x.setvolume" -> {
                handleVolume(data!!)
            }
            "DUI.MediaController.SetVolume" -> {
                handleMicVolume(data!!)
            }
            "tvcontrol.k.goback" -> {
                AccessibilityServiceUtil.getLazyInstance().sendKeyAsync(KeyEvent.KEYCODE_BACK)
            }
            "tvcontrol.x.mute" -> {
                // The mute state is sent as "1" for mute and "0" for unmute.
                sendMuteState("1")
            }
            "tvcontrol.x.unmute" -> {
                sendMuteState("0")
            }
            "tvcontrol.x.returnhome" -> {
                // Checked in order: the home app sends the HOME key, a dedicated device gets a
                // fixed PAGE_CHANGE code, and otherwise the system home screen is opened with
                // openSettingsPage(0).
                if(AppUtil.instance.isHomeApp(App.instance)) {
                    AccessibilityServiceUtil.getLazyInstance().sendKeyAsync(KeyEvent.KEYCODE_HOME)
                } else if(DeviceInfoUtil.getInstanceLazy().isDedicatedDevice()) {
                    val controlInfo = buildVoiceResult("PAGE_CHANGE", "0001")
                    sendVoiceResult(controlInfo)
                } else {
                    openSettingsPage(0)
                }
            }
            "tvsettings.x.opennetsetting" -> {
                // Here the dedicated-device check comes before the home-app check, the reverse of
                // returnhome, so a device that is both gets the PAGE_CHANGE code.
                if (DeviceInfoUtil.getInstanceLazy().isDedicatedDevice()) {
                    val voiceResultInfo = buildVoiceResult("PAGE_CHANGE", "0006")
                    sendVoiceResult(voiceResultInfo)
                }
                else if (AppUtil.instance.isHomeApp(App.instance)) {
                    launchActivity("com.calnovo.karaoke.activitynetset")
                }
                else {
                    openSettingsPage(2)
                }
            }
            "tvsettings.x.opensyssetting" -> {
                if (DeviceInfoUtil.getInstanceLazy().isDedicatedDevice()) {
                    val voiceResultInfo = buildVoiceResult("PAGE_CHANGE", "0008")
                    sendVoiceResult(voiceResultInfo)
                }
                else if (AppUtil.instance.isHomeApp(App.instance)) {
                    launchActivity("com.calnovo.karaoke.activityset")
                }
                else {
                    openSettingsPage(1)
                }
            }
            else -> {
                // Any other name goes to the music-control lookup, including subscribed ones
                // without a branch such as set.voicemode and k.media.mute. Nothing is sent when
                // the lookup finds no action or the device is not dedicated.
                val controlInfo = buildMusicControlResult(cmdName)
                sendVoiceResult(controlInfo)
            }
        }
    }

    private fun addMusicControlActions(commands: ArrayList<String>) {
        // Subscribes each action under its getFun value; the same string comes back as cmdName and
        // is mapped back by getAction.
        commands.add(SpeechMusicControlAction.SINGLE.getFun())
        commands.add(SpeechMusicControlAction.ORDER.getFun())
        commands.add(SpeechMusicControlAction.MUSIC_REPLAY.getFun())
        commands.add(SpeechMusicControlAction.TRACK_FIRST.getFun())
        commands.add(SpeechMusicControlAction.TRACK_SECOND.getFun())
        commands.add(SpeechMusicControlAction.PLAY_START.getFun())
        commands.add(SpeechMusicControlAction.RESUME_PLAY.getFun())
        commands.add(SpeechMusicControlAction.PLAY_PAUSE.getFun())
        commands.add(SpeechMusicControlAction.NEXT_SONG.getFun())
        commands.add(SpeechMusicControlAction.SWITCH.getFun())
        commands.add(SpeechMusicControlAction.RECORDER.getFun())
        commands.add(SpeechMusicControlAction.RECORDER_STOP.getFun())
        commands.add(SpeechMusicControlAction.RECYCLE.getFun())
        commands.add(SpeechMusicControlAction.STAR.getFun())
        commands.add(SpeechMusicControlAction.UNSTAR.getFun())
        commands.add(SpeechMusicControlAction.FULLSCREEN.getFun())
    }

    /**
     * Returns a result only when the name maps to a SpeechMusicControlAction and the device is
     * dedicated. Otherwise it returns null, which sendVoiceResult drops.
     */
    private fun buildMusicControlResult(cmdName: String): VoiceResultBean? {
        var voiceResultInfo: VoiceResultBean? = null
        val action = SpeechMusicControlAction.getAction(cmdName)
        if (action != null && DeviceInfoUtil.getInstanceLazy().isDedicatedDevice()) {
            voiceResultInfo = buildVoiceResult(action.getContext(), action.getFunCode())
        }
        return voiceResultInfo
    }

    private fun buildPageResult(category: String?):VoiceResultBean? {
        var voiceResultInfo:VoiceResultBean? = null
        val page =  SpeechPageAction.getAction(category)
        if (page != null) {
            voiceResultInfo = buildVoiceResult(page.getContext(), page.getFunCode())
        }
        return voiceResultInfo
    }

    /**
     * Wraps a single result in a one-element list before serializing, so VoiceSpeech receives a
     * JSON array here too. A null input sends nothing.
     */
    private fun sendVoiceResult(voiceResult: VoiceResultBean?) {
        voiceResult?.let {
            val voiceResultInfoList = ArrayList<VoiceResultBean>();
            voiceResultInfoList.add(it)
            val params = JSONObject.toJSONString(voiceResultInfoList);
            VoiceSpeech.getLazyInstance().handleVoiceData(params)
        }
    }

    /**
     * The TurnPageBean is serialized to JSON and nested as the params string of a TURN_PAGE
     * result.
     */
    private fun turnPage(page: Int, seasons: Boolean) {
        val turnPage = TurnPageBean()
        turnPage.page = page
        turnPage.seasons = seasons
        val params = JSON.toJSONString(turnPage)
        val control = buildVoiceResult("TURN_PAGE", params)
        sendVoiceResult(control)
    }

    private fun sendMuteState(state: String) {
        val voiceResultInfo = buildVoiceResult("MUTE_STATE", state)
        sendVoiceResult(voiceResultInfo)
    }

    /**
     * Returns a new bean with only context and params set; callers set extra themselves where they
     * need it.
     */
    private fun buildVoiceResult(clientContext: String, params: String): VoiceResultBean {
        val controlInfo = VoiceResultBean()
        controlInfo.clientContext = clientContext
        controlInfo.params = params
        return controlInfo
    }

    /**
     * 0 opens the home screen, 1 the system settings and 2 the wireless settings; any other value
     * starts an Intent with no action. Start failures are logged, not thrown.
     */
    private fun openSettingsPage(state: Int) {
        try {
            val intent = Intent()
            when (state) {
                0 -> {
                    intent.action = Intent.ACTION_MAIN
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                    intent.addCategory(Intent.CATEGORY_HOME)
                }
                1 -> {
                    intent.action = Settings.ACTION_SETTINGS
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                2 -> {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.action = Settings.ACTION_WIRELESS_SETTINGS
                }
            }
            App.instance?.startActivity(intent)
        } catch (e: Exception) {
            Logger.error(e.toString())
        }
    }

    /**
     * Treats the string as an intent action and starts it in a new task. There is no catch here,
     * so a failed start propagates into the command listener.
     */
    private fun launchActivity(activity: String) {
        val intent = Intent(activity)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK        
        App.instance?.startActivity(intent)        
    }

    fun noop() {
    }

    /**
     * Matches by substring, so any process whose name contains the package, such as one with a
     * suffix, counts as running.
     */
    private fun isAiSpeechRunning(context: Context): Boolean {
        val activityManager = context
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses

        for (info in runningAppProcesses) {
            if (info.processName.contains("com.aispeech.tvui")) {
                return true
            }
        }

        return false
    }

    /**
     * Only a true result is cached. While the app has no launch intent, each read queries the
     * package manager again, and an exception or a missing App instance counts as not installed.
     */
    val isAiSpeechInstalled: Boolean get() {
        if (!aiSpeechInstalled) {
            var intent: Intent? = null

            try {
                intent = App.instance?.packageManager?.getLaunchIntentForPackage("com.aispeech.tvui")
            } catch (ignored: Exception) {
            }
            aiSpeechInstalled = intent != null
        }
        return aiSpeechInstalled;
    }

    /**
     * Emits one check result and never completes; the take(3) in startRunningCheck is what ends
     * the poll.
     */
    private fun checkAppRunning(context: Context, it: Long?): Observable<Boolean> = Observable.create<Boolean> { emitter ->
            val runningAppProcesses: Boolean = isAiSpeechRunning(context)
            emitter.onNext(runningAppProcesses)
    }

    // Releases the voice key once no audio has arrived for three seconds
    private fun ensureVolumeTimer() {
        if (volumeTimer == null) {
            // Created once and kept for the helper's lifetime, because resetState does not clear
            // it.
            volumeTimer = object : Debouncer(3000) {
                override fun run() {
                    client?.publish("voice.key.up")
                }
            }
        }
    }

    /**
     * Sends fixed steps as effect_volume with extra "true": 5 for up and -5 for down, the same
     * sizes as the relative branch of handleVolume.
     */
    private fun sendVolumeUp() {
        val controlInfo = buildVoiceResult("effect_volume", "5")
        controlInfo.extra = "true"
        sendVoiceResult(controlInfo)
    }

    private fun sendVolumeDown() {
        val controlInfo = buildVoiceResult("effect_volume", "-5")
        controlInfo.extra = "true"
        sendVoiceResult(controlInfo)
    }

    companion object {

        /**
         * The SYNCHRONIZED lazy builds the single instance on first access. That first access also
         * runs the init block's install check and client creation.
         */
        private val instanceLazy: Lazy<DskSkillHelper> = lazy (LazyThreadSafetyMode.SYNCHRONIZED){ DskSkillHelper() }
        val instance get() = instanceLazy.value
    }
}
