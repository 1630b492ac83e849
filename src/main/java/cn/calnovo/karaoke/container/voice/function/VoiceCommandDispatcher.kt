/*
 * Turns a JSON array of voice results into actions. handleVoiceData parses the text, reads the
 * first entry's clientContext and sends the result to one handler. That handler either calls the
 * shared VoiceRoute singleton at once or, for searches and page changes, calls it after a wait.
 * The delayed paths check isAppForeground first: when it returns false they send a HOME key and
 * wait 1000 ms, otherwise they wait 0 ms, and the route call then runs on the main thread.
 * Subclasses supply the two search handlers and may override any open handler.
 */
package cn.calnovo.karaoke.container.voice.function

import android.text.TextUtils
import android.view.KeyEvent
import cn.calnovo.karaoke.container.observer.FinishingObserver
import cn.calnovo.karaoke.container.util.AccessibilityServiceUtil
import cn.calnovo.karaoke.container.util.DeviceInfoUtil
import cn.calnovo.karaoke.container.voice.model.MediaSeasonsBean
import cn.calnovo.karaoke.container.voice.model.TurnPageBean
import cn.calnovo.karaoke.container.voice.model.VoiceResultBean
import com.alibaba.fastjson.JSON
import com.pelmezo.android.stb.util.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 描述：语音回调抽象类，具体播放方法，由子类具体实现
 */
abstract class VoiceCommandDispatcher {
    /**
     *  语音控制路由
     */
    private val route: VoiceRoute = VoiceRoute.instance

    /**
     *  处理歌曲搜索
     */
    abstract fun searchMusic(voiceResult: MutableList<VoiceResultBean>)

    /**
     *  处理歌星搜索（语音搜索指令）
     */
    abstract fun searchActor(voiceResultBeans: MutableList<VoiceResultBean>)

    /**
     *  发送播放控制
     */
    open fun sendMusicControl(params: String?, extra: String?) {
        // Control commands are dropped, not queued, when isAppForeground() returns false.
        if (!DeviceInfoUtil.instance.isAppForeground()) {
            return
        }
        route.sendFunction(params, extra)
    }

    /**
     * 处理播放控制（切歌等控制指令）
     */
    open fun controlMusic(voiceResult: MutableList<VoiceResultBean>) {
        // Only the first entry is used. handleVoiceData never passes an empty list, but a direct
        // call with an empty list throws IndexOutOfBoundsException.
        sendMusicControl(voiceResult[0].params, voiceResult[0].extra)
    }

    /**
     * 延迟进行歌曲搜索
     */
    open fun delayedMusicSearch(params: String?, extra: String?) {
        // Example: app not in the foreground, so a HOME key is sent and the delay is 1000 ms; app
        // in the foreground, so no key is sent and the delay is 0, though the route call still
        // arrives later on the main thread.
        var delayed: Long = 1000

        if (DeviceInfoUtil.instance.isAppForeground()) {
            delayed = 0
        } else {
            AccessibilityServiceUtil.getLazyInstance().sendKeyAsync(KeyEvent.KEYCODE_HOME)
        }

        // The delay timer runs off the main thread, and observeOn hands the emission to the
        // Android main thread, so every route call from this path happens there.
        io.reactivex.Observable.just(true)
                .delay(delayed, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())//子线程延迟
                .observeOn(AndroidSchedulers.mainThread())//主线程
                .subscribe(object : FinishingObserver<Boolean>() {
                    override fun onNext(t: Boolean) {
                        super.onNext(t)
                        if (!isBlocked()) {
                            route.searchVoice(params, extra)
                        }
                    }
                })
    }

    private fun isBlocked(): Boolean {
        return false
    }

    /**
     * 延迟搜索歌星
     */
    open fun delayedActorSearch(params: String?, extra: String?) {
        // Same 1000 ms or 0 ms rule as delayedMusicSearch, including the HOME key when the app is
        // not in the foreground.
        var delayed: Long = 1000
        if (DeviceInfoUtil.instance.isAppForeground()) {
            delayed = 0
        } else {
            AccessibilityServiceUtil.getLazyInstance().sendKeyAsync(KeyEvent.KEYCODE_HOME)
        }

        io.reactivex.Observable.just(true)
                .delay(delayed, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())//子线程延迟
                .observeOn(AndroidSchedulers.mainThread())//主线程
                .subscribe(object : FinishingObserver<Boolean>() {
                    override fun onNext(t: Boolean) {
                        super.onNext(t)
                        if (!isBlocked()) {
                            // This path calls route.searchMusic, while delayedMusicSearch calls
                            // route.searchVoice.
                            route.searchMusic(params, extra)
                        }
                    }
                })
    }

    /**
     * Unlike the search and page paths, opening an app neither checks the foreground state nor
     * waits.
     */
    open fun openAppDirect(params: String?, extra: String?) {
        route.openApp(params, extra)
    }

    /**
     *  打开应用
     */
    open fun openApp(voiceResult: MutableList<VoiceResultBean>) {
        openAppDirect(voiceResult[0].params, voiceResult[0].extra)
    }

