package cn.calnovo.karaoke.container.fragment.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.databinding.FragmentMediaViewBinding
import cn.calnovo.karaoke.container.model.net.BeanFullScreenQrBg
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.player.advise.PlayModel
import cn.calnovo.karaoke.container.player.advise.PlayTrack
import cn.calnovo.karaoke.container.player.advise.PlayerPrepare
import cn.calnovo.karaoke.container.player.advise.RestorePlay
import cn.calnovo.karaoke.container.player.core.PlayerManager
import cn.calnovo.karaoke.container.player.effect.AudioEffect
import cn.calnovo.karaoke.container.util.PlayTimeFormatUtil
import cn.calnovo.karaoke.container.util.QRUtils
import com.calnovo.sdk.util.Debouncer
import com.google.zxing.BarcodeFormat
import com.calnovo.sdk.view.danmu.DanmuBean
import com.pelmezo.ktv.player.mediaplayer.video.IMediaPlayer
import com.zhouyou.http.cache.model.CacheResult

/**
 * The video window (fcv_media): the player view, with the song, loading and network-error states,
 * notices, danmu and the full-screen QR code over it. It hands its player view to PlayerManager,
 * lays the player out for the window the host gives it (small, half or full screen), and tells
 * the host (MediaStateListener) when playing starts or stops and when the track changes.
 * FragmentMediaView hands the player calls on to the view.
 */
abstract class AbsFragmentMedia : FragmentBase<FragmentMediaViewBinding>() {
    interface MediaStateListener {
        fun onPlayStateChanged(playing: Boolean)
        fun onPlayTrackChanged(playTrack: PlayTrack)
    }

    protected var mListener: MediaStateListener? = null
    /** Set before a prepare whose song is shown as starred; that prepare clears it. */
    var isLoginRequired = false
    protected var netSpeed = ""
    /** Where playback stood when the network error showed; a retry restores it. */
    protected var playSource: RestorePlay? = null
    private var savedPosition = 0L
    private var started = false
    private var small = true
    private var fullScreen = false
    private var videoOffset = 0
    /** Buffering for a second shows the loading state, for 15 s the network error. */
    protected var mShowTimer: Debouncer? = null
    protected var mErrorTimer: Debouncer? = null
    protected var mAutoHideTimer: Debouncer? = null
    /** Every second while playing: the time and progress bar. */
    protected var mPtsTimer: Debouncer? = null

