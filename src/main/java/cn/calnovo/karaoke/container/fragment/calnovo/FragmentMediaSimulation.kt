/*
 * Shows the portrait player panel for the current song: title, singer, follow state, collect
 * state, track toggle, a seek bar with elapsed and total times, and share, collect and
 * more-options buttons. initViews, run from onActivityCreated, wires the click, seek and gesture
 * handlers and builds a 500 ms timer that calls refreshProgress. onPageResume binds the swipe
 * gesture and starts that timer, and onPagePause undoes both and leaves full screen if this page
 * entered it. EventBus subscribers refresh song info, follow state and the more dialog when other
 * parts of the app post events. Follow changes go through requestFollow and then update the cached
 * song and the button.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.view.GestureDetectorCompat

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.ActivityMain
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.channel.RequestMiniChannelImpl
import cn.calnovo.karaoke.container.databinding.FragmentMediaSimulationBinding
import cn.calnovo.karaoke.container.dialog.DialogMoreV
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.bean.FollowEvent
import cn.calnovo.karaoke.container.model.bean.SongStatsRsp
import cn.calnovo.karaoke.container.model.event.EventOrderSong
import cn.calnovo.karaoke.container.model.event.EventPlayNotice
import cn.calnovo.karaoke.container.model.event.EventPopWindowStatus
import cn.calnovo.karaoke.container.model.event.EventRecorder
import cn.calnovo.karaoke.container.model.event.EventShowVip
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.player.advise.PlayTrack
import cn.calnovo.karaoke.container.player.core.PlayHistoryManager
import cn.calnovo.karaoke.container.player.core.PlayerManager
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.util.ControlBarFunctionConvert
import cn.calnovo.karaoke.container.util.DeviceUtil
import cn.calnovo.karaoke.container.util.intToPx
import cn.calnovo.karaoke.container.util.PlayTimeFormatUtil
import cn.calnovo.karaoke.container.util.UserInfoUtil

import com.calnovo.sdk.util.Debouncer
import com.calnovo.ui.dialog.UniversalDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentMediaSimulation : FragmentBase<FragmentMediaSimulationBinding>() {

    override fun needsEventBus(): Boolean = true

    override fun isBackEnabled(): Boolean = false

    val keepAlive: Boolean
        get() = false

    /**
     * 上下滑动手势
     */

    protected var gestureDetector: GestureDetectorCompat? = null

    private var isActivityLocked: Boolean = false

    var moreDialog: DialogMoreV? = null

    /**
     * Only built in initViews when the page is portrait, so in landscape it stays null and the
     * start and cancel calls in the lifecycle hooks do nothing.
     */
    protected var progressTimer: Debouncer? = null

    /**
     * The last seek bar value the user dragged to. onProgressChanged sets it only for user
     * changes, and seekToCurrent sends it to the player when the finger lifts.
     */
    var progress: Int = 0

    /**
     * The serial number whose stats were last requested. updateSongInfo compares against it so
     * stats load once per song, not on every play notice.
     */
    private var lastSerialNo = ""

    @SuppressLint("ClickableViewAccessibility")
    private fun releaseGesture() {
        gestureDetector = null
        binding.root?.setOnTouchListener(null)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindGesture() {
        // Builds the vertical swipe handler. onDown returns true so the detector keeps getting the
        // rest of the gesture and can report a fling.
        gestureDetector = GestureDetectorCompat(
            context?.applicationContext,
            object : GestureDetector.OnGestureListener {
                private val FLING_MAX_DISTANCE = 230f

                override fun onDown(e: MotionEvent): Boolean {
                    return true
                }

                override fun onShowPress(e: MotionEvent) {
                }

                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    return true
                }

                override fun onScroll(
                    e1: MotionEvent,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    return false
                }

                override fun onLongPress(e: MotionEvent) {
                }

                // Only the vertical distance between the down and up events counts; velocity is
                // ignored. Example: down at y=800 and up at y=500 gives 300 > 230, which is an
                // upward swipe: the title hides and the panel slides up. A downward move over 230
                // plays the next history entry and slides the panel down. Smaller moves return
                // false.
                override fun onFling(
                    e1: MotionEvent,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    if (e1.y - e2.y > FLING_MAX_DISTANCE) {
                        hideHostTitle()
                        slidePanel(true)
                        return true
                    } else if (e2.y - e1.y > FLING_MAX_DISTANCE) {
                        playNow()
                        slidePanel(false)
                        return true
                    }
                    return false
                }
            })

        binding.root?.setOnTouchListener { _: View, motionEvent: MotionEvent ->
            dispatchTouch(
                motionEvent
            )
        }
    }

    /**
     * Returns false once releaseGesture has cleared the detector, so the root view then ignores
     * touches.
     */
    private fun dispatchTouch(ev: MotionEvent): Boolean {
        return gestureDetector?.onTouchEvent(ev) ?: false
    }

    /**
     * The tapped view rides along in the song's ext field, so whoever handles the SHARE event
     * receives it together with the song.
     */
    private fun shareSong(v: View) {
        val music = PlayerManager.instance.getCurrentMusic()
        music?.ext = v
        music?.let {
            EventBus.getDefault().post(
                EventOrderSong(EventOrderSong.OrderType.SHARE, it)
            )
        }
    }

    private fun openMainPanel(v: View) {
        // This flag records that this fragment switched the host to full screen. onPagePause
        // then switches it back exactly once and clears the flag.
        isActivityLocked = true
        (getHostActivity() as ActivityMain).toggleFullScreen(true)
    }

    private fun onAttentionTextClick(v: View) {
        toggleAttention(v as TextView)
    }

    private fun onControlBarClick(v: View) {
        ControlBarFunctionConvert.instance.dispatchControlFunction(
            v.tag as String,
            context
        )
    }

    /**
     * The dialog is kept in moreDialog so eventShowVip can close it later. Its height is 65% of
     * the screen, for example 1560 px on a 2400 px screen.
     */
    private fun showMoreDialog(v: View) {
        moreDialog = DialogMoreV(this)
        UniversalDialog.Builder(childFragmentManager)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHeight(
                (AppUtil.instance.getScreenHeight(requireContext()) * 0.65).toInt()
            )
            .setPaddingAll(0)
            .setGravityMargins(Gravity.BOTTOM, 0, 0)
            .setDimAmount(0.5f)
            .setContenter(moreDialog!!)
            .build()
            .showDialog()
    }

    /**
     * Returning false lets the SeekBar still handle the touch itself, so the final drag value
     * reaches onProgressChanged. Posting the seek to the main looper makes it run after that, so
     * the player gets the value where the finger lifted.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun onSeekTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                seekToCurrent()
            }
        }
        return false
    }

    private fun seekToCurrent() {
        PlayerManager.instance.seekTo(progress)
    }

    private fun onStarClick(v: View) {
        ControlBarFunctionConvert.instance.dispatchControlFunction(
            getString(R.string.control_bar_star),
            context
        )
    }

    /**
     * Same pattern as shareSong: the view travels in ext with the ALBUM_STAR event.
     */
    private fun onAlbumStarClick(v: View) {
        val music = PlayerManager.instance.getCurrentMusic()
        music?.ext = v
        music?.let {
            EventBus.getDefault().post(
                EventOrderSong(EventOrderSong.OrderType.ALBUM_STAR, it)
            )
        }
    }

    /**
     * Asks the play history for the entry after the current song's serial number and posts it as
     * PLAY_NOW. If there is none, it only hides the host title. With no current song it does
     * nothing.
     */
    private fun playNow() {
        val music = PlayerManager.instance.getCurrentMusic() ?: return
        val findNext = PlayHistoryManager.instance.findNext(music.getSerialNo())
        if (findNext != null) {
            EventBus.getDefault().post(
                EventOrderSong(EventOrderSong.OrderType.PLAY_NOW, findNext)
            )
        } else {
            hideHostTitle()
        }
    }

    /**
     * Checked with is because the host may not be ActivityMain. Other methods here cast without
     * checking.
     */
    private fun slidePanel(up: Boolean) {
        if (getHostActivity() is ActivityMain) {
            (getHostActivity() as ActivityMain).animateSlide(up)
        }
    }

    /**
     * Called every 500 ms by progressTimer. It pushes player times into the seek bar and the two
     * time labels.
     */
    fun refreshProgress() {
        val player = PlayerManager.instance
        val position = player.getDuration()
        val duration = player.getPosition()
        binding.seekBar?.progress = position
        binding.seekBar?.max = duration
        binding.textView4?.text = PlayTimeFormatUtil.instance.formatTime(position)
        binding.textView3?.text = PlayTimeFormatUtil.instance.formatTime(duration)

        if (position > 10000 && position >= duration) {
            player.playNext()
        }
    }

    /**
     * Each time the page is shown, the nav bar is made visible and then hidden again in portrait.
     * In landscape the nav bar stays visible and the host title is shown.
     */
    override fun onShown() {
        setHostNavBarVisible(true)

        if (isPortrait()) {
            hideHostNavBar()
        } else {
            showHostTitle()
        }
    }

    /**
     * Undoes what onPageResume and openMainPanel set up. Full screen is turned off only if this
     * page turned it on, and the flag is cleared so it happens only once.
     */
    override fun onPagePause() {
        super.onPagePause()
        if (isActivityLocked) {
            (getHostActivity() as ActivityMain).toggleFullScreen(false)
            isActivityLocked = false
        }
        setHostStatusBarVisible(false)
        releaseGesture()

        progressTimer?.cancel()
    }

    /**
     * Starts the progress tick and reloads the collect icon, since the current song's collect
     * state may have changed while the page was paused.
     */
    override fun onPageResume() {
        super.onPageResume()
        setHostStatusBarVisible(true)
        bindGesture()

        progressTimer?.start(true)

        val music = PlayerManager.instance.getCurrentMusic()
        updateCollectState(music?.isCollected() ?: false, music?.favoriteNums ?: 0)
    }

    /**
     * In portrait, back is consumed to leave full screen instead of leaving the page. The flag is
     * cleared first so onPagePause does not toggle full screen a second time.
     */
    override fun onBackPressed(): Boolean {
        if (isPortrait()) {
            isActivityLocked = false
            (getHostActivity() as ActivityMain).toggleFullScreen(false)
            return true
        }
        return false
    }

    /**
     * Only the success path is overridden, so rsp runs only after the server accepts the change,
     * and it gets the requested state back. On failure the caller's UI stays as it was.
     */
    fun requestFollow(isCollect: Boolean, albumid: String, type: String?, rsp: (Boolean) -> Unit) {
        val user = UserInfoUtil.instance.getUser()
        ApiService.instance.setFavorite(
            user?.uuid,
            albumid,
            type,
            isCollect,
            object : ErrorCallback<String>() {
                override fun onSuccess(result: String?) {
                    showToastMessage(if (isCollect) getString(R.string.attention_success) else getString(R.string.cancel_attention_success))
                    rsp.invoke(isCollect)
                }
            })
    }

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentMediaSimulationBinding = FragmentMediaSimulationBinding.inflate(inflater, viewGroup, false)

    /**
     * All setup happens only in portrait. In landscape no listeners, timer or song info are set up
     * here.
     */
    fun initViews() {
        if (isPortrait()) {
            val screenHeight = AppUtil.instance.getScreenHeight(requireContext())
            val screenWidth = AppUtil.instance.getScreenWidth(requireContext()).toFloat()
            var paddingDl = 0
            // The navigation bar height is taken off only on tall screens, with height to width
            // above 1.7.
            if (screenHeight / screenWidth > 1.7) {
                paddingDl = DeviceUtil.getNavigationBarHeight()
            }
            val params = binding.view?.layoutParams
            params?.let {
                // The spacer view gets whatever height is left after a 16:9 video area, a fixed
                // bar height and any nav padding, and never goes below zero. Example: on a 1080 ×
                // 2400 screen the ratio is about 2.22, so nav padding applies and the video takes
                // 1080 × 9 / 16 = 607 px.
                val videoHeight = (screenWidth * 9f / 16f).toInt()
                val barHeight = 962.intToPx()
                it.height = (screenHeight - barHeight - videoHeight - paddingDl).coerceAtLeast(0)
            }

            binding.textView6?.setOnClickListener { onAttentionTextClick(it) }
            binding.textView6?.visibility = View.GONE
            // The tag holds the control function name that onControlBarClick dispatches.
            // updateTrack later rewrites it to match the active track.
            binding.frameLayout1?.tag = getString(R.string.control_bar_original)
            binding.frameLayout1?.setOnClickListener { onControlBarClick(it) }
            binding.imageView2?.setOnClickListener { showMoreDialog(it) }

            // seekBar
            binding.seekBar?.setOnTouchListener { v, event -> onSeekTouch(v, event) }
            binding.seekBar?.setOnSeekBarChangeListener(object :
                    SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, value: Int, fromUser: Boolean) {
                    if (fromUser) {
                        progress = value
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {

                }
            })

            progressTimer = object : Debouncer(500) {
                override fun run() {
                    // Re-arming the same timer before refreshing turns it into a repeating 500 ms
                    // tick. It keeps running until onPagePause cancels it.
                    progressTimer?.start(true)
                    refreshProgress()
                }
            }

            // Loads the current track and song info once at setup. Later song changes arrive
            // through eventPlayNoticeChanged.
            updateTrack(PlayerManager.instance.getPlayTrack())
            updateSongInfo()

            binding.frameLayout3?.setOnClickListener {
                // 收藏
                onStarClick(it)
            }

            binding.frameLayout2?.setOnClickListener {
                // 专辑收藏
                onAlbumStarClick(it)
            }

            binding.frameLayout4?.setOnClickListener {
                // 分享
                shareSong(it)
            }

            // 展开面板
            binding.drawableTextView?.setOnClickListener {
                openMainPanel(it)
            }
        }
    }

    override fun initView() {

    }

    override fun getOrientationFlag(): Int = if (isPortrait()) {
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    } else {
        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /**
     * Acts only when both the event's actor number and the current song's actor numbers are
     * non-empty, and the song's actor string contains the event's one. For a song with several
     * actors joined by "/", the button shows followed only if the song was already marked
     * followed. The result is saved to the song and shown on textView6.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventFollow(followEvent: FollowEvent) {
        val music = PlayerManager.instance.getCurrentMusic()
        val actorNo = music?.actorsNo ?: ""
        if (TextUtils.isEmpty(followEvent.actorNo) || TextUtils.isEmpty(actorNo)) {
            return
        }
        if (actorNo.contains(followEvent.actorNo ?: "")) {
            var follow = followEvent.isFollow == true
            if (
                actorNo.contains("/") && (music?.anchorFavorite != 1)
            ) {
                follow = false
            }
            music?.anchorFavorite = if (follow) 1 else 0
            music?.save()
            binding.textView6?.text = getString(if (follow) R.string.attention_followed else R.string.attention)
            binding.textView6?.isSelected = follow
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventPlayNoticeChanged(eventPlayNotice: EventPlayNotice) {
        updateSongInfo()
    }

    /**
     * Closes the more dialog when a VIP prompt is posted, so the two do not stack. Does nothing if
     * the dialog was never opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventShowVip(it: EventShowVip) {
        moreDialog?.dialog?.dismiss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
    }

    /**
     * When the page becomes hidden, it posts a recorder cancel and a pop-window status event so
     * other parts can close their own UI.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            EventBus.getDefault().post(EventRecorder(EventRecorder.ACTION_CANCEL_FINISH))
            EventBus.getDefault().post(EventPopWindowStatus())
        }
    }

    /**
     * Logged-out users are sent to login and nothing else happens. The selected state of the text
     * view shows whether the singer is followed. Unfollowing asks for confirmation first,
     * following does not. In both cases the "/" separators in actorsNo become commas before the
     * request.
     */
    fun toggleAttention(tvAttention: TextView) {
        if (!UserInfoUtil.instance.isLoggedIn) {
            RequestMiniChannelImpl().requireLogin(requireActivity())
            return
        }
        val follow = tvAttention.isSelected
        val currentItem: BeanMusicList.MusicInfo = PlayerManager.instance.getCurrentMusic() ?: return
        if (follow) {
            UniversalDialog.Builder(childFragmentManager)
                .setTitleRes(R.string.tips)
                .setContentRes(R.string.attention_cancel_confirm)
                .setAnimStyle(2)
                .addButton(
                    UniversalDialog.Button().setTextRes(R.string.cancel)
                        .setRequestFocus(true)
                )
                .addButton(
                    UniversalDialog.Button().setTextRes(R.string.dialog_confirm).setListener(object : UniversalDialog.OnButtonClickListener {
                        override fun onClick(dialog: UniversalDialog, v: View) {
                            requestFollow(
                                false,
                                currentItem.actorsNo?.replace("/", ",") ?: "",
                                "2"
                            ) {
                                // Runs only after a successful request. It saves the new state to
                                // the song, updates the button and posts FollowEvent so other
                                // screens refresh.
                                currentItem.anchorFavorite = if (it) 1 else 0
                                currentItem.save()
                                tvAttention.text = getString(if (it) R.string.attention_followed else R.string.attention)
                                tvAttention.isSelected = it
                                EventBus.getDefault().post(FollowEvent())
                            }
                        }
                    })
                )
                .build()
                .showDialog()
        } else {
            requestFollow(true, currentItem.actorsNo?.replace("/", ",") ?: "", "2") {
                currentItem.anchorFavorite = if (it) 1 else 0
                currentItem.save()
                tvAttention.text = getString(if (it) R.string.attention_followed else R.string.attention)
                tvAttention.isSelected = it
                EventBus.getDefault().post(FollowEvent())
            }
        }
    }

    /**
     * Only the selected state of the collect icon is set from islike.
     */
    fun updateCollectState(islike: Boolean, likeNums: Int) {
        binding.imageView1?.isSelected = islike
    }

    /**
     * Keeps the track button's label, icon state and dispatch tag in step with the player's track.
     * Any other track value leaves them unchanged.
     */
    fun updateTrack(playTrack: PlayTrack) {
        when (playTrack) {
            PlayTrack.ACCOMPANY -> {
                binding.frameLayout1?.tag = getString(R.string.control_bar_accompany)
                binding.textView2?.text = getString(R.string.control_bar_accompany)
                binding.imageView3?.isSelected = true
            }

            PlayTrack.ORIGINAL -> {
                binding.frameLayout1?.tag = getString(R.string.control_bar_original)
                binding.textView2?.text = getString(R.string.control_bar_original)
                binding.imageView3?.isSelected = false
            }

            else -> {}
        }
    }

    /**
     * Does nothing in landscape or when no song is playing. The follow button shows only when the
     * singer name is non-empty.
     */
    fun updateSongInfo() {
        if (!isPortrait()) {
            return
        }
        val info = PlayerManager.instance.getCurrentMusic() ?: return
        binding.textView9?.text = info.nameNorm
        binding.textView1?.text = info.actorsName
        binding.textView6?.visibility = if (!TextUtils.isEmpty(binding.textView1?.text)) View.VISIBLE else View.GONE
        val follow = info.anchorFavorite == 1
        binding.textView6?.text = getString(if (follow) R.string.attention_followed else R.string.attention)
        binding.textView6?.isSelected = follow
        updateCollectState(info.isCollected(), info.favoriteNums)

        // The three stat labels are cleared before the request, so a new song never shows the
        // previous song's counts while loading. A null response leaves them blank. The same serial
        // number is not requested again.
        val serialNo = info.serialNo
        val song = if (!TextUtils.equals(lastSerialNo, serialNo)) serialNo else null
        if (song != null) {
            binding.textView7?.text = ""
            binding.textView5?.text = ""
            binding.textView8?.text = ""
            lastSerialNo = song
            ApiService.instance.getSongStats(
                lastSerialNo,
                object : ErrorCallback<SongStatsRsp>() {
                    override fun onSuccess(rsp: SongStatsRsp?) {
                        if (rsp == null) {
                            return
                        }
                        binding.textView7?.text = rsp.favoriteNum
                        binding.textView5?.text = rsp.mediaListNum
                        binding.textView8?.text = rsp.shareNum
                    }
                })
        }
    }
}
