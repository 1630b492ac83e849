/*
 * Hosts a video view with a pause image and a loading layout that appears only after buffering has
 * lasted 1.5 s, and shows a network speed reading in the title once per second. A call to play
 * stores the path and flags. The video view's callbacks then pass through onPrepared, onInfo,
 * onError and onCompletion, which clear or set the preparing and completed flags, start playback,
 * apply a pending seek and replay when looping, before handing off to the optional public
 * listeners. Taps on the video toggle playback, and taps on the pause image resume it.
 */
package cn.calnovo.karaoke.container.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cn.calnovo.karaoke.container.databinding.LayoutMediaPlayerBinding
import cn.calnovo.karaoke.container.util.NetSpeedUtil
import com.calnovo.sdk.util.Debouncer
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.BaseSubscriber
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.TimeUnit
import tv.danmaku.ijk.media.player.IMediaPlayer

class MediaPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
    IMediaPlayer.OnCompletionListener, IMediaPlayer.OnPreparedListener, View.OnClickListener {
    var onMediaStatus: MediaStatusListener? = null
    var onErrorListener: IMediaPlayer.OnErrorListener? = null
    var onInfoListener: IMediaPlayer.OnInfoListener? = null
    var onPrepareListener: IMediaPlayer.OnPreparedListener? = null
    var onCompletionListener: IMediaPlayer.OnCompletionListener? = null
    /**
     * Set by play and cleared by onPrepared, onCompletion or onError. While it is set, a tap on
     * the video does not call resume.
     */
    private var preparing = false
    private lateinit var mViewBinding: LayoutMediaPlayerBinding
    private lateinit var mActionLoading: Debouncer
    private var disposable: Disposable? = null
    /**
     * Applied once in onPrepared and then reset to 0, so loop replays and later prepares start
     * from the beginning.
     */
    private var seekPosition = 0
    private var loopPlay = false
    /**
     * Set by onCompletion and cleared by play. While set, it forces isPlaying to false and makes a
     * tap restart the video instead of resuming it.
     */
    private var completed = false
    private var videoPath: String? = ""

    init {
        initView()
    }

    /**
     * After completion, a tap replays the stored path from position 0 with the same loop flag.
     * While preparing, a tap does nothing. With no path stored, a tap only pauses if something is
     * playing.
     */
    private fun togglePlayback() {
        if (isPlaying) {
            pause()
        } else if (!videoPath.isNullOrEmpty()) {
            if (completed) {
                play(videoPath, loopPlay, 0)
            } else if (!preparing) {
                resume()
            }
        }
    }

    private fun initView() {
        mViewBinding = LayoutMediaPlayerBinding.inflate(LayoutInflater.from(context), this, true)
        bindListeners()
        initActionLoading()
    }

    private fun initActionLoading() {
        // Show the loading layout only when buffering lasts longer than 1.5 s
        mActionLoading = object : Debouncer(1500L) {
            override fun run() {
                showLoading(true)
            }
        }
    }

    private fun bindListeners() {
        try {
            // The lambdas pass null in place of the player, so every forwarded listener receives a
            // null mp.
            mViewBinding.videoView.setOnCompletionListener { onCompletion(null) }
            mViewBinding.videoView.setOnInfoListener { mediaPlayer, what, extra -> onInfo(null, what, extra) }
            mViewBinding.videoView.setOnPreparedListener { onPrepared(null) }
            mViewBinding.videoView.setOnErrorListener { mediaPlayer, what, extra -> onError(null, what, extra) }
            mViewBinding.videoView.setOnClickListener(this)
            mViewBinding.imageView.setOnClickListener(this)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun showLoading(
        show: Boolean
    ) {
        // Cancelling first stops a pending debounced show from firing after the layout has been
        // hidden.
        mActionLoading.cancel()
        if (show) {
            mViewBinding.controlLayout.visibility = View.VISIBLE
            startSpeedMonitor()
        } else {
            mViewBinding.controlLayout.visibility = View.GONE
            disposable?.dispose()
        }
    }

    private fun startSpeedMonitor() {
        // Disposing any earlier ticker keeps a single subscription writing to titleView.
        disposable?.dispose()
        // Resetting the baseline makes the first reading count from the moment the loading layout
        // appears.
        NetSpeedUtil.instance.resetBaseline(context)
        disposable = Observable.interval(1, 1, TimeUnit.SECONDS)
            .flatMap {
                // Each tick emits one text value through a new observable, and flatMap merges
                // these values into the stream.
                return@flatMap Observable.create<String> {
                    it.onNext(if (context == null) "0 Kb/s" else NetSpeedUtil.instance.getSpeedText(context))
                }
            }
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseSubscriber<String>() {
                override fun onNext(s: String) {
                    super.onNext(s)
                    mViewBinding.titleView.text = s
                }

                override fun onError(e: ApiException) {
                }
            })
    }

    fun hide() {
        mViewBinding.videoView.stopPlayback()
        mViewBinding.videoView.visibility = View.GONE
        mViewBinding.root.visibility = View.GONE
    }

    /**
     * A null or empty path is ignored and leaves all state unchanged. Playback does not start
     * here; it starts in onPrepared once the new path is ready.
     */
    fun play(videoPath: String?, loopPlay: Boolean, seekPosition: Int) {
        if (!videoPath.isNullOrEmpty()) {
            completed = false
            preparing = true
            mViewBinding.imageView.visibility = GONE
            mViewBinding.videoView.stopPlayback()
            mViewBinding.videoView.setVideoPath(videoPath)
            this.seekPosition = seekPosition
            this.loopPlay = loopPlay
            this.videoPath = videoPath
        }
    }

    fun getCurrentPosition(): Int {
        return mViewBinding.videoView.currentPosition
    }

    fun getDuration(): Int {
        return mViewBinding.videoView.duration
    }

    /**
     * Always null; the player instance is not exposed.
     */
    val mediaPlayer: IMediaPlayer?
        get() = null

    /**
     * Reports false after completion even if the video view still reports that it is playing.
     */
    val isPlaying: Boolean
        get() = mViewBinding.videoView.isPlaying && !completed

    fun isPreparing(): Boolean {
        return preparing
    }

    fun setPreparing(preparing: Boolean) {
        this.preparing = preparing
    }

    override fun onClick(v: View?) {
        if (v?.id == mViewBinding.imageView.id) {
            resume()
            onMediaStatus?.onPlay()
        } else if (v?.id == mViewBinding.videoView.id) {
            togglePlayback()
            onMediaStatus?.onPlaybackToggled()
        }
    }

    override fun onCompletion(mp: IMediaPlayer?) {
        completed = true
        preparing = false
        onCompletionListener?.onCompletion(mp)
        // When looping, listeners are told of the completion first, and then the same path is
        // replayed from 0.
        if (loopPlay) {
            play(videoPath, loopPlay, 0)
        }
    }

    /**
     * Stops the debouncer, the speed ticker and playback, so none of them outlives the view.
     */
    override fun onDetachedFromWindow() {
        mActionLoading.cancel()
        disposable?.dispose()
        mViewBinding.videoView.stopPlayback()
        super.onDetachedFromWindow()
    }

    override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        preparing = false
        showLoading(false)
        // Returns the forwarded listener's result, or false when no listener is set.
        return onErrorListener?.onError(mp, what, extra) ?: false
    }

    override fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        when (what) {
            IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                // Restarts the 1.5 s countdown. If BUFFERING_END arrives first, showLoading(false)
                // cancels it and the loading layout never appears.
                mActionLoading.restart(true)
            }

            IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                showLoading(false)
            }
        }
        return onInfoListener?.onInfo(mp, what, extra) ?: false
    }

    override fun onPrepared(mp: IMediaPlayer?) {
        preparing = false
        onPrepareListener?.onPrepared(mp)
        showLoading(false)
        mViewBinding.videoView.apply {
            start()
            // The seek is applied after start, then cleared so it is used only once.
            if (seekPosition > 0) {
                seekTo(seekPosition)
                seekPosition = 0
            }
        }
    }

    fun pause() {
        // The visible image is the tap target that resumes playback through onClick.
        mViewBinding.imageView.visibility = View.VISIBLE
        mViewBinding.videoView.pause()
    }

    fun resume() {
        mViewBinding.imageView.visibility = GONE
        if (!mViewBinding.videoView.isPlaying) {
            mViewBinding.videoView.start()
        }
    }

    /**
     * Changes visibility only. After hide has stopped playback, nothing restarts here.
     */
    fun show() {
        mViewBinding.videoView.visibility = View.VISIBLE
        mViewBinding.root.visibility = View.VISIBLE
    }

    /**
     * onPlay fires after the pause image is tapped. onPlaybackToggled fires after the video itself
     * is tapped.
     */
    interface MediaStatusListener {
        fun onPlay()
        fun onPlaybackToggled()
    }
}