    abstract fun getDuration(): Int
    abstract fun getPosition(): Int
    abstract fun isPreparing(): Boolean
    abstract fun isPrepared(): Boolean
    abstract fun getCurrentPrepare(): PlayerPrepare
    abstract fun setPitch(pitch: Float)
    abstract fun getPlayerEffect(): AudioEffect?
    abstract fun getRestorePlay(): RestorePlay?
    abstract fun start()
    abstract fun stop()
    abstract fun pause()
    abstract fun resume()
    abstract fun next()
    abstract fun seekTo(seek: Int)
    abstract fun setVolume(volume: Float)
    abstract fun selectTrack(trackIndex: Int)
    abstract fun prepare(serialNo: String?, songName: String?, playPath: String?, cryptType: Int)
    abstract fun initPlayerView()
    abstract fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int)
    abstract fun onPlayerPrepareChanged(prepare: PlayerPrepare)
    abstract fun scalePlayer(isSmall: Boolean, fullScreen: Boolean)

    /** The player view reports its info codes under this name. */
    fun onInfoChanged(mp: IMediaPlayer?, what: Int, extra: Int) = onInfo(mp, what, extra)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMediaViewBinding {
        return FragmentMediaViewBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        mShowTimer = timer(1000) { setLoadingState(true) }
        mErrorTimer = timer(15000) {
            playSource = getRestorePlay()
            showNetError(true)
        }
        mAutoHideTimer = timer(5000) { binding.marqueeTitleView.visibility = View.GONE }
        mPtsTimer = timer(1000) {
            binding.timeText.text = PlayTimeFormatUtil.instance.formatTime(getPosition())
            binding.progressSeekBar.max = getDuration()
            binding.progressSeekBar.progress = getPosition()
        }.apply { setRepeat(true) }
        initPlayerView()
        PlayerManager.instance.attach(binding.playerView)
        updateMusicInfo(PlayerManager.instance.getCurrentMusic())
    }

    private fun timer(delay: Long, task: () -> Unit) = object : Debouncer(delay) {
        override fun run() {
            if (view != null) task()
        }
    }

    fun setMediaListener(listener: MediaStateListener) {
        mListener = listener
    }

    fun setStarted(started: Boolean) {
        this.started = started
    }

    fun getSavedPosition() = savedPosition

    fun setSavedPosition(position: Long) {
        savedPosition = position
    }

    fun setLoadingState(loading: Boolean) {
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun showNetError(show: Boolean) {
        binding.layoutNetError.visibility = if (show) View.VISIBLE else View.GONE
        if (show) setLoadingState(false)
    }

    fun showError(message: String) {
        setLoadingState(false)
        binding.titleView.text = message
        binding.titleView.visibility = View.VISIBLE
    }

    fun updateMusicInfo(music: BeanMusicList.MusicInfo?) {
        binding.titleView.visibility = View.GONE
        binding.songNameView.text = music?.name ?: ""
        binding.singerNameView.text = music?.actorsName ?: ""
    }

    fun updatePlayState(playing: Boolean) {
        if (playing) {
            started = true
            setLoadingState(false)
            mPtsTimer?.restart(true)
        } else {
            mPtsTimer?.cancel()
        }
    }

    fun updatePlayTrack(playTrack: PlayTrack) {
        updateNotice(getString(if (playTrack == PlayTrack.ORIGINAL) R.string.control_bar_original else R.string.control_bar_accompany))
    }

    fun updatePlayModel(playModel: PlayModel) {
        updateNotice(getString(when (playModel) {
            PlayModel.ORDER -> R.string.control_bar_order
            PlayModel.SINGLE -> R.string.control_bar_single
            PlayModel.RECYCLE -> R.string.control_bar_circle
        }))
    }

    /** A notice runs along the window for 5 s. */
    fun updateNotice(notice: String?) {
        binding.marqueeTitleView.text = notice
        binding.marqueeTitleView.visibility = if (notice.isNullOrEmpty()) View.GONE else View.VISIBLE
        mAutoHideTimer?.restart(true)
    }

    fun showDanmu(danmu: DanmuBean) {
        binding.danmuView.addDanmu(danmu)
    }

    fun setMuteState(muted: Boolean) {
        binding.volumeImage.setImageResource(if (muted) R.drawable.ic_control_bar_mute else R.drawable.ic_control_bar_volume)
        binding.volumeImage.visibility = if (muted) View.VISIBLE else View.GONE
    }

    fun setVideoVisible(visible: Boolean) {
        binding.playerView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun updateWindowMode(isSmall: Boolean) {
        small = isSmall
    }

    fun updateWindowState(isSmall: Boolean, isFullScreen: Boolean) {
        small = isSmall
        fullScreen = isFullScreen
    }

    /** Full screen shows the QR code that the server puts over the video. */
    fun onFullScreen() {
        fullScreen = true
        refreshLayout()
        disposables?.add(ApiService.instance.getFullScreenQrBackground(object : ErrorCallback<CacheResult<BeanFullScreenQrBg>>() {
            override fun onSuccess(result: CacheResult<BeanFullScreenQrBg>?) {
                result?.data?.let { if (view != null) onFullScreenQrLoaded(it) }
            }
        }))
    }

    open fun onFullScreenQrLoaded(qr: BeanFullScreenQrBg) {
        val content = qr.qrCodeUrl ?: qr.QRCodeUrl ?: return
        binding.coverImage.setImageBitmap(QRUtils.instance.encodeBitmap(content, BarcodeFormat.QR_CODE, null, 300, 300, null))
        binding.coverImage.visibility = View.VISIBLE
    }

    fun exitFullScreen() {
        fullScreen = false
        binding.coverImage.visibility = View.GONE
        refreshLayout()
    }

    /** A small window leaves the host's offset free at its left for the panel beside the video. */
    fun refreshLayout() {
        binding.root.setPadding(if (small && !fullScreen) videoOffset else 0, 0, 0, 0)
        scalePlayer(small, fullScreen)
    }

    fun resetLayout() = updateWindowState(true, false).also { exitFullScreen() }

    fun refresh() = updateMusicInfo(PlayerManager.instance.getCurrentMusic())

    fun setVideoOffset(offset: Int) {
        videoOffset = offset
    }

    fun setAnchorHeight(height: Int) {
        binding.contentLayout.minimumHeight = height
    }
}
