/*
 * Wraps a MediaPlayerView for goods videos; the host fragment drives it with loadVideo, pause,
 * resume, show and hide calls and reads its state through the getters. The view reports back
 * through the prepare, completion, info, error and status listeners registered in initView. The
 * completed flag is cleared by each loadVideo and set on completion, which lets the host choose
 * between resuming and reloading. EventBus events with function code 1 or 5 pause a playing video.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.view.LayoutInflater
import android.view.ViewGroup
import cn.calnovo.karaoke.container.databinding.FragmentGoodsPlayerBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.event.EventFunction
import cn.calnovo.karaoke.container.model.net.BeanGoodsDetails
import cn.calnovo.karaoke.container.player.core.PlayerManager
import cn.calnovo.karaoke.container.view.MediaPlayerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * 商品视频播放界面
 */
class FragmentGoodsPlayer : FragmentBase<FragmentGoodsPlayerBinding>(),
    IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnCompletionListener,
    IMediaPlayer.OnPreparedListener, MediaPlayerView.MediaStatusListener {


    /**
     * Stays true from onCompletion until the next loadVideo.
     */
    private var completed: Boolean = false

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentGoodsPlayerBinding = FragmentGoodsPlayerBinding.inflate(inflater, container,false)

    override fun initView() {
        // The listeners are attached only here, so callbacks that fire before initView do not
        // reach this fragment.
        binding.mediaPlayerView.onPrepareListener = this
        binding.mediaPlayerView.onCompletionListener = this
        binding.mediaPlayerView.onInfoListener = this
        binding.mediaPlayerView.onErrorListener = this
        binding.mediaPlayerView.onMediaStatus = this
    }

    /**
     * Starts only when PlayerManager reports isPlaying, not on every prepare callback.
     */
    override fun onPrepared(mp: IMediaPlayer?) {
        if (PlayerManager.instance.isPlaying) {
            PlayerManager.instance.start()
        }
    }
    /**
     * Pauses through PlayerManager only when PlayerManager does not report playing.
     */
    override fun onPlaybackToggled() {
        if (!PlayerManager.instance.isPlaying) {
            PlayerManager.instance.pause()
        }
    }

    /**
     * Returns false so the error is reported as not handled here.
     */
    override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        return false
    }

    /**
     * Returns true for every info event, marking it handled.
     */
    override fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        return true
    }

    override fun setHostNavBarVisible(visible: Boolean) {
        hostActivity?.setControlBarVisible(false)
    }

    override fun isBackEnabled(): Boolean {
        return false
    }

    fun loadVideo(goodsHorizontalBean: BeanGoodsDetails.GoodsHorizontalItem) {
        completed=false
        // Always starts at position 0 with the item's own looped setting.
        binding.mediaPlayerView.play(goodsHorizontalBean.video, goodsHorizontalBean.looped,0)
    }

    fun getCurrentPosition(): Int {
        return binding.mediaPlayerView.getCurrentPosition()
    }

    fun getMediaPlayer(): IMediaPlayer? {
        return binding.mediaPlayerView.mediaPlayer
    }

    override fun needsEventBus(): Boolean {
        return true
    }
    fun isPlaying(): Boolean {
        return binding.mediaPlayerView.isPlaying
    }

    fun isPrepared():Boolean{
        // Returns the view's isPreparing() state.
        return binding.mediaPlayerView.isPreparing()
    }
    fun pausePlayer(){
        binding.mediaPlayerView.pause()
    }
    fun startPlayer(){
        binding.mediaPlayerView.resume()//开始播放
    }
    fun stopPlayer(){
        binding.mediaPlayerView.show()
    }
    /**
     * Uses the same PlayerManager.isPlaying check as onPrepared before starting.
     */
    override fun onPlay() {
        if (PlayerManager.instance.isPlaying){
            PlayerManager.instance.start()
        }
    }

    fun hidePlayer() {
        binding.mediaPlayerView.hide()
    }

    /**
     * EventBus方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventFunction(event: EventFunction) {
        // Codes 1 and 5 behave the same, pausing only a playing video; all other codes are
        // ignored.
        when (event.functionCode) {
            1, ->{
                if (binding.mediaPlayerView.isPlaying){
                    pausePlayer()
                }
            }
            5, ->{
                if (binding.mediaPlayerView.isPlaying){
                    pausePlayer()
                }
            }
        }
    }

    override fun onCompletion(mp: IMediaPlayer?) {
        completed= true
    }

    fun isCompleted(): Boolean {
        return completed
    }
}
