/*
 * Hosts the karaoke player screen by forwarding every playback command to the bound PlayerView and
 * reacting to that view's callbacks. Each command goes through the nullable binding, so it does
 * nothing and getters return 0, false or null when no view is bound. initPlayerView registers this
 * fragment as the view's state and view listener, so the callbacks below only arrive after it has
 * run. Buffering info starts and cancels the base class's show and error timers, and pause and
 * resume drive the pts timer. A network event resumes the saved play source once connectivity
 * returns while the error layout is shown.
 */
package cn.calnovo.karaoke.container.fragment

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.channel.ChannelSetImpl
import cn.calnovo.karaoke.container.fragment.base.AbsFragmentMedia
import cn.calnovo.karaoke.container.model.event.EventNetwork
import cn.calnovo.karaoke.container.model.event.EventPlayTipsUpdate
import cn.calnovo.karaoke.container.model.net.BeanFullScreenQrBg
import cn.calnovo.karaoke.container.player.advise.PlayTrack
import cn.calnovo.karaoke.container.player.advise.PlayerPrepare
import cn.calnovo.karaoke.container.player.advise.RestorePlay
import cn.calnovo.karaoke.container.player.core.PlayerManager
import cn.calnovo.karaoke.container.player.core.PlayerView
import cn.calnovo.karaoke.container.player.effect.AudioEffect
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.util.DbUtil
import cn.calnovo.track.TrackType
import com.pelmezo.ktv.player.mediaplayer.video.IMediaPlayer
import com.pelmezo.android.stb.util.log.Logger
import me.jessyan.autosize.utils.ScreenUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentMediaView : AbsFragmentMedia(), PlayerView.PlayerStateListener, PlayerView.PlayerViewListener {
    var playerPrepare: PlayerPrepare = PlayerPrepare.NO_PREPARE

    override fun getDuration(): Int {
        return binding?.playerView?.getPosition() ?: 0
    }

    override fun getPosition(): Int {
        return binding?.playerView?.getDuration() ?: 0
    }

    override fun isPreparing(): Boolean {
        return binding?.playerView?.prepareState?.isPreparing ?: false
    }

    override fun isPrepared(): Boolean {
        return binding?.playerView?.isPrepared() ?: false
    }

    /**
     * Copies the view's live prepare state into playerPrepare, and keeps the last copied value
     * when no view is bound or it reports null.
     */
    override fun getCurrentPrepare(): PlayerPrepare {
        binding?.playerView?.getPrepareState()?.let {
            playerPrepare = it
        }
        return playerPrepare
    }

    override fun setPitch(pitch: Float) {
        try {
            binding?.playerView?.setPitch(pitch)
        } catch (e: Exception) {
            Logger.d(e.toString())
        }
    }

    override fun getPlayerEffect(): AudioEffect? {
        return binding?.playerView?.getPlayerEffect()
    }

    override fun getRestorePlay(): RestorePlay? {
        return binding?.playerView?.getRestorePlay()
    }

    override fun start() {
        binding?.playerView?.start()
    }

    override fun stop() {
        binding?.playerView?.stop()
    }

    override fun pause() {
        binding?.playerView?.pause()
    }

    override fun resume() {
        binding?.playerView?.resume()
    }

    override fun next() {
        binding?.playerView?.next()
    }

    /**
     * Checks the cached playerPrepare, not the view, so a seek is dropped unless getCurrentPrepare
     * has refreshed the cache since the last prepare or onCompleted.
     */
    override fun seekTo(seek: Int) {
        if (playerPrepare.isPrepared) {
            binding?.playerView?.seekTo(seek)
        }
    }

    override fun setVolume(volume: Float) {
        binding?.playerView?.setVolume(volume)
    }

    override fun selectTrack(trackIndex: Int) {
        binding?.playerView?.selectTrack(trackIndex)
    }

    override fun prepare(
        serialNo: String?,
        songName: String?,
        playPath: String?,
        cryptType: Int
    ) {
        binding?.playerView?.prepare(serialNo, songName, playPath, cryptType)

        // isLoginRequired works as a one-shot flag: it is read and then cleared, so only the first
        // prepare after it is set takes the starred-music path.
        var isFavorite = isLoginRequired

        isLoginRequired = false
        // On the starred path the lookup uses the current serial number, or an empty string when
        // there is no current music, and marks the result as favorite. A null lookup passes null
        // to updateMusicInfo.
        val music =
            if (isFavorite) DbUtil.instance.findStarredMusicInfo(
                PlayerManager.get().getCurrentMusic()?.serialNo ?: ""
            )?.apply {
                mediaIsFavorite = 1
            } else PlayerManager.get().getCurrentMusic()
        updateMusicInfo(music = music)
    }

    /**
     * Starts with the started flag off and the loading state on; these are shown until later
     * player callbacks change them.
     */
    override fun initPlayerView() {
        setStarted(false)
        binding?.playerView?.setChannelSet(ChannelSetImpl.instance)
        binding?.playerView?.setPlayerStateListener(this)
        binding?.playerView?.setPlayerViewListener(this)
        setLoadingState(true)
        TrackerUtil.instance.reportHeartbeat(
            TrackType.player_init_state,
            "1",
            "1",
            "mediaPlayer init succeed"
        )
    }

    override fun onTrackChanged(playTrack: PlayTrack?) {
        if (playTrack != null) {
            mListener?.onPlayTrackChanged(playTrack)
        }
    }

    override fun onProgress(current: Int, duration: Int) {
    }

    override fun onPrepared() {
        // Stores a start timestamp rather than a media position; onCompleted subtracts it to
        // report how long the song played.
        setSavedPosition(SystemClock.elapsedRealtime())
        EventBus.getDefault().post(EventPlayTipsUpdate())
    }

    override fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int) {
        when (what) {
            // 缓冲开始
            701 -> {
                mShowTimer?.restart(true)
                mErrorTimer?.restart(true)
            }
            // 开始渲染或缓冲结束
            3, 702 -> {
                netSpeed = ""
                showNetError(false)
                mShowTimer?.cancel()
                mErrorTimer?.cancel()
            }
        }
    }

    override fun onCompleted() {
        // Clears the cached prepare state so seekTo ignores requests until getCurrentPrepare is
        // called again. For example, a start stamp of 10000 ms and a completion at 190000 ms
        // report "180000".
        playerPrepare = PlayerPrepare.NO_PREPARE
        TrackerUtil.instance.reportHeartbeat(
            TrackType.song_end,
            TrackerUtil.instance.getCurrentSerialNo(),
            "${SystemClock.elapsedRealtime() - getSavedPosition()}"
        )
    }

    override fun onReleased() {
        mPtsTimer?.cancel()
    }

    /**
     * Only this one code shows the network error; any other retry code is ignored here.
     */
    override fun onRetry(code: Int, restorePlay: RestorePlay) {
        if (code == -32202) {
            showNetError(true)
        }
    }

    override fun onPlayStateChanged(isPlaying: Boolean) {}

    override fun onSourceChanged(mediaSrc: Int) {}

    override fun onPlayerPrepareChanged(prepare: PlayerPrepare) {}

    override fun onResumed() {
        mPtsTimer?.restart(true)
        mListener?.onPlayStateChanged(true)
    }

    override fun onPaused() {
        mPtsTimer?.cancel()
        mListener?.onPlayStateChanged(false)
    }

    override fun onSuspended() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mErrorTimer?.cancel()
        mAutoHideTimer?.cancel()
        mPtsTimer?.cancel()
    }

    /**
     * isSmall fills the parent in both directions, while the other branch sets a fixed width from
     * the screen size. It returns early with no context, because requireContext would throw.
     */
    override fun scalePlayer(isSmall: Boolean, fullScreen: Boolean) {
        val lp = binding?.playerView?.layoutParams
        if (isSmall) {
            lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp?.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            if (context == null) return
            lp?.height = ViewGroup.LayoutParams.MATCH_PARENT
            val (srcWidth, srcHeight) = ScreenUtils.getScreenSize(requireContext()).run {
                get(0) to get(1)
            }
            //以屏幕高按16:9计算宽度
            lp?.width = srcHeight / 9 * 16
            // In full screen both dimensions are taken from the screen width instead, replacing
            // the values set above.
            if (fullScreen) {
                lp?.height = srcWidth
                lp?.width = srcWidth / 9 * 16
            }
        }
        binding?.playerView?.layoutParams = lp
    }

    override fun onFullScreenQrLoaded(qr: BeanFullScreenQrBg) {
        // A QR code from the channel set overrides the loaded URL before the base class handles
        // it; without one the loaded URL is kept.
        ChannelSetImpl.instance.getQrCode()?.let {
            qr.qrCodeUrl = it
        }
        super.onFullScreenQrLoaded(qr)
    }

    /**
     * Delivered on the main thread in posting order. It acts only when the network is available
     * and the error layout is visible, so repeated events after recovery do not restore playback
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventNetworkChanged(event: EventNetwork) {
        if (AppNetUtil.instance.isAvailable()) {
            if (binding?.layoutNetError?.visibility == View.VISIBLE) {
                showNetError(false)
                PlayerManager.get().restore(playSource)
            }
        }
    }
}
