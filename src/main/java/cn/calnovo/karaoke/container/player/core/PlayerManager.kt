/*
 * Sits between callers and two parts: a playback engine (PlayerControl) that plays, and one of two
 * registered playlist dispatchers, NORMAL or RANDOM, that picks the music. Most interface methods
 * forward to one of these and return a fallback when it is absent. attach stores the engine and
 * registers both dispatchers; release stops playback, drops both references and resets every
 * registered dispatcher. Playing runs through play or playNext into loadMusic: on an IO thread it
 * asks the active dispatcher for a music and resolves a local path or network address, then after
 * 500 ms it prepares the music on the main thread. Shared state is the active dispatcher with its
 * type, the current music used for play counting, and a cached restore point that restore
 * consumes.
 */
package cn.calnovo.karaoke.container.player.core

import android.text.TextUtils
import cn.calnovo.karaoke.container.channel.ChannelSetImpl
import cn.calnovo.karaoke.container.downloader.DownloadManagerRandomMusic
import cn.calnovo.karaoke.container.model.dao.TablePlayList
import cn.calnovo.karaoke.container.model.event.EventRecorder
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.model.net.KaraokeError
import cn.calnovo.karaoke.container.model.net.MusicDownloadInfo
import cn.calnovo.karaoke.container.observer.FinishingObserver
import cn.calnovo.karaoke.container.player.advise.PlayDispatcherType
import cn.calnovo.karaoke.container.player.advise.PlayModel
import cn.calnovo.karaoke.container.player.advise.PlayTrack
import cn.calnovo.karaoke.container.player.advise.RestorePlay
import cn.calnovo.karaoke.container.player.control.PlayController
import cn.calnovo.karaoke.container.player.control.PlayerControl
import cn.calnovo.karaoke.container.player.effect.AudioEffect
import cn.calnovo.karaoke.container.storage.MusicFileManager
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.util.DbUtil
import cn.calnovo.track.TrackType
import com.alibaba.fastjson.JSON
import com.calnovo.sdk.util.StringUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

/**
 * Implements both interfaces itself, so callers hold one object while each call goes to the engine
 * or to the active dispatcher held below.
 */
class PlayerManager : PlayController, PlayerControl {
    private var preparable: Boolean = true

    /**
     * Playback engine given to attach. It is null before attach and after release, and then engine
     * calls do nothing or return the fallbacks below.
     */
    private var playerControl: PlayerControl? = null
    /**
     * Active dispatcher. Only switchDispatcher sets it non-null, and only to a key of
     * dispatcherMap.
     */
    private var playController: PlayController? = null
    /**
     * Type paired with playController in dispatcherMap. It decides whether prepareMusicInfo queues
     * tracks and whether finishCurrentMusic counts plays.
     */
    private var dispatcherType: PlayDispatcherType? = null

    /**
     * Guards attach against running twice, and makes release and switchDefaultDispatcher do
     * nothing until attach has run.
     */
    private var started: Boolean = false

