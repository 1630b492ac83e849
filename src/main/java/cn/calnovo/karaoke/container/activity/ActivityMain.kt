/*
 * Hosts the karaoke app's main screen. It owns one page container, a video fragment
 * (FragmentMediaView in fcv_media) that is resized between small, half-screen and full-screen
 * layouts, a header, and either a bottom tab bar (portrait) or a control bar (landscape). EventBus
 * events for song orders, list updates, server errors, network, user info, voice, ear-back and
 * numbered function codes are routed to PlayerManager, PlayListDispatcherNormal, the download
 * managers, ApiService and page navigation. Several fields carry state between methods:
 * controlBarItems, whose icons are found by display name; the last* layout values, which skip
 * repeated video layouts; the video anchor; and the scheme cache. onCreate attaches the media
 * fragment and registers the receivers that onDestroy removes. The control bar is filled 1555 ms
 * after onCreate, and until then every icon updater finds an empty list and does nothing.
 */
package cn.calnovo.karaoke.container.activity

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.bluetooth.BluetoothHeadset
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.base.ActivityBase
import cn.calnovo.karaoke.container.adapter.AdapterControlBar
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ApiCallback
import cn.calnovo.karaoke.container.audio.AudioController
import cn.calnovo.karaoke.container.baidu.LocationManager
import cn.calnovo.karaoke.container.channel.ChannelSetImpl
import cn.calnovo.karaoke.container.channel.ChannelSubject
import cn.calnovo.karaoke.container.channel.RequestMiniChannelImpl
import cn.calnovo.karaoke.container.consts.ConstPage
import cn.calnovo.karaoke.container.consts.GlobalConst
import cn.calnovo.karaoke.container.databinding.ActivityMainBinding
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import cn.calnovo.karaoke.container.dialog.AtmosphereDialog
import cn.calnovo.karaoke.container.dialog.CreateAlbumDialog
import cn.calnovo.karaoke.container.dialog.DialogAddMusicToAlbum
import cn.calnovo.karaoke.container.dialog.DialogEarBackControl
import cn.calnovo.karaoke.container.dialog.PermissionDialog
import cn.calnovo.karaoke.container.dialog.PushSourceDialog
import cn.calnovo.karaoke.container.display.DisplayChangeReceiver
import cn.calnovo.karaoke.container.display.PresentationManager
import cn.calnovo.karaoke.container.downloader.DownloadManageMusic
import cn.calnovo.karaoke.container.downloader.DownloadManagerApk
import cn.calnovo.karaoke.container.downloader.DownloadManagerApp
import cn.calnovo.karaoke.container.downloader.DownloadManagerFile
import cn.calnovo.karaoke.container.downloader.DownloadManagerRandomMusic
import cn.calnovo.karaoke.container.downloader.DownloadType
import cn.calnovo.karaoke.container.epg.TargetAction
import cn.calnovo.karaoke.container.fragment.FragmentEmpty
import cn.calnovo.karaoke.container.fragment.FragmentEmpty2
import cn.calnovo.karaoke.container.fragment.FragmentEmpty3
import cn.calnovo.karaoke.container.fragment.FragmentCalnovo
import cn.calnovo.karaoke.container.fragment.FragmentMediaView
import cn.calnovo.karaoke.container.fragment.FragmentSet
import cn.calnovo.karaoke.container.fragment.FragmentSplash
import cn.calnovo.karaoke.container.fragment.FragmentUser
import cn.calnovo.karaoke.container.fragment.base.AbsFragmentMedia
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentDeviceDisable
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentGoodsDetails
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMediaSimulation
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMinePay
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMinePayMini
import cn.calnovo.karaoke.container.fragment.set.FragmentChildMode
import cn.calnovo.karaoke.container.fragment.vertical.FragmentSearch
import cn.calnovo.karaoke.container.fragment.web.WebFragment
import cn.calnovo.karaoke.container.helper.AtmospherePlayer
import cn.calnovo.karaoke.container.interrupt.FunctionInterrupt
import cn.calnovo.karaoke.container.model.bean.AlbumEntity
import cn.calnovo.karaoke.container.model.bean.AlbumListRsp
import cn.calnovo.karaoke.container.model.bean.BeanControlBarItem
import cn.calnovo.karaoke.container.model.bean.SchemeCache
import cn.calnovo.karaoke.container.model.bean.ShareInfoRsp
import cn.calnovo.karaoke.container.model.bean.TokenEntity
import cn.calnovo.karaoke.container.model.dao.TablePlayList
import cn.calnovo.karaoke.container.model.event.EarBackEvent
import cn.calnovo.karaoke.container.model.event.EventAlbumAdd
import cn.calnovo.karaoke.container.model.event.EventAuthResp
import cn.calnovo.karaoke.container.model.event.EventDownloadState
import cn.calnovo.karaoke.container.model.event.EventFunction
import cn.calnovo.karaoke.container.model.event.EventHdmiChange
import cn.calnovo.karaoke.container.model.event.EventHideAlumMenu
import cn.calnovo.karaoke.container.model.event.EventKeyFunction
import cn.calnovo.karaoke.container.model.event.EventMuteState
import cn.calnovo.karaoke.container.model.event.EventNetwork
import cn.calnovo.karaoke.container.model.event.EventOrderSong
import cn.calnovo.karaoke.container.model.event.EventPage
import cn.calnovo.karaoke.container.model.event.EventPlayHistoryUpdate
import cn.calnovo.karaoke.container.model.event.EventPlayListUpdate
import cn.calnovo.karaoke.container.model.event.EventPlayModeChange
import cn.calnovo.karaoke.container.model.event.EventPlayNotice
import cn.calnovo.karaoke.container.model.event.EventPlayTipsUpdate
import cn.calnovo.karaoke.container.model.event.EventPushEnableChage
import cn.calnovo.karaoke.container.model.event.EventRecorder
import cn.calnovo.karaoke.container.model.event.EventStarChange
import cn.calnovo.karaoke.container.model.event.EventUdpData
import cn.calnovo.karaoke.container.model.event.EventUserInfo
import cn.calnovo.karaoke.container.model.event.EventUserOffline
import cn.calnovo.karaoke.container.model.event.EventVoiceSearch
import cn.calnovo.karaoke.container.model.event.EventVoiceVolume
import cn.calnovo.karaoke.container.model.net.ActionActive
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.model.net.BeanUser
import cn.calnovo.karaoke.container.model.net.KaraokeData
import cn.calnovo.karaoke.container.model.net.KaraokeError
import cn.calnovo.karaoke.container.model.net.MusicUploadBean
import cn.calnovo.karaoke.container.model.net.post.PostMusicCollect
import cn.calnovo.karaoke.container.player.PlayNoticeManager
import cn.calnovo.karaoke.container.player.advise.PlayDispatcherType
import cn.calnovo.karaoke.container.player.advise.PlayModel
import cn.calnovo.karaoke.container.player.advise.PlayTrack
import cn.calnovo.karaoke.container.player.core.PlayHistoryManager
import cn.calnovo.karaoke.container.player.core.PlayListDispatcherNormal
import cn.calnovo.karaoke.container.player.core.PlayListDispatcherRandom
import cn.calnovo.karaoke.container.player.core.PlayerManager
import cn.calnovo.karaoke.container.player.record.ListenerRegistry
import cn.calnovo.karaoke.container.player.record.RecordPlayer
import cn.calnovo.karaoke.container.presentation.AllPresentationManager
import cn.calnovo.karaoke.container.push.PushCommandManager
import cn.calnovo.karaoke.container.push.UMengPushUtil
import cn.calnovo.karaoke.container.receiver.HeadsetReceiver
import cn.calnovo.karaoke.container.receiver.MediaReceiver
import cn.calnovo.karaoke.container.receiver.NetworkReceiver
import cn.calnovo.karaoke.container.receiver.PackageReceiver
import cn.calnovo.karaoke.container.record.RecordManager
import cn.calnovo.karaoke.container.record.RecordMusic
import cn.calnovo.karaoke.container.record.listener.IRecordListener
import cn.calnovo.karaoke.container.observer.SimpleObserver
import cn.calnovo.karaoke.container.service.MainService
import cn.calnovo.karaoke.container.toast.ToastUtil
import cn.calnovo.karaoke.container.track.SpeedTrackUtil
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.util.AwakenUtil
import cn.calnovo.karaoke.container.util.BootConfigUtil
import cn.calnovo.karaoke.container.util.ConfigUtil
import cn.calnovo.karaoke.container.util.ControlBarFunctionConvert
import cn.calnovo.karaoke.container.util.DateUtils
import cn.calnovo.karaoke.container.util.DbUtil
import cn.calnovo.karaoke.container.util.DeviceInfoUtil
import cn.calnovo.karaoke.container.util.DeviceUtil
import cn.calnovo.karaoke.container.util.intToPx
import cn.calnovo.karaoke.container.util.setWxAuthResp
import cn.calnovo.karaoke.container.util.wxAuthResp
import cn.calnovo.karaoke.container.util.CalnovoCleanser
import cn.calnovo.karaoke.container.util.NumberLimitUtil
import cn.calnovo.karaoke.container.util.PlayerDaemonService
import cn.calnovo.karaoke.container.util.ReportObjTool
import cn.calnovo.karaoke.container.util.showToast
import cn.calnovo.karaoke.container.util.UserInfoUtil
import cn.calnovo.karaoke.container.util.WifiUtil
import cn.calnovo.karaoke.container.view.popup.PlayListPopWindow
import cn.calnovo.karaoke.container.view.popup.PopChildModePopup
import cn.calnovo.karaoke.container.voice.model.VoiceResultBean
import cn.calnovo.karaoke.container.voice.speech.DskSkillHelper
import cn.calnovo.karaoke.container.voice.speech.VoiceSpeech
import cn.calnovo.karaoke.container.voice.view.VoiceSearchView
import cn.calnovo.track.TrackType
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.calnovo.sdk.push.MPushAgent
import com.calnovo.sdk.util.NetworkUtil
import com.calnovo.sdk.util.PackageUtils
import com.calnovo.sdk.util.StringUtil
import com.calnovo.sdk.view.danmu.DanmuBean
import com.calnovo.ui.dialog.UniversalDialog
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.BaseSubscriber
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import me.jessyan.autosize.utils.AutoSizeUtils
import me.jessyan.autosize.utils.ScreenUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.sql.Date
import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Serves as the click listener for the header and tab views, as both callbacks of the control-bar
 * adapter, and as the media fragment's state listener through MediaStateListener. The class is
 * open, and jumpScheme can be overridden.
 */