    /**
     * 延迟进行页面切换
     */
    open fun delayedPageChange(params: String?, extra: String?) {
        // Same 1000 ms or 0 ms rule and HOME key as the two search paths.
        var delayed: Long = 1000
        if (DeviceInfoUtil.instance.isAppForeground()) {
            delayed = 0
        } else {
            AccessibilityServiceUtil.getLazyInstance().sendKeyAsync(KeyEvent.KEYCODE_HOME)
        }

        io.reactivex.Observable.just(true)
                .delay(delayed, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())//子线程延迟
                .observeOn(AndroidSchedulers.mainThread())//主线程
                .subscribe(object : FinishingObserver<Boolean>() {
                    override fun onNext(t: Boolean) {
                        super.onNext(t)
                        if (!isBlocked()) {
                            route.openPage(params, extra)
                        }
                    }
                })
    }

    /**
     * 切换自己APP里的页面
     */
    open fun changePage(voiceResult: MutableList<VoiceResultBean>) {
        delayedPageChange(voiceResult[0].params, voiceResult[0].extra)
    }

    /**
     *  处理媒体选集
     */
    open fun handleMediaSeasons(position: Int?, topPlay: Boolean?) {
        route.sendMediaSeasons(position, topPlay)
    }

    /**
     * 处理音量的调整
     */
    open fun handleVolume(voiceResultBean: VoiceResultBean) {
        // clientContext is passed on too; when reached from handleVoiceData it is volume,
        // mic_volume or effect_volume.
        setVolume(voiceResultBean.params, voiceResultBean.clientContext, voiceResultBean.extra)
    }

    open fun handleSceneMode(voiceResultBean: VoiceResultBean) {
        setSceneMode(voiceResultBean.params)
    }

    open fun sendTransport(jsonData: String?) {
        route.setTransport(jsonData)
    }

    open fun turnPage(page: Int?, up: Boolean?) {
        route.turnPage(page, up)
    }

    open fun setVolume(params: String?, clientContext: String?, extra: String?) {
        route.setVolume(params, clientContext, extra)
    }

    open fun setMuteState(params: Int) {
        // The parsed mute value is forwarded to route.setChannel.
        route.setChannel(params)
    }

    open fun setSceneMode(params: String?) {
        route.setSceneMode(params)
    }



    fun handleVoiceData(voiceData: String) {
        Logger.e("s_k_test--voiceResult:$voiceData")
        if (TextUtils.isEmpty(voiceData)) {
            return
        }
        // fastjson throws on malformed JSON, and this method does not catch it; a null or empty
        // array returns without action.
        val voiceResultBeanList: MutableList<VoiceResultBean>? = JSON.parseArray(voiceData, VoiceResultBean::class.java)
        if (voiceResultBeanList == null || voiceResultBeanList.isEmpty()) {
            return
        }
        Logger.e("s_k_test--$voiceResultBeanList")
        // 暂时不考虑多条的情况
        val item = voiceResultBeanList[0]

        // Only the first entry's clientContext picks the branch. List handlers still receive every
        // entry, while the scene, volume and JSON-parsing branches read only this item.
        val type: String? = item.clientContext
        if (TextUtils.isEmpty(type)) {
            return
        }

        // Matching is exact and case-sensitive; unknown types do nothing, and play_atmosphere only
        // logs.
        when (type) {
            "MUSIC_SEARCH" -> {
                searchMusic(voiceResultBeanList)
            }
            "ACTOR_SEARCH" -> {
                searchActor(voiceResultBeanList)
            }
            "MUSIC_CONTROL" -> {
                controlMusic(voiceResultBeanList)
            }
            "PAGE_CHANGE" -> {
                changePage(voiceResultBeanList)
            }
            "OPEN_APK" -> {
                openApp(voiceResultBeanList)
            }
            "scene_mode" -> {
                handleSceneMode(item)
            }
            "volume", "mic_volume", "effect_volume" -> {
                handleVolume(item)
            }
            "TRANSPORT" -> {
                // Forwards the whole raw voiceData string, not the item's params.
                sendTransport(voiceData)
            }
            "MEDIA_SEASONS" -> {
                // params must hold a JSON object; any field it lacks keeps the bean defaults of 0
                // and false.
                val seasonsBean = JSON.parseObject(item.params, MediaSeasonsBean::class.java)
                handleMediaSeasons(seasonsBean.position, seasonsBean.topPlay)
            }
            "TURN_PAGE" -> {
                val turnPageBean = JSON.parseObject(item.params, TurnPageBean::class.java)
                // The seasons flag is passed as turnPage's up argument.
                turnPage(turnPageBean.page, turnPageBean.seasons)
            }
            "MUTE_STATE" -> {
                // A null params throws NullPointerException, and non-numeric text such as "on"
                // throws NumberFormatException; neither is caught.
                val param = item.params!!
                setMuteState(param.toInt())
            }
            "play_atmosphere" -> {
                Logger.e("xxstest", "进入播放氛围音执行逻辑了")
            }
            else -> {
            }
        }

    }


}