    companion object {
        /**
         * Created on first access under a lock, so every caller shares one manager and its state.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PlayerManager() }
        fun get() = instance
    }

    fun getPlayer() = this

    /**
     * Emits only when the dispatcher returns a music. With no dispatcher or a null result nothing
     * is emitted, so the chain in loadMusic never reaches prepare.
     */
    private fun emitMusicInfo(playModel: PlayModel?, emitter: ObservableEmitter<BeanMusicList.MusicInfo>) {
        playController?.getMusicByModel(playModel)?.let {
            emitter.onNext(it)
        }
    }

    /**
     * Pending load from loadMusic; disposing it drops a load that is still inside its delay.
     */
    private var loadDisposable: Disposable? = null
    /**
     * Music last handed to prepare, as found in the active dispatcher.
     */
    private var currentMusic: BeanMusicList.MusicInfo? = null

    /**
     * Runs on the IO thread inside loadMusic. A music flagged useAbsolutePath keeps its path
     * untouched.
     */
    private fun prepareMusicInfo(musicInfo: BeanMusicList.MusicInfo): BeanMusicList.MusicInfo {
        // In NORMAL mode, each music not played from an absolute path is also queued by serial
        // number into the random dispatcher.
        if (dispatcherType == PlayDispatcherType.NORMAL &&
                !musicInfo.useAbsolutePath) {
            PlayListDispatcherRandom.instanceLazy.queueTrack(TablePlayList(musicInfo.serialNo))
        }
        if (!musicInfo.useAbsolutePath) {
            // The local file wins; the channel is asked for an address only when no local path
            // exists.
            var useAbsolutePath = MusicFileManager.instance.getPlayPath(musicInfo.serialNo)
            if (TextUtils.isEmpty(useAbsolutePath)) {
                useAbsolutePath = resolveMusicUrl(musicInfo.serialNo, musicInfo.name, musicInfo.mediaSrc)
            }
            // Written even when empty; loadMusic reads an empty path as a refusal and then skips
            // play counting.
            musicInfo.videoAbsolutePath = useAbsolutePath
        }
        return musicInfo
    }

    /**
     * Returns the url whenever the channel's reply carries valid data, whatever its status.
     * Otherwise it returns an empty string and posts a KaraokeError on the EventBus. The error
     * starts at -100 and takes the reply status only for -1, 4000, 405, 406, 407 and -101; the
     * last four also take its message. For example, a null reply keeps -100, so a music_check_fail
     * heartbeat with reason "2" is sent before the post. A 4000 reply without data posts 4000 and
     * sends nothing.
     */
    private fun resolveMusicUrl(serialNo: String, name: String?, mediaId: Int): String {
        val error = KaraokeError()
        error.status = -100
        val karaokeData = ChannelSetImpl.getInstanceLazy().fetchMusicUrlByDefinition(serialNo,name,mediaId)
        if (karaokeData != null) {
            if (karaokeData.status == -1) {
                error.status = -1
            } else if (karaokeData.status == 4000) {
                error.status = 4000
            }
            if (karaokeData.status == -101) {
                // Reason "1" marks a -101 refusal. The last argument tells whether the network was
                // available at that moment.
                TrackerUtil.getLazyInstance().reportHeartbeat(TrackType.music_check_fail, serialNo, "1", if (AppNetUtil.getLazyInstance().isAvailable) "1" else "0")
            }
            if(karaokeData.status == 405 || karaokeData.status == 406 || karaokeData.status == -101 || karaokeData.status == 407){
                error.showMsg = karaokeData.msg
                error.status = karaokeData.status
            }
            // A valid url returns here, so no error is posted even if a status was set above.
            if (!TextUtils.isEmpty(karaokeData.data)) {
                val downloadInfo = JSON.parseObject(karaokeData.data, MusicDownloadInfo::class.java)
                if (downloadInfo != null) {
                    if (StringUtil.isValid(downloadInfo.url)) {
                        return downloadInfo.url!!
                    }
                }
            }
        }
        // A status still at -100 means no reply or an unrecognised status, reported with reason
        // "2".
        if (error.status == -100) {
            TrackerUtil.getLazyInstance().reportHeartbeat(TrackType.music_check_fail, serialNo, "2", if (AppNetUtil.getLazyInstance().isAvailable) "1" else "0")
        }
        EventBus.getDefault().post(error)
        return ""
    }

    private fun disposeLoad() {
        loadDisposable?.dispose()
    }

    /**
     * Restore point cached by getRestorePlay. restore uses it when called with null and clears it
     * once used.
     */
    private var restorePlay: RestorePlay? = null
    /**
     * Delayed step of restore. A new restore disposes the old one, so only the latest runs.
     */
    private var restoreDisposable :Disposable?=null

    /**
     * Filled by attach with each dispatcher and its type. switchDispatcher refuses any player not
     * in this map, and its keys outlive release so release can reset them.
     */
    private val dispatcherMap = ConcurrentHashMap<BasePlayer, PlayDispatcherType>()

    /**
     * Makes player the active dispatcher when it is registered and its type differs from the
     * current type, then returns true. A null player, an unregistered one or one of the active
     * type returns false and changes nothing. The new dispatcher is reset first. With assign set,
     * it also takes the random dispatcher's current music as its selection.
     */
    private fun switchDispatcher(player: BasePlayer?, reset: Boolean, assign: Boolean): Boolean {
        player?.run {
            if (dispatcherMap.containsKey(this)) {
                val playerType = dispatcherMap[this]
                if (playerType != dispatcherType) {
                    resetState()
                    if (reset) {
                        playController?.let {
                            // carry the current play model and track over to the new dispatcher
                            setPlayModel(it.getPlayModel())
                            setPlayTrack(playController!!.getDefaultPlayTrack())
                            if (assign) {
                                changeSelectedMusic(PlayListDispatcherRandom.instanceLazy.getCurrentMusic())
                            }
                        }
                    }
                    playController = this
                    dispatcherType = playerType
                    return true
                }
            }
        }
        return false
    }

    /**
     * Leaves currentMusic unchanged when no dispatcher is active or it does not know serialNo.
     */
    private fun updateCurrentMusic(serialNo: String?) {
        playController?.findMusicInfo(serialNo)?.let { currentMusic = it }
    }

    /**
     * Only NORMAL mode counts plays: the count goes up, the music is saved, its play history is
     * toggled and currentMusic is cleared. In RANDOM mode nothing happens and currentMusic stays.
     */
    private fun finishCurrentMusic() {
        if (PlayDispatcherType.NORMAL == dispatcherType) {
            currentMusic?.playTimesAdd()
            currentMusic?.update()
            DbUtil.getInstanceLazy().togglePlayHistory(currentMusic?.serialNo)
            currentMusic = null
        }
    }

    /**
     * Stops at the first dispatcher, in argument order, that has playable music, and returns
     * whether switching to it succeeded. A later dispatcher is not tried even when that switch
     * returns false because its type is already active.
     */
    private fun switchToFirst(vararg playControllers: BasePlayer): Boolean {
        playControllers.forEach {
            if (it.hasPlayableMusic()) {
                return switchDispatcher(it, true, false)
            }
        }
        return false
    }

    /**
     * Disposes any earlier load first, so of several quick calls only the last prepares a music.
     * For example, with two calls 200 ms apart, the first is disposed during its 500 ms delay and
     * only the second music is prepared.
     */
    fun loadMusic(playModel: PlayModel?) {
        disposeLoad()
        loadDisposable=Observable.create<BeanMusicList.MusicInfo> {
                emitMusicInfo(playModel, it)
            }
                .map { prepareMusicInfo(it) }
                .delay(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : FinishingObserver<BeanMusicList.MusicInfo>() {
                    override fun onNext(value: BeanMusicList.MusicInfo) {
                        super.onNext(value)
                        prepare(value.serialNo, value.nameNorm, value.videoAbsolutePath, value.cryptType)
                        // prepare has just pointed currentMusic at the music being started. The
                        // call that follows therefore counts and records that music, in NORMAL
                        // mode only, unless it has no address (its refusal was posted instead).
                        if (!TextUtils.isEmpty(value.videoAbsolutePath)) finishCurrentMusic()
                    }
                })
    }

    val isStarted: Boolean
        get() = started

    /**
     *
     * 获取播放类型
     * @return  NORMAL：正常播放;
     *          RANDOM：随机播放
     *
     */
    fun getDispatcherType(): PlayDispatcherType? {
        // Null before a dispatcher has been switched in, and again after release.
        return dispatcherType
    }

    /**
     * Does nothing when already started or when given null. Otherwise it stores the engine,
     * registers the normal dispatcher as NORMAL and the random one as RANDOM, marks the manager
     * started and reloads play history.
     */
    fun attach(playerControl: PlayerControl?) {
        if (!started) {
            playerControl?.let {
                this.playerControl = it
                PlayListDispatcherNormal.getLazyInstance().apply {
                    dispatcherMap.put(this, PlayDispatcherType.NORMAL)
                }
                PlayListDispatcherRandom.instanceLazy.apply {
                    dispatcherMap.put(this, PlayDispatcherType.RANDOM)
                }
                switchDefaultDispatcher()
                started = true
                PlayHistoryManager.getLazyInstance().reload()
            }
        }
    }

    override fun seekTo(msec: Int) {
        playerControl?.seekTo(msec)
    }

    /**
     * stop must run before playerControl is cleared, since afterwards it would reach no engine.
     * Every registered dispatcher is reset last.
     */
    fun release() {
        if (!started) {
            return
        }
        disposeLoad()
        stop()
        dispatcherType = null
        playerControl = null
        playController = null
        started = false
        dispatcherMap.keys.forEach { it.reset() }
    }

    /**
     * Returns false before attach. Otherwise it prefers the normal dispatcher and falls back to
     * the random one when the normal one has nothing playable.
     */
    fun switchDefaultDispatcher(): Boolean {
        return started && switchToFirst(PlayListDispatcherNormal.getLazyInstance(),
                PlayListDispatcherRandom.instanceLazy)
    }

    /**
     * Loads the music that the active dispatcher's own play model selects; without a dispatcher
     * nothing happens.
     */
    fun playNext() {
        playController?.let {
            play(it.getPlayModel())
        }
    }

    /**
     * Posts a recorder event and resumes the engine before starting the delayed load.
     */
    fun play(playModel: PlayModel) {
        EventBus.getDefault().post(EventRecorder(1))
        resume()
        loadMusic(playModel)
    }

    override fun getPlayModel(): PlayModel {
        // Reports ORDER when no dispatcher is active.
        return playController?.getPlayModel() ?: PlayModel.ORDER
    }

    override fun getDefaultPlayModel(): PlayModel {
        return playController?.getDefaultPlayModel() ?: PlayModel.ORDER
    }

    override fun findMusicInfo(serialNo: String?): BeanMusicList.MusicInfo? {
        return playController?.findMusicInfo(serialNo)
    }

    override fun getPlayList(): List<BeanMusicList.MusicInfo> {
        // Returns a fresh empty list when no dispatcher is active.
        return playController?.getPlayList() ?: ArrayList()
    }

    override fun getPosition(): Int {
        // -1 means no engine is attached; getDuration uses the same value.
        return playerControl?.getPosition() ?: -1
    }

    override fun getCurrentMusic(): BeanMusicList.MusicInfo? {
        return playController?.getCurrentMusic()
    }

    override fun setPitch(pitch: Float) {
        playerControl?.setPitch(pitch)
    }

    /**
     * Reading the track also sets the engine volume: to the default track's index when a
     * dispatcher exists, otherwise to ORIGINAL's index, which is also the returned track.
     */
    override fun getPlayTrack(): PlayTrack {
        val result =  playController?.getPlayTrack() ?: PlayTrack.ORIGINAL
        playerControl?.setVolume(playController?.getDefaultPlayTrack()?.trackIndex ?: result.trackIndex)
        return result
    }

    override fun getDuration(): Int {
        return playerControl?.getDuration() ?: -1
    }

    override fun getPlayerEffect(): AudioEffect? {
        return playerControl?.getPlayerEffect()
    }

    override fun getNextMusic(): BeanMusicList.MusicInfo? {
        return playController?.getNextMusic()
    }

    override fun start() {
        playerControl?.start()
    }

    override fun getMusicByModel(playModel: PlayModel?): BeanMusicList.MusicInfo? {
        return playController?.getMusicByModel(playModel)
    }

    /**
     * Needs an attached engine and a restore point with non-empty path and id, taken from the
     * argument or else from the cache. The engine restores at once and the cache is cleared. After
     * 500 ms on the main thread, the dispatcher's current music is prepared again when it has a
     * path and matches the restore id; otherwise the next music is played.
     */
    override fun restore(restorePlay: RestorePlay?) {
        if(playerControl == null){
            return
        }
        val restore = restorePlay ?: this.restorePlay
        if(restore == null ||
            restore.path.isEmpty() ||
            restore.id.isEmpty()){
            return
        }
        playerControl?.restore(restore)
        this.restorePlay = null
        restoreDisposable?.dispose()
        restoreDisposable = Observable.just(restore)
            .delay(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : FinishingObserver<RestorePlay>() {
                override fun onNext(r: RestorePlay) {
                    super.onNext(r)
                    val id = r?.id
                    this@PlayerManager.playController?.apply {
                        this.getCurrentMusic()?.run {
                            val path = this.videoAbsolutePath
                            // The return leaves onNext, so playNext is skipped when the music
                            // matches.
                            if(!(path.isNullOrEmpty()) && this.serialNoEquals(id)){
                                prepare(this.serialNo, this.nameNorm, path, this.cryptType)
                                return
                            }
                        }
                        playNext()
                    }
                }
                override fun onFinish() {
                    super.onFinish()
                }
            })
    }

    override val isPlaying: Boolean
        get() = playerControl?.isPlaying ?: false

    /**
     * Besides selecting the music in the dispatcher, passes it to updateFavorite of the play
     * history and of the random download manager.
     */
    override fun setCurrentMusic(musicInfo: BeanMusicList.MusicInfo) {
        playController?.setCurrentMusic(musicInfo)
        PlayHistoryManager.getLazyInstance().updateFavorite(musicInfo)
        DownloadManagerRandomMusic.instance.updateFavorite(musicInfo)
    }

    override fun stop() {
        playerControl?.stop()
    }

    override val isPreparing: Boolean
        get() {
            // Every read of this property posts a recorder event before answering.
            EventBus.getDefault().post(EventRecorder(1))
            return playerControl?.isPreparing ?: false
        }

    /**
     * Whenever a dispatcher is active, the engine volume follows its default track rather than the
     * track just set; playTrack's own index applies only when no dispatcher is active.
     */
    override fun setPlayTrack(playTrack: PlayTrack) {
        playController?.setPlayTrack(playTrack)
        playerControl?.setVolume(playController?.getDefaultPlayTrack()?.trackIndex ?: playTrack.trackIndex)
    }

    /**
     * Called by loadMusic and restore as well as from outside; currentMusic changes only when the
     * active dispatcher knows serialNo.
     */
    override fun prepare(serialNo: String?, nameNorm: String?, videoPath: String?, cryptType: Int) {
        updateCurrentMusic(serialNo)
        playerControl?.prepare(serialNo, nameNorm, videoPath, cryptType)
    }

    override fun pause() {
        playerControl?.pause()
    }

    override fun resume() {
        playerControl?.resume()
    }

    override fun next() {
        // Posts the same recorder event as play before passing next to the engine.
        EventBus.getDefault().post(EventRecorder(1))
        playerControl?.next()
    }

    override fun getRestorePlay(): RestorePlay? {
        // Overwrites the cache even with null, so a later restore(null) uses only the latest
        // point.
        restorePlay = playerControl?.getRestorePlay()
        return restorePlay
    }

    override fun setPlayModel(playModel: PlayModel) {
        playController?.setPlayModel(playModel)
    }

    override fun setVolume(volume: Int) {
        playerControl?.setVolume(volume)
    }

    override fun getDefaultPlayTrack(): PlayTrack {
        // Returns ORIGINAL when no dispatcher is active.
        return playController?.getDefaultPlayTrack() ?: PlayTrack.ORIGINAL
    }

    override fun setSpeed(speed: Float) {
        playerControl?.setSpeed(speed)
    }
}