open class ActivityMain : ActivityBase<ActivityMainBinding>(), View.OnClickListener,
    AdapterControlBar.ItemClickListener, AdapterControlBar.VideoStandCallback, AbsFragmentMedia.MediaStateListener {

    private var voiceSearchView: VoiceSearchView? = null
    /**
     * Time of the last back press that was handled. handleBackPressed swallows any press that
     * comes within 500 ms of it.
     */
    private var lastBackPressTime: Long = 0
    private var vipDialog: UniversalDialog? = null
    private var uploadListDisposable: Disposable? = null
    private var uploadHistoryDisposable: Disposable? = null
    private var controlBarPopup: PlayListPopWindow? = null
    /**
     * The last etag report sent by handleDownloadState. onDestroy cancels it; an earlier call is
     * replaced, not cancelled.
     */
    private var downloadCall: Call<KaraokeData>? = null
    /**
     * Display rotation seen by the global layout listener. A change of rotation cancels the
     * current toast.
     */
    private var lastRotation = 0
    /**
     * Set by showVideoFullScreen and when the rotate-in animation of toggleFullScreen ends.
     * Cleared by showVideoSmall and when the exit animation ends. handleBackPressed reads it
     * through isFullScreen().
     */
    private var fullScreen = false
    /**
     * Copy of the media container's size, margins and gravity, taken before toggleFullScreen
     * rotates it. It stays null until full screen is first entered, and exiting then skips the
     * restore.
     */
    private var smallLayoutParams: FrameLayout.LayoutParams? = null
    /**
     * Inner "data" of a launch intent whose JSON has version 0 and function "skVoice".
     * stopVoiceSpeech hands it on once and then clears it.
     */
    private var voiceData: String? = null
    private var earBackController: AudioController? = null
    private var earBackDialog: DialogEarBackControl? = null
    private var childModeDisposable: Disposable? = null
    /**
     * lastWidth, lastHeight, lastLeftMargin and lastTopMargin keep the last values
     * updateVideoLayout applied. A call with the same four values returns early, and lastWidth
     * also tells a landscape enlargement apart from a small layout.
     */
    private var lastWidth = 0
    private var lastHeight = 0
    private var lastLeftMargin = 0
    private var lastTopMargin = 0
    private var hdmiDisposable: Disposable? = null
    /**
     * Shared by every isDoubleClick call. Each call overwrites it.
     */
    private var lastClickTime: Long = 0
    /**
     * Parsed from the launch intent in onCreate. jumpScheme, showPlayConfirm and playMusicById
     * read it; onNewIntent does not replace it.
     */
    private var schemeCache: SchemeCache? = null
    private var packageReceiver: PackageReceiver? = null
    private var networkReceiver: NetworkReceiver? = null
    private var mediaMountReceiver: MediaReceiver? = null
    private var headsetReceiver: HeadsetReceiver? = null
    private lateinit var adapterControlBar: AdapterControlBar
    /**
     * The view the small video is placed over, and its screen position. showVideoSmall and
     * onVideoLayout set both; updateVideoLayout reads the anchor height.
     */
    private var anchorView: View? = null
    private var anchorLocation: IntArray? = null
    private var mediaFragment: FragmentMediaView? = null
    private var displayReceiver: DisplayChangeReceiver? = null
    /**
     * Preference key. It is written "true" when the storage-permission dialog button is tapped,
     * and eventOrderSong shows that dialog until then.
     */
    private val permissionDialogKey: String = "has_show_permission_dialog"
    /**
     * Filled once by initControlBar. The icon updaters look entries up by viewName, and the
     * play/pause, track and mode updaters rename their entry, so each lookup accepts every name
     * the entry can carry.
     */
    private val controlBarItems: MutableList<BeanControlBarItem> = ArrayList()
    /**
     * True until showVideoSmall first runs its portrait branch. It lets that first layout through
     * even on the play tab.
     */
    private var firstLayout = true

    override fun createViewBinding(): ActivityMainBinding = ActivityMainBinding.inflate(layoutInflater)

    /**
     * Returns true when the press is consumed here. Only the cases below are handled; the rest go
     * to the base class.
     */
    override fun handleBackPressed(): Boolean {
        // A second press within 500 ms is consumed without acting, and lastBackPressTime is not
        // moved, so the window runs from the first press.
        if (System.currentTimeMillis() - lastBackPressTime < 500) {
            return true
        }
        lastBackPressTime = System.currentTimeMillis()
        // In portrait, not full screen, with the home container showing at most one child page,
        // back asks to exit instead of popping.
        if (!isFullScreen() && isPortrait() && getCurrentPage() is FragmentEmpty) {
            val childFragmentManager = getCurrentPage()?.childFragmentManager
            if (childFragmentManager != null && childFragmentManager.backStackEntryCount <= 1) {
                showExitDialog()
                return true
            }
        }
        // In landscape on the root FragmentCalnovo page, back never leaves when online and ready. It
        // opens the playback page if a song with a serial number is current, and otherwise only
        // shows a toast. Offline or not ready, it asks to exit.
        if (supportFragmentManager.backStackEntryCount <= 1 && getCurrentPage() is FragmentCalnovo) {
            if (AppNetUtil.instance.isNetworkConnected(this) && PackageUtils.isAppReady(this)) {
                val music = PlayerManager.instance.getCurrentMusic()
                if (music != null && StringUtil.isNotEmpty(music.serialNo)) openPage(
                    FragmentMediaSimulation::class.java
                )
                else showToast(R.string.toast_exit_sys_tip)
            } else showExitDialog()
            return true
        }
        // Any other page or a deeper back stack falls through to the base back handling.
        return super.handleBackPressed()
    }

    fun refreshMediaFragment() {
        mediaFragment?.refresh()
    }

    override fun pushFragmentToRoot(clazz: Class<*>?, data: Any?) {
        // Logs the requested page's class name to standard output on every root push.
        println("request data ${clazz?.simpleName}")
        super.pushFragmentToRoot(clazz, data)
        // Pages are compared by simple class name, not by class identity.
        if (clazz?.simpleName == FragmentCalnovo::class.java.simpleName) {
            // The network check runs only while offline. Downloads and push are set up each time
            // the FragmentCalnovo root is pushed.
            if (!AppNetUtil.instance.isNetworkConnected(this)) AppNetUtil.instance.checkNetwork(this)
            initDownloadsAndPush()
        }
        if (clazz?.simpleName == FragmentCalnovo::class.java.simpleName || clazz?.simpleName == FragmentEmpty2::class.java.simpleName
        ) {
            // The child-mode popup is shown at most once per install. The flag is written to "1"
            // right after showPopup, whether or not the user picks the option.
            if (PreferenceUtil.instance.getValueByKey(
                    "CHILD_MODE_POP", "0"
                ) != "1"
            ) {
                PopChildModePopup(
                    this
                ) {
                    // In portrait the child-mode page is pushed into each FragmentEmpty found
                    // among the activity's top-level fragments. In landscape it is opened as a
                    // page.
                    if (isPortrait()) {
                        getmFragmentManager().fragments.forEach {
                            if (it is FragmentEmpty) it.pushFragment(FragmentChildMode::class.java, null)
                        }
                    } else {
                        openPage(FragmentChildMode::class.java)
                    }
                }.showPopup(
                    mViewBinding.root, if (isPortrait()) 1 else 0
                )
                PreferenceUtil.instance.putValue("CHILD_MODE_POP", "1")
            }
        }
    }

    /**
     * Child mode in portrait hides the control bar whatever isShow asks. Child mode is found
     * either as the current root page or as the current child of a FragmentEmpty root.
     */
    override fun setControlBarVisible(isShow: Boolean) {
        val fragmentContainer = mCurrentFragment
        var isChild = false
        if ((fragmentContainer is FragmentEmpty && fragmentContainer.getCurrentFragment() is FragmentChildMode) || mCurrentFragment is FragmentChildMode) isChild = true
        val containerValue = if (isChild && isPortrait()) false else isShow
        // The background view, the left panel and the bar list are shown or hidden together. The
        // two optional views may be absent in some layouts, and the safe calls skip them.
        if (containerValue) {
            mViewBinding.viewControlBarBg.visibility = View.VISIBLE
            mViewBinding.flControlBarLeft?.visibility = View.VISIBLE
            mViewBinding.rvControlBar?.visibility = View.VISIBLE
        } else {
            mViewBinding.viewControlBarBg.visibility = View.GONE
            mViewBinding.flControlBarLeft?.visibility = View.GONE
            mViewBinding.rvControlBar?.visibility = View.GONE
        }
    }

    /**
     * In portrait, while the play-tab container shows FragmentMediaSimulation, a request that
     * disagrees with the container's isBackEnabled() is ignored and the back view keeps its state.
     */
    override fun setBackVisible(isShow: Boolean) {
        if (isPortrait()) {
            val fragmentContainer = mCurrentFragment
            if (fragmentContainer is FragmentEmpty2) {
                if (fragmentContainer.getCurrentFragment() != null) {
                    if (fragmentContainer.getCurrentFragment() is FragmentMediaSimulation) {
                        val fragment = fragmentContainer.getCurrentFragment()
                        Log.e("test----", fragment?.javaClass?.simpleName ?: "")
                        val container = mCurrentFragment
                        // Casts the current root to FragmentBase. This is reached only when it is
                        // a FragmentEmpty2, as checked above.
                        if ((container as FragmentBase<*>).isBackEnabled() != isShow) return
                    }
                }
            }
        }
        mViewBinding.viewBack.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Header states: 0 hides the header. 1 shows all of it. 2 keeps the space of the play info and
     * progress but makes them invisible. 3 removes play info, progress and user info. 4 touches
     * only the play tips. 5 hides the header and the tips. Other values change nothing here.
     */
    override fun updateHeaderState(state: Int) {
        super.updateHeaderState(state)
        var headerState: Int = state
        val fragmentContainer = mCurrentFragment
        val isMini =
            fragmentContainer is FragmentEmpty && fragmentContainer.getCurrentFragment() is FragmentMinePayMini
        val isChild =
            fragmentContainer is FragmentEmpty && fragmentContainer.getCurrentFragment() is FragmentChildMode
        if (isPortrait()) {
            val rootFragment = mCurrentFragment
            // In portrait a state is dropped when it differs from the root page's own orientation
            // flag. This does not apply when the root is, or contains, the mini pay page, or when
            // child mode is inside FragmentEmpty.
            if (rootFragment is FragmentBase<*> && rootFragment !is FragmentMinePayMini && !isMini && !isChild) {
                if (rootFragment.getOrientationFlag() != headerState) return
            }
        }
        // When the portrait root has more than one child entry, the flag of the child fragment at
        // index count-1 replaces the requested state. For example, a count of 3 reads
        // fragments[2].
        if (isPortrait() && getCurrentPage().isVisible && getCurrentPage().childFragmentManager.backStackEntryCount > 1) {
            val fragment =
                getCurrentPage().childFragmentManager.fragments[getCurrentPage().childFragmentManager.backStackEntryCount - 1]
            if (fragment != null && fragment is FragmentBase<*>) headerState = fragment.getOrientationFlag()
        }
        val header = mViewBinding.layoutHeader
        val playTips = mViewBinding.llPlayTips
        // The play tips are made visible only when they are not already shown, and hidden only
        // when they are. States 0 to 3 show them; 4 and 5 hide them.
        when (headerState) {
            0 -> {
                header.llHeader.visibility = View.GONE
                if (null != playTips && !playTips.isShown) {
                    playTips.visibility = View.VISIBLE
                }
            }
            1 -> {
                header.llHeader.visibility = View.VISIBLE
                setProgressVisibility(View.VISIBLE)
                header.llPlayInfo.visibility = View.VISIBLE
                header.llUserInfo?.visibility = View.VISIBLE
                header.llHeaderRight.visibility = View.VISIBLE
                if (null != playTips && !playTips.isShown) {
                    playTips.visibility = View.VISIBLE
                }
            }
            2 -> {
                header.llHeader.visibility = View.VISIBLE
                setProgressVisibility(View.INVISIBLE)
                header.llPlayInfo.visibility = View.INVISIBLE
                header.llHeaderRight.visibility = View.VISIBLE
                header.llUserInfo?.visibility = View.VISIBLE
                if (null != playTips && !playTips.isShown) {
                    playTips.visibility = View.VISIBLE
                }
            }
            3 -> {
                header.llHeader.visibility = View.VISIBLE
                header.llPlayInfo.visibility = View.GONE
                setProgressVisibility(View.GONE)
                header.llUserInfo?.visibility = View.GONE
                header.llHeaderRight.visibility = View.VISIBLE
                if (null != playTips && !playTips.isShown) {
                    playTips.visibility = View.VISIBLE
                }
            }
            4 -> if (null != playTips && playTips.isShown) {
                playTips.visibility = View.GONE
            }
            5 -> {
                header.llHeader.visibility = View.GONE
                if (null != playTips && playTips.isShown) {
                    playTips.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Places the video over the anchor view and clears fullScreen. Any exception is printed and
     * leaves the layout as it was.
     */
    override fun showVideoSmall() {
        super.showVideoSmall()
        try {
            // In landscape, with an anchor already set by onVideoLayout, the video takes the
            // anchor's size and saved screen position unchanged.
            if (anchorView != null && !isPortrait()) {
                val widthVal = anchorView!!.width
                val heightVal = anchorView!!.height
                val topMarginVal = anchorLocation!![1]
                val leftMarginVal = anchorLocation!![0]
                updateVideoLayout(widthVal, heightVal, topMarginVal, leftMarginVal)
            } else {
                val fragmentContainer = mCurrentFragment
                // The portrait play-tab container with a single entry keeps its current layout,
                // except on the very first small layout.
                if (fragmentContainer is FragmentEmpty2 && !firstLayout && fragmentContainer.childFragmentManager.backStackEntryCount == 1) {
                    return
                }
                firstLayout = false
                val padding = AutoSizeUtils.mm2px(this, 30f)
                val shadow = AutoSizeUtils.mm2px(this, 4f)
                anchorView = mViewBinding.viewVideoAnchor
                anchorLocation = IntArray(2)
                // The offset given to the media fragment is 377 mm of screen units plus twice the
                // 30 mm padding.
                mediaFragment?.setVideoOffset(AutoSizeUtils.mm2px(this, 377f) + padding * 2)
                // The anchor's screen position is read into the new array here. The portrait frame
                // then grows around the anchor: the width gains two shadows, the height gains two
                // paddings, and the top moves up by two paddings. For a 600x340 anchor at y 500,
                // with 30 px padding and 4 px shadow, the frame is 608x400 at top 440.
                anchorView?.getLocationOnScreen(anchorLocation)
                val widthVal = anchorView!!.width + shadow * 2
                val heightVal = anchorView!!.height + padding * 2
                val topMarginVal = anchorLocation!![1] - padding * 2
                val leftMarginVal = anchorLocation!![0]
                updateVideoLayout(widthVal, heightVal, topMarginVal, leftMarginVal)
            }
            fullScreen = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the whole screen at the origin. fullScreen is set before the layout, and the media
     * fragment is told after it.
     */
    override fun showVideoFullScreen() {
        super.showVideoFullScreen()
        fullScreen = true
        updateVideoLayout(
            AppUtil.instance.getScreenWidth(this), AppUtil.instance.getScreenHeight(this),
            0, 0
        )
        mediaFragment?.onFullScreen()
    }

    /**
     * Gives the video a 16:9 box at full screen width. For a width of 1080 the height is 607.5,
     * truncated to 607.
     */
    override fun showVideoHalfScreen() {
        super.showVideoHalfScreen()
        val width = AppUtil.instance.getScreenWidth(this)
        val height = (width * 9f / 16f)
        //全面屏手机判断底部导航栏是否显示
        var navigationHeight = 0
        // A screen taller than 1.7 times its width subtracts the navigation bar height as well.
        // For example, 2340/1080 = 2.17.
        if (AppUtil.instance.getScreenHeight(this) / width.toFloat() > 1.7) {
            navigationHeight = DeviceUtil.getNavigationBarHeight()
        }
        // The top margin is screen height minus 962 scaled units, minus the 16:9 height, minus the
        // navigation bar, floored at 0. For example, 2340 - 962 - 607 - 130 = 641 when 962 scales
        // to 962 px and the bar is 130 px.
        val topMarginVal = (AppUtil.instance.getScreenHeight(this) - 962.intToPx() - (AppUtil.instance.getScreenWidth(this) * 9f / 16f).toInt() - navigationHeight)
            .coerceAtLeast(0)
        updateVideoLayout(width, height.toInt(), topMarginVal, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ear-back controller is created first. onResume, onStop and the ear-back events all
        // use it.
        earBackController = AudioController(this)
        window?.setBackgroundDrawable(null)
        DskSkillHelper.instance.startRunningCheck(this)
        // Records the start time as a tracking event as soon as the activity is created.
        trackStartTime()
        ChannelSubject.instance.onCreate(this)
        // Asks MainService to check the network before any page exists.
        startMainService("ACTION_CHECK_NETWORK")
        // Reads a voice command from the launch intent into voiceData and selects the play tab
        // icon.
        parseIntentData()
        // The media fragment goes into fcv_media, outside the page container, before the splash
        // page is pushed as the root.
        initMediaFragment()
        pushFragmentToRoot(FragmentSplash::class.java, null)

        // The launch intent's scheme data is cached in the field. afterEnterHome then acts on it
        // through jumpScheme.
        val cache = SchemeCache()
        schemeCache = cache
        cache.parase(this, intent)
        registerPackageReceiver()
        registerMediaMountReceiver()
        registerNetworkReceiver()
        registerHeadsetReceiver()
        // This receiver is registered for ACTION_POWER_CONNECTED. unregisterDisplayReceiver
        // removes it in onDestroy.
        displayReceiver = DisplayChangeReceiver().also { registerReceiver(it, IntentFilter(Intent.ACTION_POWER_CONNECTED)) }
        setProgressVisibility(View.VISIBLE)
        mViewBinding.fcvMedia.setOnClickListener(this)
        mViewBinding.viewBack.setOnClickListener(this)
        mViewBinding.layoutHeader.llTopProgress.setOnClickListener(this)
        mViewBinding.layoutHeader.llVip.setOnClickListener(this)
        mViewBinding.layoutHeader.tvPush?.setOnClickListener(this)
        mViewBinding.layoutHeader.tvLogin?.setOnClickListener(this)
        // The push-source entry is shown only when push is enabled. eventUpdatePushStatus changes
        // it later.
        mViewBinding.layoutHeader.tvPush?.visibility =
            if (AppUtil.instance.isPushEnabled()) View.VISIBLE else View.GONE
        mViewBinding.layoutHeader.tvSetting?.setOnClickListener(this)
        mViewBinding.layoutHeader.ivNetwork?.setOnClickListener(this)
        mViewBinding.layoutHeader.ivTopSearch?.setOnClickListener(this)
        mViewBinding.llTabHome?.setOnClickListener(this)
        mViewBinding.llTabPlay?.setOnClickListener(this)
        mViewBinding.llTabMine?.setOnClickListener(this)
        CalnovoCleanser.instance.clean(this)
        // In portrait the header and the back view are padded down by the status bar height. In
        // landscape the back view's height is set later by postHeaderAdjust.
        if (isPortrait()) {
            val statusBarHeight = com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this)
            mViewBinding.layoutHeader.llHeader.setPadding(
                0, statusBarHeight, 0,
                AutoSizeUtils.mm2px(this, 15f)
            )
            mViewBinding.viewBack.setPadding(
                0, statusBarHeight, 0,
                0
            )
        } else {
            postHeaderAdjust()
        }

        // Builds the control bar after 1555 ms. The post goes through tvPlayNotice, so a layout
        // without that view never builds it and controlBarItems stays empty.
        mViewBinding.layoutHeader.tvPlayNotice?.postDelayed({ initControlBar() }, 1555L)

        AtmospherePlayer.instance.attach(this)
        // Connects the record module's callbacks to the player and the trackers.
        registerRecordListener()

        lastRotation = windowManager.defaultDisplay.rotation
        // Runs on every global layout. Only an actual rotation change cancels the visible toast.
        mViewBinding.root.viewTreeObserver.addOnGlobalLayoutListener {
            val rotation = windowManager.defaultDisplay.rotation
            if (rotation != lastRotation) {
                lastRotation = rotation
                ToastUtil.instance.cancel()
            }
        }

        // A WeChat auth code stored before this activity existed is processed now.
        // handleWechatAuth clears it so it is used once.
        val authCode = wxAuthResp
        if (!TextUtils.isEmpty(authCode)) {
            onWechatResult(EventAuthResp(authCode))
        }
        // Starts the ten-second child-mode check, or does nothing when child mode is off.
        startChildModeTimer()
    }

    /**
     * Releases push, channel, player and the main service before super.onDestroy. After it, it
     * cancels requests, unregisters the receivers from onCreate, resets the download managers and
     * releases the trackers.
     */
    override fun onDestroy() {
        ChannelSubject.instance.onDestroy(this)
        MPushAgent.getInstance(this).shutdown()
        releasePlayer()
        stopService(Intent(this, MainService::class.java))
        super.onDestroy()
        // Only the most recent etag report is cancelled.
        downloadCall?.cancel()
        childModeDisposable?.dispose()
        unregisterPackageReceiver()
        unregisterNetworkReceiver()
        unregisterMediaMountReceiver()
        unregisterDisplayReceiver()
        unregisterHeadsetReceiver()
        DownloadManagerFile.instance.reset()
        DownloadManagerApk.instance.reset()
        DownloadManagerApp.instance.reset()
        TrackerUtil.instance.release()
        SpeedTrackUtil.instance.release()
        stopPlayer()
        AppUtil.instance.release(this)
    }

    /**
     * The new intent is parsed into a fresh SchemeCache with the flag set. The schemeCache field
     * keeps the one from onCreate. A voice result it carries is handled as at a cold start.
     */
    override fun onNewIntent(intent: Intent?) {
        // setIntent runs first so that parseIntentData reads the new extras. stopVoiceSpeech then
        // hands any voice data on at once, since the home page is already up.
        super.onNewIntent(intent)
        intent?.let { setIntent(it); parseIntentData(); stopVoiceSpeech() }
        intent?.let { SchemeCache().parase(this, it, true) }
        // The landscape back bar is resized again for the new intent's page.
        if (!isPortrait()) {
            postHeaderAdjust()
        }
    }

    override fun onPause() {
        super.onPause()
        ChannelSubject.instance.onPause(this)
    }

    override fun onRestart() {
        super.onRestart()
        ChannelSubject.instance.onAttach(this)
        if (UserInfoUtil.instance.isVip()) {
            // The music queue's pause() keeps it running (it only clears random downloads).
            DownloadManageMusic.instance.pause()
        }
        // The APK download paused in onStop resumes here. The random and music queues are not
        // resumed here.
        DownloadManagerApk.instance.resume()
    }

    override fun onResume() {
        super.onResume()
        DeviceInfoUtil.instance.setForeground(true)
        ChannelSubject.instance.onResume(this)
        // Reapplies the header state from the page now on top.
        refreshScreen(null)
        // Refreshes every presentation shown on secondary displays.
        AllPresentationManager.refresh()
        updateNetworkIcon(null)
        // Ear-back resumes only while a headset, USB or Bluetooth output is present.
        if (isEarphoneConnected()) earBackController?.resume()
    }

    override fun onStart() {
        super.onStart()
        ChannelSubject.instance.onStart(this)
    }

    override fun onStop() {
        super.onStop()
        ChannelSubject.instance.onStop(this)
        DeviceInfoUtil.instance.setForeground(false)
        // All three download queues pause whenever the activity leaves the foreground.
        DownloadManagerApk.instance.pause()
        DownloadManagerRandomMusic.instance.pause()
        DownloadManageMusic.instance.pause()

        //息屏和退出该页面的时候，关闭耳返
        closeEarbackAndUI(true)
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun getFragmentContainerId(): Int {
        return R.id.ac_main_container
    }

    private fun trackStartTime() {
        TrackerUtil.instance.track(
            TrackType.start_time, DateUtils.instance.getCurrentTimeMillis().toString()
        )
    }

    /**
     * Builds the upload from a detached copy of the normal play list, so removing the head does
     * not change the dispatcher's list.
     */
    private fun uploadPlayList() {
        val uploadBean = MusicUploadBean()
        val normalList = PlayListDispatcherNormal.instance.getPlayList()
        val size = normalList.size
        // Collections.copy needs a destination that already has the source's size
        val copyList = ArrayList<BeanMusicList.MusicInfo>(size)
        for (i in 0 until size) {
            copyList.add(BeanMusicList.MusicInfo())
        }
        Collections.copy(copyList, normalList)
        val music = PlayerManager.instance.getCurrentMusic()
        // The head of the list is dropped when it is the current song. For [A, B, C] with A
        // playing, the upload lists [B, C] and sends A as playing.
        if (music != null && copyList.size > 0 && copyList[0].serialNo == music.serialNo) {
            copyList.removeAt(0)
        }
        uploadBean.list = copyList
        // "1" marks random mode and "0" order mode.
        uploadBean.playMode = if (GlobalConst.randomMode) "1" else "0"
        if (music != null) {
            // Writes the playing flag onto the current music object itself before attaching it.
            music.playing = if (isPlaying()) 1 else 0
            uploadBean.playing = music
        }
        ApiService.instance.reportMusicUpload(ReportObjTool.Type.LIST, uploadBean)
    }

    /**
     * Uploads the whole play history. Any failure is logged and dropped.
     */
    private fun uploadPlayHistory() {
        try {
            val list = PlayHistoryManager.instance.history
            val uploadBean = MusicUploadBean()
            uploadBean.list = list
            ApiService.instance.reportMusicUpload(ReportObjTool.Type.HISTORY, uploadBean)
        } catch (e: Exception) {
            com.pelmezo.android.stb.util.log.Logger.d(e.toString())
        }
    }

    /**
     * Debounces history uploads. Each call disposes the pending one, so updates at t=0 s and t=1.5
     * s give a single upload at t=3.5 s, run on an io thread.
     */
    private fun scheduleHistoryUpload() {
        uploadHistoryDisposable?.dispose()
        uploadHistoryDisposable = Observable.create { emitter: ObservableEmitter<Boolean> ->
            emitter.onNext(true)
            emitter.onComplete()
        }.delay(
            2L,
            TimeUnit.SECONDS
        )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(
                object : SimpleObserver<Boolean>() {
                    override fun onNext(t: Boolean?) {
                        super.onNext(t)
                        try {
                            uploadPlayHistory()
                        } catch (e: Exception) {
                            com.pelmezo.android.stb.util.log.Logger.d(e.toString())
                        }
                    }
                })
    }

    /**
     * Selects one of the three tabs: 0 home, 1 play, 2 mine. Other values change nothing.
     */
    private fun updateBottomTabs(selectItem: Int) {
        when (selectItem) {
            0 -> {
                setImgViewSize(mViewBinding.ivTabHome, mViewBinding.tvTabHome, true)
                // The play tab gets an extra 40 mm. It is 104 mm unselected and 112 mm selected,
                // against 64 and 72 for the other tabs.
                setImgViewSize(mViewBinding.ivTabPlay, mViewBinding.tvTabPlay, false, 40f)
                setImgViewSize(mViewBinding.ivTabMine, mViewBinding.tvTabMine, false)
            }
            1 -> {
                setImgViewSize(mViewBinding.ivTabHome, mViewBinding.tvTabHome, false)
                setImgViewSize(mViewBinding.ivTabPlay, mViewBinding.tvTabPlay, true, 40f)
                setImgViewSize(mViewBinding.ivTabMine, mViewBinding.tvTabMine, false)
            }
            2 -> {
                setImgViewSize(mViewBinding.ivTabHome, mViewBinding.tvTabHome, false)
                setImgViewSize(mViewBinding.ivTabPlay, mViewBinding.tvTabPlay, false, 40f)
                setImgViewSize(mViewBinding.ivTabMine, mViewBinding.tvTabMine, true)
            }
            else -> Unit
        }
    }

    /**
     * Selects the icon and label together. The icon size is 64 mm plus floatSize, or 72 mm plus
     * floatSize when selected; a null floatSize counts as 0.
     */
    private fun setImgViewSize(imgView: ImageView?, textView: TextView?, selected: Boolean, floatSize: Float? = 0f) {
        imgView?.isSelected = selected
        textView?.isSelected = selected
        var size = AutoSizeUtils.mm2px(this, (floatSize ?: 0f) + 64f)
        if (selected) {
            size = AutoSizeUtils.mm2px(this, (floatSize ?: 0f) + 72f)
        }
        val params = imgView?.layoutParams
        params?.width = size
        params?.height = size
        imgView?.layoutParams = params
    }

    /**
     * The tab position is stored before the page opens, so the code that runs while the page opens
     * already sees the new tab.
     */
    private fun showFragmentForPosition(position: Int) {
        setTabPosition(position)
        when (position) {
            0 ->
                openPage(
                    FragmentEmpty::class.java
                )
            1 -> {
                openPage(FragmentEmpty2::class.java)
            }
            2 -> {
                // Tab 2 asks for login when logged out, but still opens its page.
                if (!UserInfoUtil.instance.isLogin()) RequestMiniChannelImpl().requireLogin(this)
                openPage(FragmentEmpty3::class.java)
            }
            else -> Unit
        }
        // Leaving the play tab realigns the control bar to the video anchor with width 0 and
        // schedules a fresh small-video layout.
        if (position != 1) {
            onVideoLayout(mViewBinding.viewVideoAnchor, 0)
        }
    }

    /**
     * Gives fragments the activity's own support fragment manager.
     */
    fun getmFragmentManager(): FragmentManager {
        return supportFragmentManager
    }

    /** Portrait opens on the play tab, which the splash page shows. */
    fun beforeEnterHome() {
        if (isPortrait()) {
            setTabPosition(1)
            updateBottomTabs(1)
        }
    }

    /** Once home, a deep link that started the app opens its target, and a voice result that started it is handled. */
    fun afterEnterHome() {
        jumpScheme()
        stopVoiceSpeech()
    }

    /** The page on top sets the header again, as it does when it shows. */
    private fun refreshScreen(page: FragmentBase<*>?) {
        (page ?: getCurrentPage() as? FragmentBase<*>)?.let { updateHeaderState(it.getOrientationFlag()) }
    }

    /** The player page: the play tab in portrait. The device-disabled page stays on top. */
    private fun openMediaPage() {
        if (getCurrentPage() is FragmentDeviceDisable) return
        if (isPortrait()) {
            updateBottomTabs(1)
            showFragmentForPosition(1)
        } else openPage(FragmentMediaSimulation::class.java)
    }

    /** The push icon chooses among the push sources the server offers where remote commands come from. */
    private fun openPushSetting() {
        val sources = PushSourceDialog(getString(R.string.push_source))
        UniversalDialog.Builder(supportFragmentManager).setContenter(sources)
            .addButton(UniversalDialog.Button().setTextRes(R.string.button_sure).setListener(object : UniversalDialog.OnButtonClickListener {
                override fun onClick(dialog: UniversalDialog, v: View) {
                    ApiService.instance.setCdnAndPushSource(null, sources.getSelectedSource(), null)
                }
            })).build().showDialog()
    }

    /**
     * The star entry is expected at index 2, and it is changed only when the entry there carries
     * the star name. The empty check keeps the adapter, which is not yet initialized, from being
     * touched before initControlBar.
     */
    private fun updateFavoriteIcon(mediaIsFavorite: Boolean) {
        if (controlBarItems.isEmpty()) return
        val item = controlBarItems[2]
        if (item.viewName == getString(R.string.control_bar_star)) {
            item.viewIcon = if (mediaIsFavorite) R.drawable.ic_control_bar_star else R.drawable.ic_control_bar_unstar
            adapterControlBar.notifyItemChanged(2)
        }
    }

    /**
     * Enters or leaves a rotated full screen for the media container. fullScreen changes only when
     * the 300 ms animation ends.
     */
    fun toggleFullScreen(isFullScreen: Boolean) {
        if (isFullScreen) {
            setStatusBarVisible(false)
            val layoutParams = mViewBinding.fcvMedia.layoutParams as FrameLayout.LayoutParams
            // Saves a copy of the current size, margins and gravity so the exit branch can restore
            // them.
            smallLayoutParams = FrameLayout.LayoutParams(
                layoutParams.width, layoutParams.height
            )
            smallLayoutParams?.setMargins(
                layoutParams.leftMargin,
                layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin
            )
            smallLayoutParams?.gravity = layoutParams.gravity
            smallLayoutParams?.width = layoutParams.width
            smallLayoutParams?.height = layoutParams.height
            //调换大小边，就达到了全屏的效果
            val screenWidth = AppUtil.instance.getScreenWidth(this)
            val screenHeight = AppUtil.instance.getScreenHeight(this)
            // The container's width and height are swapped, centered, and turned 90 degrees about
            // their center. On a 1080x2340 portrait screen the container becomes 2340 wide and
            // 1080 tall, with pivot (1170, 540), and covers the screen once rotated.
            layoutParams.width = screenHeight
            layoutParams.height = screenWidth
            layoutParams.setMargins(0, 0, 0, 0)
            layoutParams.gravity = Gravity.CENTER
            mViewBinding.fcvMedia.layoutParams = layoutParams
            mViewBinding.fcvMedia.pivotX = screenHeight / 2f
            mViewBinding.fcvMedia.pivotY = screenWidth / 2f
            val animator = ObjectAnimator.ofFloat(mViewBinding.fcvMedia, "rotation", 0f, 90f)
            animator.duration = 300
            animator.interpolator = LinearInterpolator()
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The media fragment is told about full screen only after the rotation
                    // finishes.
                    mediaFragment?.updateWindowState(false, true)
                    mediaFragment?.onFullScreen()
                    fullScreen = true
                }
            })
            animator.start()
        } else {
            setStatusBarVisible(true)
            // Status bar and media fragment leave full screen even when there is nothing to
            // restore.
            mediaFragment?.exitFullScreen()
            // Without saved params (full screen never entered), the layout and rotation stay as
            // they are.
            if (smallLayoutParams == null) return
            val layoutParams = mViewBinding.fcvMedia.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = smallLayoutParams!!.width
            layoutParams.height = smallLayoutParams!!.height
            layoutParams.setMargins(
                smallLayoutParams!!.leftMargin,
                smallLayoutParams!!.topMargin,
                smallLayoutParams!!.rightMargin,
                smallLayoutParams!!.bottomMargin
            )
            layoutParams.gravity = smallLayoutParams!!.gravity
            mViewBinding.fcvMedia.layoutParams = layoutParams
            // Animating rotation from 0 to 0 sets the rotation straight back to 0. The end
            // callback then fires after 300 ms.
            val animator = ObjectAnimator.ofFloat(mViewBinding.fcvMedia, "rotation", 0f, 0f)
            animator.duration = 300
            animator.interpolator = LinearInterpolator()
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    mediaFragment?.updateWindowMode(true)
                    fullScreen = false
                }
            })
            animator.start()
        }
    }

    /**
     * Slides the media container out and back in along Y. The container's width is used as the
     * video height, as it is rotated.
     */
    fun animateSlide(isLandscape: Boolean) {
        //获取手机的长度
        val screenHeight = ScreenUtils.getScreenSize(this)[1]
        val videoHeight = mViewBinding.fcvMedia.width
        // Half of the space left over by the video. For example, (2340 - 1080) / 2 = 630.
        val translationY = (screenHeight - videoHeight) / 2f
        var slideOut =
            ObjectAnimator.ofFloat(mViewBinding.fcvMedia, "translationY", 0f, -translationY)
        var slideIn =
            ObjectAnimator.ofFloat(mViewBinding.fcvMedia, "translationY", screenHeight.toFloat(), 0f)
        // In landscape the container slides up and comes back from below the screen. Otherwise it
        // slides down and comes back from above.
        if (!isLandscape) {
            slideOut =
                ObjectAnimator.ofFloat(mViewBinding.fcvMedia, "translationY", 0f, translationY)
            slideIn =
                ObjectAnimator.ofFloat(mViewBinding.fcvMedia, "translationY", -translationY, 0f)
        }
        val set = AnimatorSet()
        // AnimatorSet.setDuration applies 500 ms to each child, so the two steps played one after
        // the other take about a second.
        set.duration = 500
        set.playSequentially(slideOut, slideIn)
        set.start()
    }

    /**
     * Reports "2" when H.265 is to be used and "1" otherwise. The response is ignored.
     */
    private fun switchVideoCodec(enableH265: Boolean) {
        val projectMode = if (enableH265) "2" else "1"
        ApiService.instance.reportPlayInfo(
            projectMode, object : ApiCallback<KaraokeData>() {
                override fun onSuccess(result: KaraokeData?) {
                }
            })
    }

    /**
     * Fetches the user's albums for this song with the loading view shown. The album dialog opens
     * either way, with null albums when the request fails.
     */
    @SuppressLint("CheckResult")
    private fun fetchAlbumsAndShow(orderSong: EventOrderSong) {
        showLoading()
        ApiService.instance.getAlbumList(
            UserInfoUtil.instance.getUser()?.uuid, orderSong.musicInfo.serialNo, 1
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(
                object : SimpleObserver<AlbumListRsp>() {
                    override fun onNext(t: AlbumListRsp?) {
                        super.onNext(t)
                        runOnUiThread {
                            dismissProgressDialog()
                            showAlbumsDlg(t?.result, orderSong)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        runOnUiThread {
                            dismissProgressDialog()
                            showAlbumsDlg(null, orderSong)
                        }
                    }
                })
    }

    /**
     * In portrait the dialog is a full-width bottom sheet 1009 units tall with dimming. In
     * landscape it is a 517-unit right panel of full height with no dimming.
     */
    private fun showAlbumsDlg(albums: List<AlbumEntity>?, orderSong: EventOrderSong) {
        UniversalDialog.Builder(supportFragmentManager).setWidth(
            if (isPortrait()) ViewGroup.LayoutParams.MATCH_PARENT
            else 517.intToPx()
        ).setHeight(if (isPortrait()) 1009.intToPx() else ViewGroup.LayoutParams.MATCH_PARENT)
            .setOffsetY(0).setGravity(if (isPortrait()) Gravity.BOTTOM else Gravity.RIGHT, 0, 0)
            .setDimAmount(
                if (isPortrait()) 0.5f
                else 0f
            ).setContentView(
                DialogAddMusicToAlbum(
                    this, albums, orderSong, orderSong.musicInfo.isCollected()
                ) { type: Int, entity: AlbumEntity?, song: EventOrderSong? ->
                    when (type) {
                        -1 -> {
                        }
                        // Callback type 0 opens album creation, and 1 re-enters eventOrderSong
                        // directly as a star toggle. -1 does nothing, and any other type adds the
                        // song to the chosen album.
                        0 -> {
                            song?.let { showCreateAlbumPop(it) }
                        }
                        1 -> {
                            song?.let {
                                it.orderType = EventOrderSong.OrderType.TOGGLE_STAR
                                this@ActivityMain.eventOrderSong(it)
                            }
                        }
                        else -> {
                            // A missing album entity or song is sent as an empty string. A failure
                            // shows the server message.
                            ApiService.instance.addMusicToAlbum(
                                UserInfoUtil.instance.getUser()?.uuid, entity?.uuid ?: "",
                                song?.musicInfo?.serialNo ?: "",
                                object : ApiCallback<String>() {
                                    override fun onSuccess(result: String?) {
                                        EventBus.getDefault().post(EventAlbumAdd())
                                    }

                                    override fun onError(e: ApiException) {
                                        super.onError(e)
                                        e.message?.let { this@ActivityMain.showToast(it) }
                                    }
                                }
                            )
                        }
                    }
                    // The album menu is told to hide after every callback type, -1 included.
                    EventBus.getDefault().post(EventHideAlumMenu())
                }
            ).build().show()
    }

    /**
     * Shows the atmosphere dialog centered at its own width.
     */
    private fun showConfirmDialog() {
        UniversalDialog.Builder(supportFragmentManager).setWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setCenter()
            .setContentView(AtmosphereDialog(this)).build().show()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun showCreateAlbumPop(orderSong: EventOrderSong) {
        // Takes the full screen height with soft input enabled, and the album name starts as the
        // song's name. Confirming hides the keyboard, then creates the list with this song in it.
        UniversalDialog.Builder(supportFragmentManager).setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHeight(AppUtil.instance.getScreenHeight(this))
            .setOffsetY(0).setSoftInput(true)
            .setRadius(0).setContentView(
                CreateAlbumDialog(orderSong.musicInfo.nameNorm) { name: String, isPublic: Boolean ->
                    AppUtil.instance.hideKeyboard(this@ActivityMain)
                    ApiService.instance.saveMediaList(
                        UserInfoUtil.instance.getUser()?.uuid, name, isPublic,
                        orderSong.musicInfo.serialNo,
                        object : ApiCallback<String>() {
                            // Success only posts EventAlbumAdd. Failure shows nothing here.
                            override fun onSuccess(result: String?) {
                                EventBus.getDefault().post(EventAlbumAdd())
                            }
                        }
                    )
                }
            ).build().show()
    }

    /**
     * Never shown over the splash or pay page. One dialog at a time: a second call returns while
     * the first is still showing.
     */
    private fun showVipDialog() {
        val current = getCurrentPage()
        if (current !is FragmentSplash && current !is FragmentMinePay) {
            if (vipDialog != null && vipDialog!!.isShowing()) {
                return
            }
            val dialog =
                UniversalDialog.Builder(supportFragmentManager).setTitle(R.string.notice)
                    .setMessage(R.string.dialog_activation_tip).setButtonCount(2).addButton(
                        UniversalDialog.Button().setText(R.string.activation_encure_opennow)
                            .setOnClickListener(object : UniversalDialog.OnClickListener {
                                override fun onClick(dialog: UniversalDialog, view: View) {
                                    // Opening now goes to the pay page. The second button only
                                    // dismisses.
                                    openPage(FragmentMinePay::class.java)
                                }
                            }))
                    .addButton(UniversalDialog.Button().setText(R.string.activation_encure_opennext).setDismissOnClick(true))
                    .build()
            vipDialog = dialog
            dialog?.show()
        }
    }

    private fun initControlBar() {
        // Names, icons and types come from three resource arrays read by the same index, so the
        // type array must be at least as long as the names array.
        val menuNames: Array<String> =
            resources.getStringArray(R.array.controlBarItems)
        val menuIcons = resources.obtainTypedArray(R.array.controlBarIcons)
        val menuTypes = resources.getIntArray(R.array.controlBarType)
        for ((index, item) in menuNames.withIndex()) {
            val bean = BeanControlBarItem()
            bean.viewName = item
            bean.viewIcon = menuIcons.getResourceId(index, 0)
            bean.viewType = menuTypes[index]
            controlBarItems.add(bean)
        }
        // The typed array is recycled as soon as the icon ids have been copied out.
        menuIcons.recycle()
        var widthValueNormal: Int
        try {
            widthValueNormal = DeviceUtil.getRealWidth(this) - 424.intToPx()
        } catch (e: Exception) {
            widthValueNormal = AppUtil.instance.getScreenWidth(this)
        }
        val widthValue = widthValueNormal / (controlBarItems.size - 1)
        mViewBinding.rvControlBar?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        // The left panel is fixed at 424 mm, and the bar list wraps its content.
        mViewBinding.flControlBarLeft?.layoutParams?.width = AutoSizeUtils.mm2px(this, 424f)
        // The adapter shares controlBarItems itself, so the updaters change entries in place and
        // notify it by index.
        adapterControlBar = AdapterControlBar(this, controlBarItems, this, this, -1)
        mViewBinding.rvControlBar?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mViewBinding.rvControlBar?.adapter = adapterControlBar
    }

    private fun showPopupWindow() {
        // The popup is created on first use and reused afterwards.
        if (controlBarPopup == null) controlBarPopup = PlayListPopWindow(this)
        controlBarPopup?.showAtEdge(
            mViewBinding.root, Gravity.END, 0, 0, false
        )
    }

    /**
     * The fragment's media listener is this activity, so play-state and track changes reach
     * onPlayStateChanged and onPlayTrackChanged.
     */
    private fun initMediaFragment() {
        mediaFragment = FragmentMediaView()
        mediaFragment?.setMediaListener(this)
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        supportFragmentManager.beginTransaction()
            .add(R.id.fcv_media, mediaFragment!!).commitAllowingStateLoss()
    }

    private fun setProgressVisibility(visible: Int) {
        mViewBinding.layoutHeader.llTopProgress.visibility = visible
    }

    /**
     * Runs each time the FragmentCalnovo root is pushed and on every network event while the
     * network is available, so push init, the service actions and the random-music fetch can
     * repeat.
     */
    private fun initDownloadsAndPush() {
        initPushAndLocation()
        DownloadManagerRandomMusic.instance.fetchMusicList()
    }

    private fun registerPackageReceiver() {
        // The null check keeps a second call from registering again. Each unregister method nulls
        // its field so a later register works.
        if (packageReceiver == null) {
            packageReceiver = PackageReceiver()
            val dataFilter = IntentFilter()
            dataFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
            dataFilter.addAction(Intent.ACTION_PACKAGE_REPLACED)
            dataFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
            dataFilter.addAction(Intent.ACTION_PACKAGE_CHANGED)
            dataFilter.addAction(Intent.ACTION_PACKAGE_INSTALL)
            dataFilter.addCategory(Intent.CATEGORY_DEFAULT)
            // Package broadcasts carry a "package:" data URI, and without this scheme the filter
            // would not match them.
            dataFilter.addDataScheme("package")
            registerReceiver(packageReceiver, dataFilter)
        }
    }

    private fun registerHeadsetReceiver() {
        if (headsetReceiver == null) {
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_HEADSET_PLUG)
            filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
            filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
            headsetReceiver = HeadsetReceiver()
            registerReceiver(headsetReceiver, filter)
        }
    }

    private fun registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = NetworkReceiver()
            registerReceiver(
                networkReceiver, NetworkReceiver.intentFilter
            )
        }
    }

    private fun registerMediaMountReceiver() {
        if (mediaMountReceiver == null) {
            val dataFilter = IntentFilter()
            dataFilter.addAction(Intent.ACTION_MEDIA_MOUNTED)
            dataFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED)
            dataFilter.addAction(Intent.ACTION_MEDIA_EJECT)
            // Media mount broadcasts carry a "file" data URI, which this filter requires.
            dataFilter.addDataScheme("file")
            mediaMountReceiver = MediaReceiver()
            registerReceiver(mediaMountReceiver, dataFilter)
        }
    }

    private fun unregisterPackageReceiver() {
        // Unregistering twice is harmless: the second call finds null and does nothing.
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver)
            packageReceiver = null
        }
    }

    private fun unregisterHeadsetReceiver() {
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver)
            headsetReceiver = null
        }
    }

    private fun unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver)
            networkReceiver = null
        }
    }

    private fun unregisterMediaMountReceiver() {
        if (mediaMountReceiver != null) {
            unregisterReceiver(mediaMountReceiver)
            mediaMountReceiver = null
        }
    }

    /**
     * Rebinds only the entry named control_bar_choose, so the adapter redraws it from current
     * state. Nothing happens before the bar is built.
     */
    private fun refreshControlBarItem() {
        val count = controlBarItems.size
        if (count > 0) {
            for (index in 0 until count) {
                if (controlBarItems[index].viewName == getString(R.string.control_bar_choose)) {
                    adapterControlBar.notifyItemChanged(index)
                    break
                }
            }
        }
    }

    private fun updateMuteIcon(isMuted: Boolean) {
        val count = controlBarItems.size
        if (count > 0) {
            for (index in 0 until count) {
                if (controlBarItems[index].viewName == getString(R.string.control_bar_mute)) {
                    // The media fragment hears of a mute change only when the icon actually
                    // changes. The entry is rebound either way.
                    if (isMuted) {
                        if (controlBarItems[index].viewIcon != R.drawable.ic_control_bar_mute) {
                            controlBarItems[index].viewIcon = R.drawable.ic_control_bar_mute
                            mediaFragment?.setMuteState(true)
                        }
                    } else {
                        if (controlBarItems[index].viewIcon != R.drawable.ic_control_bar_volume) {
                            controlBarItems[index].viewIcon = R.drawable.ic_control_bar_volume
                            mediaFragment?.setMuteState(false)
                        }
                    }
                    adapterControlBar.notifyItemChanged(index)
                    break
                }
            }
        }
    }

    private fun updatePlayModeIcon(model: PlayModel) {
        val count = controlBarItems.size
        if (count > 0) {
            for (index in 0 until count) {
                // The mode entry is found by any of its three names, and then renamed to match the
                // new model, so the next lookup still finds it. An unknown model leaves it
                // unchanged but still rebinds.
                if (controlBarItems[index].viewName == getString(R.string.control_bar_order) || controlBarItems[index].viewName == getString(
                        R.string.control_bar_single
                    ) || controlBarItems[index].viewName == getString(R.string.control_bar_circle)
                ) {
                    when (model) {
                        PlayModel.ORDER -> {
                            controlBarItems[index].viewName = getString(R.string.control_bar_order)
                            controlBarItems[index].viewIcon = R.drawable.ic_control_bar_order
                        }
                        PlayModel.SINGLE -> {
                            controlBarItems[index].viewName = getString(R.string.control_bar_single)
                            controlBarItems[index].viewIcon = R.drawable.ic_control_bar_single
                        }
                        PlayModel.RECYCLE -> {
                            controlBarItems[index].viewName = getString(R.string.control_bar_circle)
                            controlBarItems[index].viewIcon = R.drawable.ic_control_bar_circle
                        }
                        else -> Unit
                    }
                    adapterControlBar.notifyItemChanged(index)
                    break
                }
            }
        }
    }

    private fun updatePlayPauseIcon(isPlaying: Boolean) {
        // In portrait the play tab's icon follows the play state as well.
        if (isPortrait()) {
            mViewBinding.ivTabPlay?.apply {
                if (isPlaying) this.setImageResource(R.drawable.ic_tab_pause)
                else this.setImageResource(R.drawable.ic_tab_play)
            }
        }
        val count = controlBarItems.size
        if (count > 0) {
            for (index in 0 until count) {
                // Found under either the pause or the play name, then renamed to the one matching
                // isPlaying.
                if (controlBarItems[index].viewName == getString(R.string.control_bar_pause) || controlBarItems[index].viewName == getString(
                        R.string.control_bar_play
                    )
                ) {
                    if (isPlaying) {
                        controlBarItems[index].viewName = getString(R.string.control_bar_pause)
                        controlBarItems[index].viewIcon = R.drawable.ic_control_bar_pause
                    } else {
                        controlBarItems[index].viewName = getString(R.string.control_bar_play)
                        controlBarItems[index].viewIcon = R.drawable.ic_control_bar_play
                    }
                    adapterControlBar.notifyItemChanged(index)
                    break
                }
            }
        }
    }

    private fun updateTrackIcon(track: PlayTrack) {
        val count = controlBarItems.size
        if (count > 0) {
            for (index in 0 until count) {
                // Found under either the accompany or the original name, then renamed to the new
                // track. Other tracks leave it unchanged.
                if (controlBarItems[index].viewName == getString(R.string.control_bar_accompany) || controlBarItems[index].viewName == getString(
                        R.string.control_bar_original
                    )
                ) {
                    when (track) {
                        PlayTrack.ORIGINAL -> {
                            controlBarItems[index].viewName = getString(R.string.control_bar_original)
                            controlBarItems[index].viewIcon = R.drawable.ic_control_bar_original
                        }
                        PlayTrack.ACCOMPANY -> {
                            controlBarItems[index].viewName = getString(R.string.control_bar_accompany)
                            controlBarItems[index].viewIcon = R.drawable.ic_control_bar_accompany
                        }
                        else -> Unit
                    }
                    adapterControlBar.notifyItemChanged(index)
                    break
                }
            }
        }
    }

    private fun initPushAndLocation() {
        // Push is set up first. Device registration, the storage token and the boot config are
        // then asked of MainService as three separate actions, and location starts last.
        UMengPushUtil.instance.init(this)
        startMainService("ACTION_REGISTER_DEVICE")
        startMainService("ACTION_GETALIOSS_TOKEN")
        startMainService("ACTION_GET_BOOT_CONFIG")
        LocationManager.instance.start(this)
    }

    private fun handleDownloadState(downloadState: EventDownloadState) {
        // A download failure (-1) with a song id and exactly this check-failure message reports
        // the song's etag. Its response is ignored.
        if (downloadState.downStatus == -1
            && !TextUtils.isEmpty(downloadState.musicId) && "下载的文件校验异常" == downloadState.message
        ) {
            downloadCall = ApiService.instance.api.reportEtag(downloadState.musicId)
            downloadCall?.enqueue(object : Callback<KaraokeData> {
                override fun onResponse(call: Call<KaraokeData>, response: Response<KaraokeData>) {
                }

                override fun onFailure(call: Call<KaraokeData>, t: Throwable) {
                }
            })
        }
        // The download state is saved for every music event, whether or not the list is notified.
        DbUtil.instance.updateDownloadState(downloadState.musicId, downloadState.downStatus)
        if (downloadState.notifyPlayList) {
            // Only states -1, 2 and 3 update the list. On 3 the currently playing song is first
            // moved to the top of the stored list.
            if (downloadState.downStatus == -1 || downloadState.downStatus == 2 || downloadState.downStatus == 3) {
                if (downloadState.downStatus == 3) {
                    val playingSong = PlayListDispatcherNormal.instance.getCurrentMusic()
                    if (null != playingSong) {
                        DbUtil.instance.refreshPlayListTop(playingSong.serialNo)
                    }
                }
                val music =
                    PlayListDispatcherNormal.instance.findBySerialNo(downloadState.musicId)
                // The in-memory item gets the new state, then the list matching the download type
                // is announced. Runs on a background thread from eventDownloadStateUpdate.
                music?.mDownState = downloadState.downStatus
                if (DownloadType.MUSIC == downloadState.mDownloadType) {
                    EventBus.getDefault().post(EventPlayListUpdate(PlayDispatcherType.NORMAL))
                } else if (DownloadType.RANDOM_MUSIC == downloadState.mDownloadType) {
                    EventBus.getDefault().post(EventPlayListUpdate(PlayDispatcherType.RANDOM))
                }
            }
        }
    }

    /**
     * Expects a "data" extra holding JSON with version, function and data. fastjson's getIntValue
     * gives 0 for a missing version, so a missing version counts as 0.
     */
    private fun parseIntentData() {
        try {
            val data = intent.getStringExtra("data")
            // An empty extra returns before the play tab is selected. A parse failure is logged
            // and still reaches the tab update.
            if (TextUtils.isEmpty(data)) return
            val json = JSON.parseObject(data)
            json?.let {
                val version = it.getIntValue("version")
                val function = it.getString("function")
                if (version == 0 && "skVoice" == function) {
                    voiceData = it.getString("data")
                }
            }
        } catch (e: Exception) {
            com.pelmezo.android.stb.util.log.Logger.d(e.toString())
        }
        updateBottomTabs(1)
    }

    private fun showPermissionDialog() {
        UniversalDialog.Builder(supportFragmentManager).setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setPadding(
                intArrayOf(
                    0, AutoSizeUtils.mm2px(this, 50f),
                    0, AutoSizeUtils.mm2px(this, 50f)
                )
            ).setTitle(R.string.privacy_storage_dialog_title).setCancelable(false).setDimAmount(0.5f).setBackgroundColor(Color.BLACK)
            .setButtonCount(3).setCanceledOnTouchOutside(false)
            .setWidth(AutoSizeUtils.mm2px(this, 600f)).setContentView(
                PermissionDialog()
            ).addButton(UniversalDialog.Button().setText(R.string.privacy_storage_dialog_btn).setDismissOnClick(true)
                .setOnClickListener(object : UniversalDialog.OnClickListener {
                    override fun onClick(dialog: UniversalDialog, view: View) {
                        // The flag is written before the request, so the dialog is not shown again
                        // whether or not the permissions are granted.
                        PreferenceUtil.instance.putValue(permissionDialogKey, "true")
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissionsIfNeeded(
                                100, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                        }
                    }
                })).build().show()
    }

    /**
     * Shows the notice as a toast when one is given, then opens the pay page in every case.
     */
    private fun showVipFunctionNotice(notice: String? = null) {
        if (!notice.isNullOrEmpty()) showToast(notice)
        openPage(FragmentMinePay::class.java)
    }

    /**
     * Registered under IRecordListener's simple name in ListenerRegistry. Prepare resets the
     * wake-word helper and release re-enables it, so wake-up stays off while recording.
     */
    private fun registerRecordListener() {
        ListenerRegistry.register(
            IRecordListener::class.java.simpleName,
            object : IRecordListener {
                override fun onRecordPrepare() {
                    AwakenUtil.instance.reset()
                }

                override fun onRecordStart(serialNo: String) {
                    TrackerUtil.instance.track(
                        TrackType.song_record_start, serialNo
                    )
                }

                override fun onRecordEnd(serialNo: String, duration: Long) {
                    TrackerUtil.instance.track(
                        TrackType.song_record_end, serialNo, "" + duration
                    )
                }

                override fun onRecordRelease() {
                    AwakenUtil.instance.onAwake()
                }

                override fun playMusic(music: Any) {
                    try {
                        val musicInfo = music as BeanMusicList.MusicInfo
                        val manager = PlayerManager.instance
                        // Asking to play the song that is already current moves to the next one.
                        // Any other song is posted as a PLAY_NOW order and goes through
                        // eventOrderSong's checks.
                        if (musicInfo.serialNo == manager.getCurrentMusic()?.serialNo) {
                            manager.next()
                            // Restarting a song that isn't fully downloaded while offline also
                            // posts EventRecorder(ACTION_CANCEL).
                            if (musicInfo.mDownState != 3 && !NetworkUtil.isConnected(this@ActivityMain)) {
                                EventBus.getDefault().post(EventRecorder(EventRecorder.ACTION_CANCEL))
                            }
                        } else {
                            EventBus.getDefault().post(
                                EventOrderSong(
                                    EventOrderSong.OrderType.PLAY_NOW, musicInfo
                                )
                            )
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun getCurrentPosition(): Int {
                    return PlayerManager.instance.getDuration()
                }

                override fun pausePlayer() {
                    PlayerManager.instance.start()
                }

                override fun isPlayerPlaying(): Boolean {
                    return PlayerManager.instance.isPlaying
                }

                override fun resumePlayer() {
                    PlayerManager.instance.pause()
                }
            })
    }

    /**
     * Each action is a separate intent to MainService. Its extras are not set.
     */
    private fun startMainService(action: String?) {
        val mainService = Intent(this, MainService::class.java)
        mainService.action = action
        startService(mainService)
    }

    /**
     * Checks run in order: an active or replaying recording, the microphone permission, the player
     * page being on top, then the current song and play state. Each refusal shows its own toast.
     */
    private fun startRecording() {
        if (isRecordingBlocked(-3)) return
        if (!requestRecordAudioPermission()) return
        // In portrait the play tab's container holds the player page.
        if (getCurrentPage().let { if (it is FragmentEmpty) it.getCurrentFragment() else it } !is FragmentMediaSimulation) {
            showToast(R.string.videoplay_notallowrecorder_without_fullscreen)
            return
        }
        val manager = PlayerManager.instance
        val mediaSrc = manager.getCurrentMusic()?.mediaSrc
        // A current song whose mediaSrc is 4 gets the videoplay_notallowrecorder_ads toast. Any
        // other value, or no song, needs playback running.
        if (mediaSrc == null || mediaSrc != 4) {
            if (isPlaying()) {
                val music = manager.getCurrentMusic()!!
                // The record view opens in fcv_media with the current position, the track index
                // and the device id.
                RecordManager.showRecord(
                    supportFragmentManager, R.id.fcv_media,
                    RecordMusic(
                        music, music.serialNo, music.videoProxyPath, manager.getPosition(),
                        manager.getPlayTrack().trackIndex, DeviceInfoUtil.instance.muuid, 0, true, false
                    )
                )
            } else {
                showToast(R.string.videoplay_notallowrecorder_onpause)
            }
            return
        }
        showToast(R.string.videoplay_notallowrecorder_ads)
    }

    /**
     * Sends one play-state change to the control bar, the media fragment, the secondary display
     * and the daemon service.
     */
    override fun onPlayStateChanged(playing: Boolean) {
        updatePlayPauseIcon(playing)
        mediaFragment?.updatePlayState(playing)
        PresentationManager.instance.updatePlayState(playing)
        sendMetaChanged()
    }

    /**
     * Tells PlayerDaemonService that the metadata changed.
     */
    fun sendMetaChanged() {
        val change =
            Intent(this, PlayerDaemonService::class.java).setAction(PlayerDaemonService.META_CHANGED)
        startService(change)
    }

    override fun onPlayTrackChanged(playTrack: PlayTrack) {
        updateTrackIcon(playTrack)
        mediaFragment?.updatePlayTrack(playTrack)
        // On the portrait play tab the track also goes to the first FragmentEmpty2 found.
        if (isPortrait() && getTabPosition() == 1) {
            for (fragment in supportFragmentManager.fragments) {
                if (fragment is FragmentEmpty2) {
                    fragment.sendPlayTrack(playTrack)
                    break
                }
            }
        }
    }

    /**
     * 是否是录制状态，因为录制和副屏不能同时进行
     */
    /**
     * Charged songs (charge other than -1024, the free mark) leave the normal play list when
     * VIP ends; the list then announces its update.
     */
    private fun removeChargeMusic() {
        // removeAll is true only when something was removed, so the update is posted only in that
        // case.
        val items = PlayListDispatcherNormal.instance.playListItems
        if (items.removeAll { it.charge != -1024 }) {
            EventBus.getDefault().post(EventPlayListUpdate(PlayDispatcherType.NORMAL))
        }
    }

    protected fun isRecordingBlocked(type: Int): Boolean {
        // Recording is checked before replay. Each shows its own toast and blocks the caller.
        if (RecordManager.isRecording()) {
            showToast(R.string.dialog_recorder_content)
            return true
        }
        if (RecordPlayer.isPlaying) {
            showToast(R.string.dialog_recorderlinsten_content)
            return true
        }
        return false
    }

    /**
     * Runs on a background thread. Only music and random-music downloads are handled; other types
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun eventDownloadStateUpdate(downloadState: EventDownloadState) {
        when (downloadState.mDownloadType) {
            DownloadType.MUSIC, DownloadType.RANDOM_MUSIC -> handleDownloadState(downloadState)
            else -> Unit
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventKaraokeError(karaokeError: KaraokeError) {
        when (karaokeError.status) {
            // Statuses 503, 405, 406 and 407 show the device-disabled page with the message. If
            // that page is already on top, its arguments are updated instead of opening another.
            503, 405, 406, 407 -> {
                val csBundle = Bundle()
                csBundle.putSerializable("errorMessage", karaokeError.showMsg)
                if (getCurrentPage() !is FragmentDeviceDisable) {
                    openFragment(
                        FragmentDeviceDisable::class.java, csBundle
                    )
                } else {
                    val disableFragment = getCurrentPage() as FragmentDeviceDisable
                    disableFragment.onArgumentsChanged(csBundle)
                }
            }
            -1 -> {
                // Status -1 shows a VIP toast and the pay page, unless that page is already open.
                // vipStatus -1 gives the "open" text, and any other or missing status gives the
                // "expired" text. Charged songs are removed either way.
                if (getCurrentPage() !is FragmentMinePay) {
                    val vipStatus = UserInfoUtil.instance.getUser()?.vipStatus
                    if (vipStatus == null || vipStatus != -1) {
                        showToast(R.string.toast_not_vip_expire)
                    } else {
                        showToast(R.string.toast_not_vip_to_open)
                    }
                    showVipFunctionNotice()
                }
                removeChargeMusic()
            }
            // Status 4000 registers the device again.
            4000 -> startMainService("ACTION_REGISTER_DEVICE")
            4006 -> {
                // Status 4006 clears the user, fetches it again, shows the server message and asks
                // for login.
                UserInfoUtil.instance.setUser(null)
                val service = Intent(this, MainService::class.java)
                service.action = "ACTION_GET_USER"
                startService(service)
                ToastUtil.instance.show(this, karaokeError.errorMsg.toString())
                RequestMiniChannelImpl().requireLogin(this)
            }
            -100 -> {
                // Statuses -100 and -101 stop playback and show an error on the video: -100 the
                // URL error, -101 the media-offline notice.
                stopPlayer()
                mediaFragment?.showError(getString(R.string.play_notice_url_error))
            }
            -101 -> {
                stopPlayer()
                mediaFragment?.showError(getString(R.string.play_notice_media_offline))
            }
            else -> Unit
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventKeyFunction(keyFunction: EventKeyFunction) {
        // Key code 52 asks for the opposite of the configured h265 flag. Without a config nothing
        // happens.
        if (keyFunction.keyFcutionCode == 52) {
            val config = ConfigUtil.instance.getConfig()
            if (null != config) {
                if (config.h265) {
                    switchVideoCodec(false)
                } else {
                    switchVideoCodec(true)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventListUpdateMainThread(playListUpdate: EventPlayListUpdate) {
        if (playListUpdate.isNormal) {
            // Changes to the normal list schedule a play-list upload, debounced by 2 s.
            scheduleListUpload()
        }
        val manager = PlayerManager.instance
        // The first list with songs (ordered songs before random ones) is chosen and plays; the ordered songs are left
        // only once they have played out (no current song), not while their list is read again.
        if ((PlayDispatcherType.NORMAL != manager.getDispatcherType() || manager.getCurrentMusic() == null) && manager.switchDefaultDispatcher()) manager.playNext()
        val isStarted = manager.isStarted
        // With an empty list, more random songs are fetched unless this call comes within 400 ms
        // of the previous isDoubleClick call. The shared lastClickTime is updated either way.
        if (manager.getPlayList().isEmpty()) {
            if (!isDoubleClick()) DownloadManagerRandomMusic.instance.fetchMusicList()
            return
        }
        // Dispatcher-based work and tracking happen only once the player has started. Random mode
        // tops up its list and shows a toast; order mode clears the random downloads.
        if (isStarted) {
            if (PlayDispatcherType.RANDOM == manager.getDispatcherType()) {
                DownloadManagerRandomMusic.instance.fetchMusicList()
                ToastUtil.instance.showRes(this, R.string.player_dispatcher_random)
            } else if (PlayDispatcherType.NORMAL == manager.getDispatcherType()) {
                DownloadManagerRandomMusic.instance.clearAll()
            }
            val music = manager.getCurrentMusic()
            if (null != music && !TextUtils.isEmpty(music.serialNo)) {
                var trackType: TrackType? = null
                if (PlayDispatcherType.RANDOM == manager.getDispatcherType()) {
                    trackType = TrackType.song_mode_random
                } else if (PlayDispatcherType.NORMAL == manager.getDispatcherType()) {
                    trackType = TrackType.song_mode_order
                }
                if (null != trackType) {
                    TrackerUtil.instance.track(trackType, music.serialNo)
                }
            }
        }
        // The player page opens for a started player unless the activity is stopped or the goods
        // details page is on top.
        if (!isStopped && isStarted && getCurrentPage() !is FragmentGoodsDetails) {
            openMediaPage()
        }
        // The play tips and the choose entry are refreshed after every list update, even one that
        // is not started.
        eventUpdatePlayTips(EventPlayTipsUpdate())
        refreshControlBarItem()
    }

    /**
     * Sends one notice text to the header, the secondary display, the media fragment and the
     * daemon service.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventPlayNoticeChanged(eventPlayNotice: EventPlayNotice) {
        mViewBinding.layoutHeader.tvPlayNotice?.text = eventPlayNotice.notice
        PresentationManager.instance.updateNotice(eventPlayNotice.notice)
        mediaFragment?.updateNotice(eventPlayNotice.notice)
        sendMetaChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventMuteStateChanged(eventMuteState: EventMuteState) {
        updateMuteIcon(eventMuteState.isMute)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventNetworkChanged(event: EventNetwork) {
        com.pelmezo.android.stb.util.log.Logger.logInfo(event.toString())
        val fragment = getCurrentPage()
        // The current page sees the network event before any setup runs here.
        if (fragment is FragmentBase<*>) fragment.onNetworkChanged(event)
        // Each event that finds the network available reruns the downloads and push setup and the
        // wake-word init.
        if (AppNetUtil.instance.isAvailable()) {
            initDownloadsAndPush()
            DskSkillHelper.instance.initAwaken()
        }
        updateNetworkIcon(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventOrderSong(orderSong: EventOrderSong) {
        // Orders are ignored while the activity is stopped.
        if (isStopped) return
        val musicInfo = orderSong.musicInfo
        when (orderSong.orderType) {
            EventOrderSong.OrderType.DEFAULT, EventOrderSong.OrderType.PLAY_NOW -> {
                // On Android M and up, the first order shows the storage-permission dialog and is
                // dropped. The user must order again after tapping it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PreferenceUtil.instance.getValueByKey(
                        permissionDialogKey,
                        "false"
                    ) == "false"
                ) {
                    showPermissionDialog()
                    return
                }
                val dispatcher = PlayListDispatcherNormal.instance
                // The normal list holds at most 100 songs. With 99 an order is accepted, and with
                // 100 it is refused.
                if (dispatcher.getPlayList().size >= 100) {
                    ToastUtil.instance.showRes(this, R.string.song_choose_max)
                    return
                }
                // A default order of a song already in the list is refused. PLAY_NOW goes ahead
                // for a listed song.
                if (orderSong.isDefault && dispatcher.containsSerialNo(musicInfo.serialNo)) {
                    ToastUtil.instance.showRes(this, R.string.song_choose_already)
                    return
                }
                val config = ConfigUtil.instance.getConfig()
                // 已下载的歌曲在允许本地播放时无需登录和会员校验
                if (musicInfo.mDownState == 3 && (null == config || config.localMusicEnabled == 1)) {
                    // Stamps the download time on a downloaded song played locally.
                    musicInfo.mDownloadTime = Date(DateUtils.instance.getCurrentTimeMillis())
                } else {
                    if (!UserInfoUtil.instance.isLogin()) {
                        showLoginDialog(true)
                        return
                    }
                    // A charge value of -1024 skips the play-limit check, as does VIP status.
                    // Everyone else must pass NumberLimitUtil.isSerialAllowed. The toast says the total
                    // limit is used up when no count remains, and gives a generic message
                    // otherwise; both then open the pay page.
                    if (musicInfo.charge != -1024 && !UserInfoUtil.instance.isVip()) {
                        if (!NumberLimitUtil.instance.isSerialAllowed(musicInfo.getSerialNo())) {
                            if (NumberLimitUtil.instance.remainingCount <= 0) {
                                showToast(getString(
                                        R.string.notice_limit_over,
                                        NumberLimitUtil.instance.total.toString()
                                    )
                                )
                            } else {
                                showToast(R.string.videoplay_vip_function_toast)
                            }
                            showVipFunctionNotice()
                            return
                        }
                    }
                }
                // Non-VIP plays are counted here, after the checks, so a refused order is never
                // counted. Downloaded songs that skipped the checks above are counted too, as long
                // as isSerialAllowed still allows them.
                if (!UserInfoUtil.instance.isVip()) {
                    if (NumberLimitUtil.instance.isSerialAllowed(musicInfo.getSerialNo())) {
                        NumberLimitUtil.instance.recordUsage(musicInfo.getSerialNo())
                    }
                }
                // Any random-queue downloads are dropped once a real order goes through.
                DownloadManagerRandomMusic.instance.clearAll()
                musicInfo.save()
                val data = TablePlayList(musicInfo.serialNo)
                data.musicInfo = musicInfo
                // A default order only joins the list. A play-now order either skips to next, when
                // the song is already current in order mode, or is selected in the dispatcher. In
                // random mode it joins the list.
                if (orderSong.isDefault) {
                    dispatcher.addToHistory(data)
                } else {
                    if (PlayDispatcherType.NORMAL == PlayerManager.instance.getDispatcherType()) {
                        val music = PlayerManager.instance.getCurrentMusic()
                        if (music?.serialNo == musicInfo.serialNo) {
                            PlayerManager.instance.next()
                        } else {
                            dispatcher.onPlayItemSelected(data)
                        }
                    } else {
                        dispatcher.addToHistory(data)
                    }
                    // The entry is re-timed, moved to the top and saved after the dispatcher has
                    // taken it.
                    data.addTime()
                    data.topTime()
                    data.save()
                    // In portrait the play tab is forced to the player page. Because the tab is
                    // already 1, togglePlayTab either goes back one page or toggles playback.
                    if (isPortrait()) {
                        val rootFragment = mCurrentFragment
                        if (rootFragment is FragmentEmpty2) {
                            rootFragment.popToMediaSimulation()
                        }
                        showFragmentForPosition(1)
                        updateBottomTabs(1)
                        togglePlayTab()
                    } else {
                        openPage(FragmentMediaSimulation::class.java)
                    }
                    // The chosen song plays now (after the play tab's toggle has paused the one it replaces).
                    if (PlayDispatcherType.NORMAL == PlayerManager.instance.getDispatcherType() && PlayerManager.instance.getCurrentMusic()?.serialNo != musicInfo.serialNo) PlayerManager.instance.playNext()
                }
                ToastUtil.instance.show(
                    this, String.format(
                        Locale.getDefault(), getString(R.string.song_choose_success),
                        musicInfo.nameNorm
                    )
                )
                // The source is 2 for WeChat orders and 1 otherwise. The flag is 2 for top-play
                // orders and 1 otherwise.
                val fromType = if (orderSong.isWechat) 2 else 1
                val musicFlag = if (!orderSong.isTopPlay) 1 else 2
                TrackerUtil.instance.trackOrder(
                    fromType,
                    orderSong.musicInfo, musicFlag
                )
            }
            EventOrderSong.OrderType.DELETE -> {
                val music = PlayerManager.instance.getCurrentMusic()
                if (music?.serialNo == musicInfo.serialNo) {
                    // 如果是正在播放的歌曲，不允许删除
                    showToast(R.string.notallow_delete)
                    return
                }
                val dispatcher = PlayListDispatcherNormal.instance
                // Only songs in the normal list are acted on: the serial goes to onSerialNoAdded,
                // inPlayList is cleared, and a toast and a tracking event follow.
                if (dispatcher.containsSerialNo(musicInfo.serialNo)) {
                    dispatcher.onSerialNoAdded(musicInfo.serialNo)
                    musicInfo.inPlayList = false
                    ToastUtil.instance.show(
                        this, String.format(
                            Locale.getDefault(), getString(R.string.song_choose_cancel),
                            musicInfo.nameNorm
                        )
                    )
                    TrackerUtil.instance.track(
                        TrackType.song_delete, musicInfo.serialNo
                    )
                }
            }
            EventOrderSong.OrderType.TOP -> {
                val dispatcher = PlayListDispatcherNormal.instance
                // A song at index 0 or 1 is reported as already on top and left in place.
                if (dispatcher.indexOfSerialNo(musicInfo.serialNo) <= 1) {
                    ToastUtil.instance.showRes(this, R.string.music_is_top_in_play_list)
                    return
                }
                val downloadManager = DownloadManageMusic.instance
                // && binds tighter than ||, so random mode always takes this branch. Outside
                // random mode it needs a song that is neither cached nor the one now downloading.
                if (!downloadManager.isCached(musicInfo.serialNo) && musicInfo.serialNo != downloadManager.getCurrentSerialNo() || GlobalConst.randomMode) {
                    // Offline, only a downloaded song (state 3) can be moved.
                    if (musicInfo.mDownState != 3 && !NetworkUtil.isConnected(this)) {
                        ToastUtil.instance.showRes(this, R.string.network_not_connect)
                        return
                    }
                    // A song in download state -1 is added to the music download queue first.
                    if (musicInfo.mDownState == -1) {
                        downloadManager.addMusic(
                            musicInfo.serialNo,
                            musicInfo.mediaSrc
                        )
                    }
                    ToastUtil.instance.show(
                        this,
                        String.format(
                            Locale.getDefault(), getString(R.string.song_choose_top), musicInfo.nameNorm
                        )
                    )
                    TrackerUtil.instance.track(
                        TrackType.song_settop, musicInfo.serialNo
                    )
                    dispatcher.onSerialNoRemoved(musicInfo.serialNo)
                } else {
                    // An order-mode song that is cached or being downloaded only gets the
                    // already-on-top toast.
                    ToastUtil.instance.showRes(this, R.string.music_is_top_in_download_list)
                    return
                }
            }
            EventOrderSong.OrderType.TOGGLE_STAR -> {
                // Starring needs the network and a login. Without a login, login is requested and
                // nothing else happens.
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.instance.showRes(this, R.string.network_not_connect)
                    return
                }
                if (!UserInfoUtil.instance.isLogin()) {
                    RequestMiniChannelImpl().requireLogin(this)
                    return
                }
                // 1 adds the star and 2 removes it. The local flag, tracking and database change
                // first.
                var collectType = 2
                val postTip: String
                if (musicInfo.isCollected()) {
                    musicInfo.mediaIsFavorite = 0
                    postTip = "\"" + musicInfo.nameNorm + "\"" + getString(R.string.music_un_star_succeed)
                    TrackerUtil.instance.track(
                        TrackType.song_collect_cancel, musicInfo.serialNo
                    )
                    DbUtil.instance.removeStarredMusic(musicInfo.serialNo)
                } else {
                    musicInfo.mediaIsFavorite = 1
                    postTip = "\"" + musicInfo.nameNorm + "\"" + getString(R.string.music_star_succeed)
                    TrackerUtil.instance.track(TrackType.song_collect, musicInfo.serialNo)
                    DbUtil.instance.saveStarredMusic(musicInfo)
                    collectType = 1
                }
                PlayerManager.instance.setCurrentMusic(musicInfo)
                // 如果是当前播放的歌曲，更新收藏状态
                val music = PlayerManager.instance.getCurrentMusic()
                if (music != null && TextUtils.equals(musicInfo.serialNo, music.serialNo)) {
                    mediaFragment?.updateMusicInfo(musicInfo)
                }
                // Updates the control-bar star from the new flag and shows the tip.
                updateFavoriteIcon(musicInfo.mediaIsFavorite == 1)
                if (postTip.isNotEmpty()) ToastUtil.instance.show(this, postTip)
                // Sends the change to the server. The response is not read, and the local state
                // stays as set above.
                ApiService.instance.postMusicCollect(
                    PostMusicCollect.MusicCollect(musicInfo.serialNo),
                    collectType,
                    UserInfoUtil.instance.getUser()?.uuid
                ).enqueue(object : Callback<KaraokeData> {
                    override fun onResponse(call: Call<KaraokeData>, response: Response<KaraokeData>) {
                    }

                    override fun onFailure(call: Call<KaraokeData>, t: Throwable) {
                    }
                })
                // Lets other screens refresh this song's star.
                EventBus.getDefault().post(EventStarChange(musicInfo))
            }
            EventOrderSong.OrderType.ALBUM_STAR -> {
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.instance.showRes(this, R.string.network_not_connect)
                    return
                }
                // Without a login the album menu is hidden before login is requested.
                if (!UserInfoUtil.instance.isLogin()) {
                    EventBus.getDefault().post(EventHideAlumMenu())
                    RequestMiniChannelImpl().requireLogin(this)
                    return
                }
                // 收藏到专辑
                val albumExt = musicInfo.ext
                // A View carrying a String tag in ext gives the album id to add to directly.
                // Without one, the album list is fetched and the dialog is shown.
                if (albumExt is View && null != albumExt.tag && albumExt.tag is String) {
                    val albumId = albumExt.tag as String
                    ApiService.instance.addMusicToAlbum(
                        UserInfoUtil.instance.getUser()?.uuid,
                        albumId,
                        orderSong.musicInfo.serialNo,
                        object : ApiCallback<String>() {
                            override fun onSuccess(result: String?) {
                                EventBus.getDefault().post(EventAlbumAdd())
                                val message = String.format(
                                    getString(R.string.song_choose_success),
                                    orderSong.musicInfo.nameNorm
                                )
                                this@ActivityMain.showToast(message)
                            }

                            override fun onError(e: ApiException) {
                                super.onError(e)
                                e.message?.let { this@ActivityMain.showToast(it) }
                            }
                        }
                    )
                } else {
                    fetchAlbumsAndShow(orderSong)
                }
            }
            EventOrderSong.OrderType.SHARE -> {
                // Loading stays up until the share info returns. The share dialog is anchored to
                // the View held in ext.
                showLoading()
                ApiService.instance.getShareInfo(
                    musicInfo.serialNo,
                    musicInfo, object : ApiCallback<ShareInfoRsp>() {
                        override fun onSuccess(result: ShareInfoRsp?) {
                            dismissProgressDialog()
                            if (result != null) {
                                runOnUiThread {
                                    RequestMiniChannelImpl().showShareDialog(
                                        this@ActivityMain, result, orderSong.musicInfo.ext as View
                                    )
                                }
                            }
                        }

                        override fun onError(e: ApiException) {
                            super.onError(e)
                            dismissProgressDialog()
                            e.message?.let { this@ActivityMain.showToast(it) }
                        }
                    }
                )
            }
            else -> Unit
        }
    }

    /**
     * Priority 100 on the MAIN mode means this handler gets a page event before lower-priority
     * subscribers on the same thread.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun eventPage(event: EventPage) {
        val clazz = event.clazz
        // An explicit class wins over a page code.
        if (clazz != null) {
            openPage(clazz)
            return
        }
        val pageCode = event.pageCode
        if (pageCode.isNullOrEmpty()) return
        val bundle = Bundle()
        when (pageCode) {
            "0011" -> {
                bundle.putString("BROWSER_PARAM", "aboutUs")
                openFragment(WebFragment::class.java, bundle)
                return
            }
            "0004" -> {
                EventBus.getDefault().post(EventFunction(16))
                return
            }
            "0002" -> {
                EventBus.getDefault().post(EventFunction(23))
                return
            }
        }
        var page = ConstPage.findPage(pageCode)
        // Only codes that map to a page class open anything. Unknown codes are dropped.
        if (page?.clazz != null) {
            when (pageCode) {
                "0017", "0018" -> {
                    page = ConstPage.findPage("0018")
                    bundle.putString("MESSAGE_NS", "singer_catagory")
                    bundle.putString("MESSAGE_TYPE", "album")
                    bundle.putString("MESSAGE_ID", "home")
                }
                "0019" -> {
                    bundle.putString("MESSAGE_NS", "cat")
                    bundle.putString("MESSAGE_TYPE", "album")
                    bundle.putString("MESSAGE_ID", "home")
                }
                "0023", "0024" -> {
                    page = ConstPage.findPage("0037")
                    bundle.putString("MESSAGE_NS", "rank")
                    bundle.putString("MESSAGE_TYPE", "album")
                    bundle.putString("MESSAGE_ID", "home")
                }
            }
            openFragment(page?.clazz!!, bundle)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventPlayModeChanged(eventPlayModeChange: EventPlayModeChange) {
        // Updates the control bar and the media fragment, then the tips, for the new mode.
        updatePlayModeIcon(eventPlayModeChange.playModel)
        mediaFragment?.updatePlayModel(eventPlayModeChange.playModel)
        eventUpdatePlayTips(EventPlayTipsUpdate())
    }

    /**
     * Debounces list uploads like scheduleHistoryUpload. A second update within 2 s replaces the
     * pending upload.
     */
    private fun scheduleListUpload() {
        uploadListDisposable?.dispose()
        uploadListDisposable = Observable.create { emitter: ObservableEmitter<Boolean> ->
            emitter.onNext(true)
            emitter.onComplete()
        }.delay(
            2L,
            TimeUnit.SECONDS
        )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(
                object : SimpleObserver<Boolean>() {
                    override fun onNext(t: Boolean?) {
                        super.onNext(t)
                        try {
                            uploadPlayList()
                        } catch (e: Exception) {
                            com.pelmezo.android.stb.util.log.Logger.d(e.toString())
                        }
                    }
                })
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventPlayDanmu(beanDanmu: DanmuBean) {
        val presentation = PresentationManager.instance
        // While a presentation is showing, only the text content goes to the secondary display.
        // Otherwise the full item goes to the video.
        if (presentation.isShowing()) {
            if (presentation.getPresentation() != null) {
                presentation.showText(beanDanmu.data?.content)
            }
        } else {
            mediaFragment?.showDanmu(beanDanmu)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventUpdatePlayTips(update: EventPlayTipsUpdate) {
        // Rebuilds the play notice, then syncs the star from the current song.
        PlayNoticeManager.instance.updateNotice(this)
        val currentMusic = PlayerManager.instance.getCurrentMusic()
        if (null != currentMusic) {
            updateFavoriteIcon(currentMusic.mediaIsFavorite == 1)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventUpdatePushStatus(event: EventPushEnableChage) {
        mViewBinding.layoutHeader.tvPush?.apply {
            this.visibility = if (event.enable) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventUserInfo(eventUserInfo: EventUserInfo) {
        // Only event type 19 is handled.
        if (eventUserInfo.mEventType == 19) {
            val user = UserInfoUtil.instance.getUser()
            var vipTips: String? = null
            var vipBackground = false
            if (user != null && UserInfoUtil.instance.isLogin()) {
                // With a logged-in user, vipStatus -1 gives the activate text and 0 the expired
                // text. 1 gives the VIP title with the expiry as yyyy/MM/dd and the VIP badge. Any
                // other status gives no text, which hides the VIP block.
                vipTips = if (user.vipStatus == -1) getString(R.string.vip_activate_now) else null
                if (user.vipStatus == 1) {
                    vipTips = getString(R.string.main_title_vip) + DateUtils.instance
                        .formatTime(user.expireTime, "yyyy/MM/dd")
                    vipBackground = true
                } else {
                    if (user.vipStatus == 0) vipTips = getString(R.string.fragment_user_vip_expire)
                    vipBackground = false
                }
            }
            // A user with an id but no header image gets the default avatar resource. A missing
            // user gives "", which updateUserInfo shows as the logged-out avatar.
            val headImg: Any =
                if (user?.headerImg.isNullOrEmpty() && !user?.uuid.isNullOrEmpty()) R.drawable.ic_header_default_avatar else user?.headerImg ?: ""
            updateUserInfo(
                vipTips,
                headImg,
                vipBackground
            )
            val vipStatus = user?.vipStatus
            // Any status other than 1, or no user at all, clears the stored and in-memory normal
            // list and announces it.
            if (vipStatus == null || vipStatus != 1) {
                DbUtil.instance.clearPlayList()
                PlayListDispatcherNormal.instance.clearPlayList()
                refreshControlBarItem()
                EventBus.getDefault().post(
                    EventPlayListUpdate(
                        PlayDispatcherType.NORMAL
                    )
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun udpDataReceive(eventData: EventUdpData) {
        // An empty UDP payload is ignored.
        if (StringUtil.isNotEmpty(eventData.data)) {
            PushCommandManager.instance.handlePushCommand(this, eventData.data)
        }
    }

    fun handleActiveAction(actionActive: ActionActive) {
        try {
            // The notice toast shows first. Then webOpen, pageOpen or urlOpen opens its target,
            // and any other target type only shows the notice.
            if (StringUtil.isNotEmpty(actionActive.notice)) {
                showToast(actionActive.notice)
            }
            when (actionActive.targetType) {
                "webOpen" -> TargetAction.instance.openWebActivity(this, actionActive.webOpen, actionActive.title)
                "pageOpen" -> TargetAction.instance.openPage(this, actionActive.pageOpen, actionActive.title)
                "urlOpen" -> TargetAction.instance.openUrlActivity(this, actionActive.urlOpen, actionActive.title)
            }
        } catch (e: Exception) {
            com.pelmezo.android.stb.util.log.Logger.d(e.toString())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventUserOffline(eventUserOffline: EventUserOffline?) {
        UserInfoUtil.instance.setUser(null)
        startMainService("ACTION_GET_USER")
        showToast(getString(R.string.user_offline))
        // The login dialog is shown only for login type 1. Other types only get the toast.
        if (BootConfigUtil.instance.getBootConfig().loginType == 1) {
            showLoginDialog(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventVoiceSearch(eventVoiceSearch: EventVoiceSearch) {
        if (isStopped) return
        // The words are parsed as a JSON array of voice results, and an empty array stops here.
        val voices = JSON.parseArray(
            eventVoiceSearch.words,
            VoiceResultBean::class.java
        )
        if (voices.isEmpty()) return
        if (null == voiceSearchView) voiceSearchView = VoiceSearchView(this)
        val presentation = PresentationManager.instance
        // With no presentation showing, one is prepared before the search. When one is showing but
        // has no presentation object, nothing is searched.
        if (presentation.isShowing()) {
            if (presentation.getPresentation() != null) {
                voiceSearchView?.search(eventVoiceSearch.words)
            }
        } else {
            presentation.prepare(this)
            voiceSearchView?.search(eventVoiceSearch.words)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun handleVolume(eventVoiceVolume: EventVoiceVolume) {
        // Channel 0 is "volume", 1 is "mic_volume" and 2 is "effect_volume". isIncreaseDecrease
        // adjusts by the value, otherwise the value is set. Other categories are ignored.
        when (eventVoiceVolume.category) {
            "volume" -> {
                if (eventVoiceVolume.isIncreaseDecrease) ChannelSetImpl.instance.adjustVolume(
                    this, 0, eventVoiceVolume.volume
                )
                else ChannelSetImpl.instance.setVolume(
                    this, 0, eventVoiceVolume.volume
                )
            }
            "mic_volume" -> {
                if (eventVoiceVolume.isIncreaseDecrease) ChannelSetImpl.instance.adjustVolume(
                    this, 1, eventVoiceVolume.volume
                )
                else ChannelSetImpl.instance.setVolume(
                    this, 1, eventVoiceVolume.volume
                )
            }
            "effect_volume" -> {
                if (eventVoiceVolume.isIncreaseDecrease) ChannelSetImpl.instance.adjustVolume(
                    this, 2, eventVoiceVolume.volume
                )
                else ChannelSetImpl.instance.setVolume(
                    this, 2, eventVoiceVolume.volume
                )
            }
        }
    }

    /**
     * Called from onDestroy to remove the receiver registered in onCreate.
     */
    fun unregisterDisplayReceiver() {
        if (displayReceiver != null) {
            unregisterReceiver(displayReceiver)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventHdmiChange(eventHdmiChange: EventHdmiChange) {
        // Debounces display changes: only the last event within 1 s acts.
        hdmiDisposable?.dispose()
        hdmiDisposable =
            Observable.just(true).delay(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<Boolean>() {
                    override fun onNext(t: Boolean) {
                        super.onNext(t)
                        val presentation = PresentationManager.instance
                        // With no external display the presentation is hidden. With one, it is
                        // shown only while the activity is not stopped.
                        if (presentation.getDisplays(this@ActivityMain).isEmpty()) {
                            presentation.showPresentation(this@ActivityMain, false)
                        } else if (!this@ActivityMain.isStopped) {
                            presentation.showPresentation(this@ActivityMain, true)
                        }
                    }
                })
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventEarBack(earBack: EarBackEvent) {
        when (earBack.step) {
            EarBackEvent.EarBackStep.CREATE -> {
                // Without a wired, USB or Bluetooth output, the control dialog is refused with a
                // toast.
                if (!isEarphoneConnected()) {
                    ToastUtil.instance.show(this, "请先插入耳机")
                    return
                }
                // The dialog is created once and reused. Before it shows, it gets the controller's
                // current effect, volumes and vocal effect.
                if (null == earBackDialog) {
                    earBackDialog = DialogEarBackControl(getmFragmentManager())
                }
                earBackController?.also {
                    earBackDialog?.restoreState(
                        it.effectEnabled, it.musicVolume, it.personVolume, it.vocalEffect
                    )
                }
                earBackDialog?.showIfNotShown()
            }
            EarBackEvent.EarBackStep.INIT -> {
                earBackController?.init()
            }
            EarBackEvent.EarBackStep.INIT_AND_OPEN -> {
                earBackController?.initAndOpen()
            }
            EarBackEvent.EarBackStep.TOGGLE -> {
                earBackController?.toggle()
            }
            EarBackEvent.EarBackStep.OPEN -> {
                earBackController?.open()
            }
            EarBackEvent.EarBackStep.CLOSE -> {
                // Closing also dismisses the dialog. Other steps only call the controller.
                closeEarbackAndUI()
            }
            EarBackEvent.EarBackStep.VOLUME -> {
                earBackController?.setVolume(earBack.volume)
            }
            EarBackEvent.EarBackStep.VOCAL_VOLUME -> {
                earBackController?.setVocalVolume(earBack.volume)
            }
            EarBackEvent.EarBackStep.VOCAL_TYPE -> {
                earBackController?.setVocalType(
                    earBack.vocalType
                )
            }
            else -> Unit
        }
    }

    /**
     * onStop passes true, which is the controller's byPause flag. The ear-back event's close
     * passes false.
     */
    private fun closeEarbackAndUI(byPause: Boolean = false) {
        earBackController?.close(byPause)
        earBackDialog?.dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventFunction(function: EventFunction) {
        // FunctionInterrupt can swallow a code first, then the base handleFunctionKey. Only codes
        // neither of them takes reach the switch below.
        if (FunctionInterrupt.instance.shouldInterrupt(
                this,
                function.functionCode
            )
        ) return
        if (handleFunctionKey(function.functionCode))
            return
        when (function.functionCode) {
            1 -> {
                val manager = PlayerManager.instance
                val mode = manager.getPlayModel()
                // Code 1 skips using the current mode, with single replaced by order so a
                // repeating song moves on.
                startPlay(if (mode == PlayModel.SINGLE) PlayModel.ORDER else mode)
                TrackerUtil.instance.trackMusic(
                    TrackType.song_skip,
                    manager.getCurrentMusic()
                )
            }
            2 -> {
                val manager = PlayerManager.instance
                // Code 2 switches between original and accompaniment. Codes 3 and 4 set one of
                // them directly.
                val track = if (manager.getPlayTrack() == PlayTrack.ORIGINAL) PlayTrack.ACCOMPANY else PlayTrack.ORIGINAL
                manager.setPlayTrack(track)
                val music = manager.getCurrentMusic()
                when (track) {
                    PlayTrack.ORIGINAL -> TrackerUtil.instance.trackMusic(TrackType.song_vocal_ori, music)
                    PlayTrack.ACCOMPANY -> TrackerUtil.instance.trackMusic(TrackType.song_vocal_acc, music)
                    else -> Unit
                }
            }
            3 -> {
                val manager = PlayerManager.instance
                manager.setPlayTrack(PlayTrack.ORIGINAL)
                TrackerUtil.instance.trackMusic(
                    TrackType.song_vocal_ori,
                    manager.getCurrentMusic()
                )
            }
            4 -> {
                val manager = PlayerManager.instance
                manager.setPlayTrack(PlayTrack.ACCOMPANY)
                TrackerUtil.instance.trackMusic(
                    TrackType.song_vocal_acc,
                    manager.getCurrentMusic()
                )
            }
            5 -> skipToNext()
            8 -> {
                val manager = PlayerManager.instance
                // getDefaultPlayModel moves to the next model and returns it.
                when (manager.getDefaultPlayModel()) {
                    PlayModel.ORDER -> {
                        TrackerUtil.instance.trackMusic(
                            TrackType.song_playmode_normal,
                            manager.getCurrentMusic()
                        )
                    }
                    PlayModel.SINGLE -> {
                        TrackerUtil.instance.trackMusic(
                            TrackType.song_playmode_single,
                            manager.getCurrentMusic()
                        )
                    }
                    PlayModel.RECYCLE -> {
                        TrackerUtil.instance.trackMusic(
                            TrackType.song_playmode_recycle,
                            manager.getCurrentMusic()
                        )
                    }
                    else -> Unit
                }
            }
            9 -> EventBus.getDefault().post(EventPage(ConstPage.SONG_MENU.code))
            10 -> {
                PlayerManager.instance.seekTo(0)
                TrackerUtil.instance.trackMusic(
                    TrackType.song_replay,
                    PlayerManager.instance.getCurrentMusic()
                )
            }
            16 -> showPopupWindow()
            17 -> startRecording()
            18 -> showConfirmDialog()
            19 -> ChannelSetImpl.instance.showDialog(this, supportFragmentManager)
            // Codes 20 and 21 raise or lower the media volume by one step.
            20 -> adjustVolume(2, 1)
            21 -> adjustVolume(3, 1)
            23 -> openPage(FragmentMediaSimulation::class.java)
            27 -> {
                resumePlayer()
                TrackerUtil.instance.trackMusic(
                    TrackType.song_start,
                    PlayerManager.instance.getCurrentMusic()
                )
            }
            28 -> pausePlayer()
            // Code 29 goes back: the activity's back press in portrait, otherwise a page pop.
            29 -> if (isPortrait()) onBackPressed() else popPage(null)
            33 -> {
                val manager = PlayerManager.instance
                manager.setPlayModel(PlayModel.SINGLE)
                TrackerUtil.instance.trackMusic(
                    TrackType.song_playmode_single,
                    manager.getCurrentMusic()
                )
            }
            34 -> {
                val manager = PlayerManager.instance
                manager.setPlayModel(PlayModel.ORDER)
                TrackerUtil.instance.trackMusic(
                    TrackType.song_playmode_normal,
                    manager.getCurrentMusic()
                )
            }
            38 -> showVipDialog()
            41 -> {
                val manager = PlayerManager.instance
                manager.setPlayModel(PlayModel.RECYCLE)
                TrackerUtil.instance.trackMusic(
                    TrackType.song_playmode_recycle,
                    manager.getCurrentMusic()
                )
            }
            42 -> {
                val music = PlayerManager.instance.getCurrentMusic()
                // Code 42 stars the current song only when it is not starred yet, and 43 unstars
                // it only when it is. Both go through a TOGGLE_STAR order.
                if (music?.isCollected() == true) {
                    return
                }
                if (music != null) {
                    EventBus.getDefault().post(
                        EventOrderSong(
                            EventOrderSong.OrderType.TOGGLE_STAR,
                            music
                        )
                    )
                }
            }
            43 -> {
                val music = PlayerManager.instance.getCurrentMusic()
                if (music?.isCollected() == false) {
                    return
                }
                if (music != null) {
                    EventBus.getDefault().post(
                        EventOrderSong(
                            EventOrderSong.OrderType.TOGGLE_STAR,
                            music
                        )
                    )
                }
            }
            // Code 46 toggles mute through the channel settings and shows the resulting state.
            46 -> updateMuteIcon(ChannelSetImpl.instance.toggleMute(this))
            50 -> {
                val volume = function.extData
                adjustVolume(
                    1,
                    if (null == volume) 20 else volume.toInt()
                )
            }
            51 -> {
                updateBottomTabs(1)
                showFragmentForPosition(1)
                // Code 51 opens the play tab, then enters the rotated full screen 200 ms later,
                // after the tab has laid out.
                mViewBinding.fcvMedia.postDelayed({ toggleFullScreen(true) }, 200L)
            }
            else -> Unit
        }
    }

    fun initExtra() = Unit

    /**
     * True when the previous call came less than 400 ms earlier. Calls 300 ms apart give false,
     * true, true, because each call moves the reference time.
     */
    fun isDoubleClick(): Boolean {
        val now = System.currentTimeMillis()
        val isDouble = now - lastClickTime < 400L
        lastClickTime = now
        return isDouble
    }

    fun startChildModeTimer() {
        // With child mode off, a running timer is stopped.
        if (!ChannelSetImpl.instance.isChildModeEnabled()) {
            childModeDisposable?.dispose()
            return
        }
        // Ticks at once and then every 10 s on the main thread. Each tick inside the configured
        // time range opens the child-mode page with data "1".
        childModeDisposable = Observable.interval(0L, 10L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseSubscriber<Long>() {
                override fun onNext(t: Long) {
                    val limitList = BootConfigUtil.instance.getBootConfig().childModeTimeLimit
                    val timePeriodList =
                        if (limitList.isNullOrEmpty()) "22:00,06:00".split(",") else limitList
                    if (DateUtils.instance.isInTimeRange(timePeriodList)) {
                        val bundle = Bundle()
                        bundle.putString("data", "1")
                        openFragment(FragmentChildMode::class.java, bundle)
                    }
                }

                // On error the timer is disposed and started again if child mode is still on.
                override fun onError(e: ApiException?) {
                    childModeDisposable?.dispose()
                    startChildModeTimer()
                }
            })
    }

    fun postHeaderAdjust() {
        // Waits 400 ms so that the landscape layout is in place before the back bar is sized.
        mViewBinding.root.postDelayed({ adjustHeaderHeight() }, 400L)
    }

    private fun adjustHeaderHeight() {
        // 竖屏返回栏高度与布局中的标题栏保持一致
        val view = layoutInflater.inflate(R.layout.layout_back_bar, mViewBinding.root, false)
        mViewBinding.viewBack.layoutParams.height =
            view.findViewById<FrameLayout>(R.id.fl_back_bar).layoutParams.height
    }

    fun showPlayConfirm() {
        val cache = schemeCache ?: return
        val music = cache.musicCache ?: return
        // The cached song is taken once. A second call finds no cache and shows nothing.
        getSchemeCache()?.musicCache = null
        val message = getString(R.string.play_ensure_tip, music.nameNorm)
        UniversalDialog.Builder(supportFragmentManager).setTitle(R.string.notice)
            .setMessageText(message).addButton(
                UniversalDialog.Button().setText(R.string.cancel)
            ).addButton(UniversalDialog.Button().setText(R.string.ensure).setOnClickListener(object : UniversalDialog.OnClickListener {
                // Confirming posts a PLAY_NOW order, which runs eventOrderSong's checks. Cancel
                // does nothing.
                override fun onClick(dialog: UniversalDialog, view: View) {
                    EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.PLAY_NOW, music))
                }
            })).build().show()
    }

    /**
     * The first result is cached; an empty result does nothing. Users who are not logged in get a
     * toast and a login request instead of the confirm dialog.
     */
    fun playMusicById(title: String, id: String) {
        ApiService.instance.getSongItem(id, object : ApiCallback<BeanMusicList>() {
            override fun onSuccess(result: BeanMusicList?) {
                // A null or empty result returns without touching the cache.
                val list = result?.result?.takeIf { it.isNotEmpty() } ?: return
                getSchemeCache()?.musicCache = list[0]
                if (!UserInfoUtil.instance.isLogin()) {
                    this@ActivityMain.showToast(R.string.login_first)
                    RequestMiniChannelImpl().requireLogin(this@ActivityMain)
                } else {
                    showPlayConfirm()
                }
            }
        })
    }

    fun updateUserInfo(vipText: String?, headImg: Any?, vip: Boolean) {
        val header = mViewBinding.layoutHeader
        // Empty VIP text hides the VIP block. Otherwise the badge image follows vip.
        if (vipText.isNullOrEmpty()) {
            header.llVip.visibility = View.GONE
        } else {
            header.llVip.visibility = View.VISIBLE
            header.tvVip.text = vipText
            if (vip) {
                header.ivVip.visibility = View.VISIBLE
                header.ivVip.setImageResource(R.drawable.ic_header_vip)
            } else {
                header.ivVip.visibility = View.VISIBLE
                header.ivVip.setImageResource(R.drawable.ic_header_not_vip)
            }
        }
        val size = AutoSizeUtils.mm2px(this, 38f)
        // An empty string shows the default avatar and the logged-out title. Any other value,
        // whether a resource id or a URL, is loaded through Glide, circle-cropped and drawn at 38
        // mm.
        if (headImg is String && headImg.isEmpty()) {
            val drawable = resources.getDrawable(R.drawable.ic_header_default_avatar)
            drawable.setBounds(0, 0, size, size)
            header.tvLogin?.setCompoundDrawables(drawable, null, null, null)
            header.tvLogin?.text = resources.getString(R.string.main_title_user)
        } else {
            header.tvLogin?.text = resources.getString(R.string.main_title_user_mine)
            Glide.with(this).load(headImg).apply(RequestOptions().transform(CircleCrop()))
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        resource.setBounds(0, 0, size, size)
                        mViewBinding.layoutHeader.tvLogin?.setCompoundDrawables(resource, null, null, null)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }
    }

    open fun jumpScheme() {
        // Waits 600 ms before following the cached scheme. The Handler uses the calling thread's
        // looper.
        Handler().postDelayed({ getSchemeCache()?.jump(this) }, 600L)
    }

    /**
     * Also called directly from onCreate with a stored code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onWechatResult(response: EventAuthResp?) {
        runOnUiThread { handleWechatAuth(response) }
    }

    private fun handleWechatAuth(response: EventAuthResp?) {
        // The stored code is cleared first, so the next onCreate does not use it again.
        setWxAuthResp("")
        ToastUtil.instance.cancel()
        val codeMap: MutableMap<String, String> = HashMap()
        // A null response sends "0" as the code. Each successful step feeds the next: code to
        // token, token to login, login to the stored user.
        codeMap["code"] = response?.code ?: "0"
        ApiService.instance.getAuthToken(object : ApiCallback<TokenEntity>() {
            override fun onSuccess(result: TokenEntity?) {
                val accessToken = result?.accessToken
                if (!accessToken.isNullOrBlank()) {
                    val tokenMap: MutableMap<String, String> = HashMap()
                    tokenMap["accessToken"] = accessToken
                    ApiService.instance.login(object : ApiCallback<BeanUser>() {
                        override fun onSuccess(result: BeanUser?) {
                            UserInfoUtil.instance.setUser(result)
                        }
                    }, tokenMap)
                }
            }
        }, codeMap)
    }

    fun getSchemeCache(): SchemeCache? {
        return schemeCache
    }

    fun isFullScreen(): Boolean {
        return fullScreen
    }

    /**
     * Runs after the next layout pass. The left control panel is placed at the screen x of
     * leftView with viewWidth and a 10 mm bottom margin.
     */
    override fun onVideoLayout(leftView: View?, viewWidth: Int) {
        leftView?.post {
            val location = IntArray(2)
            leftView.getLocationOnScreen(location)
            val localLayoutParams =
                mViewBinding.flControlBarLeft?.layoutParams as ConstraintLayout.LayoutParams?
            localLayoutParams?.setMargins(
                location[0], 0, 0,
                AutoSizeUtils.mm2px(this, 10f)
            )
            localLayoutParams?.width = viewWidth
            mViewBinding.flControlBarLeft?.layoutParams = localLayoutParams
            anchorView = mViewBinding.viewVideoAnchor
            anchorLocation = IntArray(2)
            // The video offset is set to 175 mm. 300 ms later the anchor's position is read again
            // and the small video is laid out over it.
            mediaFragment?.setVideoOffset(AutoSizeUtils.mm2px(this, 175f))
            anchorView?.postDelayed({
                anchorView?.getLocationOnScreen(anchorLocation)
                showVideoSmall()
            }, 300L)
        }
    }

    fun stopVoiceSpeech() {
        // Voice data is handed on once and then dropped.
        voiceData?.let { VoiceSpeech.instance.handleVoiceData(it) }
        voiceData = null
    }

    fun resetMediaLayout() {
        mediaFragment?.resetLayout()
    }

    override fun setVideoOnTop(visible: Boolean) {
        super.setVideoOnTop(visible)
        val fragmentContainer = mCurrentFragment
        var isChild = false
        if ((fragmentContainer is FragmentEmpty && fragmentContainer.getCurrentFragment() is FragmentChildMode) || mCurrentFragment is FragmentChildMode) isChild = true
        // Child mode in portrait keeps the content in front of the video whatever is asked.
        val onTop = if (isChild && isPortrait()) false else visible
        try {
            if (onTop) {
                mViewBinding.fcvMedia.bringToFront()
            } else {
                mViewBinding.flContent.bringToFront()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setMediaVisible(visible: Boolean) {
        mediaFragment?.setVideoVisible(visible)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onEventPlayHistoryUpdate(playListUpdate: EventPlayHistoryUpdate) {
        scheduleHistoryUpload()
    }

    override fun onItemClick(view: View?, position: Int) {
        // Clicks at positions outside the list are ignored.
        if (controlBarItems.size > position) {
            val item = controlBarItems[position]
            // Type 2 entries hold a left and a right action, and the clicked view's tag picks one.
            // Any other tag uses the entry's own name.
            if (item.viewType == 2) {
                val tag = view?.tag
                if (tag == "left") {
                    ControlBarFunctionConvert.instance.dispatchControlFunction(item.left!!.viewName, this)
                } else if (tag == "right") {
                    ControlBarFunctionConvert.instance.dispatchControlFunction(item.right!!.viewName, this)
                } else {
                    ControlBarFunctionConvert.instance.dispatchControlFunction(item.viewName, this)
                }
            } else {
                ControlBarFunctionConvert.instance.dispatchControlFunction(item.viewName, this)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_top_progress -> openMediaPage()
            // In portrait the view-back button acts like a back press. In landscape it calls
            // goBack.
            R.id.view_back -> if (isPortrait()) onBackPressed() else goBack()
            R.id.ll_vip -> showVipFunctionNotice()
            R.id.tv_push -> openPushSetting()
            R.id.tv_login -> if (UserInfoUtil.instance.isLogin()) {
                ToastUtil.instance.cancel()
                openPage(FragmentUser::class.java)
            } else RequestMiniChannelImpl().requireLogin(this)
            R.id.tv_setting -> openPage(FragmentSet::class.java)
            R.id.iv_network -> openWifiSettings()
            // The home and mine tabs act only when not already selected.
            R.id.ll_tab_home -> if (getTabPosition() != 0) {
                updateBottomTabs(0)
                showFragmentForPosition(0)
            }
            R.id.ll_tab_play -> togglePlayTab()
            R.id.ll_tab_mine -> if (getTabPosition() != 2) {
                updateBottomTabs(2)
                showFragmentForPosition(2)
            }
            // The video area in portrait toggles the play tab. In landscape it posts function 23
            // to open the player page.
            R.id.fcv_media -> if (isPortrait()) togglePlayTab() else EventBus.getDefault()
                .post(EventFunction(23))
            // Search opens only when the root is the home container.
            R.id.iv_top_search -> (mCurrentFragment as? FragmentEmpty)?.pushFragment(FragmentSearch::class.java, null)
        }
    }

    private fun togglePlayTab() {
        // From another tab this switches to the play tab. On the play tab, a deeper page goes back
        // one step instead of toggling playback.
        if (getTabPosition() != 1) {
            updateBottomTabs(1)
            showFragmentForPosition(1)
        } else {
            val rootFragment = mCurrentFragment
            if (rootFragment is FragmentEmpty2 && rootFragment.childFragmentManager.backStackEntryCount > 1) {
                mViewBinding.viewBack.performClick()
                return
            }
            val manager = PlayerManager.instance
            if (manager.getCurrentMusic() != null) {
                manager.isPreparing // PlayerView's isPreparing pauses a playing song and resumes a paused one
                // The tab icon follows the state read after the toggle.
                if (manager.isPlaying) {
                    mViewBinding.ivTabPlay?.setImageResource(R.drawable.ic_tab_pause)
                } else {
                    mViewBinding.ivTabPlay?.setImageResource(R.drawable.ic_tab_play)
                }
            }
        }
    }

    /**
     * The base class is updated on every call, and the rest is skipped when all four values match
     * the last layout.
     */
    override fun updateVideoLayout(width: Int, height: Int, topMargin: Int, leftMargin: Int) {
        try {
            super.updateVideoLayout(width, height, topMargin, leftMargin)
            if (lastWidth == width && lastHeight == height && lastLeftMargin == leftMargin && lastTopMargin == topMargin) {
                return
            }
            val base = AppUtil.instance.getScreenWidth(this)
            // A video narrower than the screen gets the shadowed background, a full-width one
            // plain black. This applies in portrait only.
            if (width < base) {
                updateBackground(flag = true)
            } else {
                updateBackground(flag = false)
            }
            // 横屏下由小窗放大时不按小窗处理
            val isSmall = !(lastWidth in 101 until width && !isPortrait())
            lastWidth = width
            lastHeight = height
            lastTopMargin = topMargin
            lastLeftMargin = leftMargin
            val layoutParams = mViewBinding.fcvMedia.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = width
            layoutParams.gravity = Gravity.TOP
            layoutParams.height = height
            layoutParams.topMargin = topMargin
            layoutParams.leftMargin = leftMargin
            // The new params and the media fragment's updates are applied on the next frame of the
            // container.
            mViewBinding.fcvMedia.post {
                mViewBinding.fcvMedia.layoutParams = layoutParams
                mediaFragment?.updateWindowMode(isSmall)
                mediaFragment?.refreshLayout()
                // Without an anchor the anchor height defaults to 135 mm.
                mediaFragment?.setAnchorHeight(anchorView?.height ?: AutoSizeUtils.mm2px(this, 135f))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Portrait only. The shadowed background is padded by the shadow on the sides and by 30 mm at
     * top and bottom, and the plain background has no padding.
     */
    private fun updateBackground(flag: Boolean) {
        if (!isPortrait()) return
        val radius = AutoSizeUtils.mm2px(this, 30f)
        val shadow = AutoSizeUtils.mm2px(this, 4f)
        if (flag) {
            mViewBinding.fcvMedia.setBackgroundResource(R.drawable.bg_media_shadow)
            mViewBinding.fcvMedia.setPadding(shadow, radius, shadow, radius)
        } else {
            mViewBinding.fcvMedia.setBackgroundResource(com.rich.oauth.R.color.black)
            mViewBinding.fcvMedia.setPadding(0, 0, 0, 0)
        }
    }

    protected fun updateNetworkIcon(event: EventNetwork?) {
        // event 为 null 时按可用处理，再以实际网络状态为准
        val connected = (null == event || event.info != null && event.info!!.isAvailable) &&
                NetworkUtil.isConnected(
                    this
                )
        if (connected) {
            val manager: ConnectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Ethernet takes precedence over Wi-Fi.
            val ethernetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET)
            if (ethernetInfo != null && ethernetInfo.isConnected) {
                mViewBinding.layoutHeader.ivNetwork?.setImageResource(R.drawable.ic_network_ethernet)
            } else {
                val wifiInfo = WifiUtil.getConnectionInfo2(this)
                if (wifiInfo != null) {
                    // A signal of -60 dBm or better is strong. For example, -55 shows strong and
                    // -70 weak; no Wi-Fi info shows none.
                    if (wifiInfo.rssi >= -60) {
                        mViewBinding.layoutHeader.ivNetwork?.setImageResource(R.drawable.ic_wifi_strong)
                    } else {
                        mViewBinding.layoutHeader.ivNetwork?.setImageResource(R.drawable.ic_wifi_weak)
                    }
                } else {
                    mViewBinding.layoutHeader.ivNetwork?.setImageResource(R.drawable.ic_wifi_none)
                }
            }
        } else {
            mViewBinding.layoutHeader.ivNetwork?.setImageResource(R.drawable.ic_wifi_none)
        }
    }

    /**
     * changeType: 1 设为指定音量，2 增加，3 减少
     */
    private fun adjustVolume(changeType: Int, changeVolume: Int) {
        val manager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val current = manager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Increasing from the maximum, or decreasing from 0, keeps the current value. Otherwise
        // the step is applied and clamped: max 15, current 14, up 5 gives 19, clamped to 15.
        val target: Int = when (changeType) {
            1 -> changeVolume
            2 -> if (current < max) changeVolume + current else current
            3 -> if (current > 0) current - changeVolume else current
            else -> current
        }
        val clamped = when {
            target > max -> max
            target < 0 -> 0
            else -> target
        }
        // The mute icon follows a final volume of 0. FLAG_SHOW_UI shows the system volume panel.
        updateMuteIcon(clamped <= 0)
        manager.setStreamVolume(AudioManager.STREAM_MUSIC, clamped, AudioManager.FLAG_SHOW_UI)
    }

    private fun isEarphoneConnected(): Boolean {
        val manager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Before Android M this returns false. From M on, wired, Bluetooth SCO or A2DP, and USB
        // outputs count.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val devices = manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            if (devices != null) {
                for (device in devices) {
                    val type = device.type
                    if (type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || type == AudioDeviceInfo.TYPE_USB_HEADSET || type == AudioDeviceInfo.TYPE_USB_DEVICE) {
                        return true
                    }
                }
            }
        }
        return false
    }
}
