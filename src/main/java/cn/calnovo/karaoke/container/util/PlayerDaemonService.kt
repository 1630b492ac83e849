/*
 * Keeps a started service running alongside PlayerManager playback. It shows a custom foreground
 * notification with play, next, exit and open-app targets, routes those button taps back into
 * itself through onStartCommand, and refreshes the notification and the placed widgets when play
 * state or the track changes. onCreate registers four receivers sharing one IntentFilter and a
 * call-state listener, fetches the player singleton and builds the first notification; onDestroy
 * undoes the registrations. The action strings live in the companion so senders and the filter use
 * the same values.
 */
package cn.calnovo.karaoke.container.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.IBinder
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.ActivityMain
import cn.calnovo.karaoke.container.activity.ActivityMainLand
import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.player.core.PlayerManager

import com.taobao.accs.ServiceReceiver

class PlayerDaemonService : AbsWorkService() {

    //当前通知状态
    private var stateIdle: Int = 0//初始状态，未显示通知
    private val stateForeground: Int = 1//以前台服务的方式显示通知
    private val stateNotify: Int = 2//以普通通知的方式显示

    /**
     * Starts idle so the first updateNotification sees a state change; it is set to the chosen
     * state at the end of each update that builds a notification.
     */
    private var currentState = stateIdle
    private var notificationManager: NotificationManager? = null
    /**
     * Must match the id given to the channel in createNotificationChannel and to the builder in
     * buildNotification; on API 26+ a notification posted to a channel that was never created is
     * not shown.
     */
    private val channelId: String = "jmk_player_notify"
    private val channelName: String = "jmk_notify"
    private var headsetReceiver: HeadsetReceiver? = null
    /**
     * Set true only after startForeground in updateNotification and cleared by removeForeground;
     * BluetoothReceiver ignores broadcasts while it is false.
     */
    private var foreground = false
    private var mediaReceiver: PlayerWidgetProvider? = null
    private var accsReceiver: ServiceReceiver? = null
    private var bluetoothReceiver: BluetoothReceiver? = null
    /**
     * Shared by all four receivers: BluetoothReceiver and HeadsetReceiver add their actions to it
     * in their init blocks, so it has to exist before they are constructed.
     */
    private var intentFilter: IntentFilter? = null
    /**
     * Set once on the first build and reset to 0 only when the notification is cancelled in the
     * idle branch of updateNotification.
     */
    private var notificationTime: Long = 0
    private var player: PlayerManager? = null
    private var notificationBuilder: NotificationCompat.Builder? = null
    private var callStateListener: CallStateListener? = null

    private var started = false
    private val notificationId = 17767
    private var lastStartId = -1

    /**
     * stopForeground(true) also removes the notification, so the service stops being foreground
     * and shows nothing.
     */
    private fun removeForeground() {
        stopForeground(true)
        foreground = false
    }

    /**
     * Has to run before the first updateNotification; low importance keeps the notification
     * silent.
     */
    private fun createNotificationChannel() {
        // 在API>=26的时候，创建通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannel =
                NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Accepts a command either as the intent action (the notification buttons target this service)
     * or as a "name" string extra, checking both for each command in the order next, previous,
     * play state, meta changed, destroy; intents that match none do nothing.
     */
    private fun handleIntent(intent: Intent) {
        val action = intent.action
        val extra = intent.getStringExtra("name")
        if (nextAction == extra || nextAction == action) {
            player?.playNext()
        } else if (prevAction == extra || prevAction == action) {
            // 上一首
        } else if (playStateAction == extra || playStateAction == action) {
            if (player != null) {
                // The same action toggles between start and pause depending on isPlaying, then
                // refreshes the notification so the button icon follows the new state.
                if (player!!.isPlaying) {
                    player!!.start()
                } else {
                    player!!.pause()
                }
                updateNotification()
            }
        } else if ("cn.calnovo.karaoke.container.metachanged" == extra || "cn.calnovo.karaoke.container.metachanged" == action) {
            // Only rebuilds the notification; the new track data is read from the player inside
            // buildNotification.
            updateNotification()
        } else if ("cn.calnovo.karaoke.container.destory" == extra || "cn.calnovo.karaoke.container.destory" == action) {
            // Drops foreground and the notification first, then asks the system to stop; onDestroy
            // then unregisters the receivers.
            removeForeground()
            stopSelf()
        }
    }

    /**
     * The IntentFilter is assigned before the receivers are built because the BluetoothReceiver
     * and HeadsetReceiver constructors add the noisy-audio, Bluetooth headset and headset-plug
     * actions to it; every receiver is then registered with the same filter, so each one receives
     * all of these actions.
     */
    private fun registerReceivers() {
        intentFilter = IntentFilter(filterAction)
        accsReceiver = ServiceReceiver()
        bluetoothReceiver = BluetoothReceiver()
        mediaReceiver = PlayerWidgetProvider()
        headsetReceiver = HeadsetReceiver()
        intentFilter?.addAction(nextAction)
        intentFilter?.addAction(prevAction)
        intentFilter?.addAction("cn.calnovo.karaoke.container.metachanged")
        intentFilter?.addAction("cn.calnovo.karaoke.container.shutdown")
        intentFilter?.addAction(playStateAction)
        registerReceiver(accsReceiver, intentFilter);    //注册广播接收器
        registerReceiver(bluetoothReceiver, intentFilter)
        registerReceiver(headsetReceiver, intentFilter)
        registerReceiver(mediaReceiver, intentFilter)
    }

    /**
     * True only when a player exists and reports playing; a null player gives false.
     */
    override fun isWorkRunning(intent: Intent?, flags: Int, startId: Int): Boolean {
        return player?.isPlaying == true
    }

    override fun onBind(intent: Intent?, alwaysNull: Void?): IBinder? {
        return null
    }

    override fun onServiceKilled(rootIntent: Intent?) {

    }


    /**
     * Stops only when a player exists and isPlaying is false; a null player gives false here.
     */
    override fun shouldStopService(intent: Intent?, flags: Int, startId: Int): Boolean {
        return player?.isPlaying == false
    }

    override fun startWork(intent: Intent?, flags: Int, startId: Int) {

    }

    override fun stopWork(intent: Intent?, flags: Int, startId: Int) {

    }

    /**
     * Order matters: the filter and receivers are set up first, the player must be fetched before
     * updateNotification can read the current track, and the channel is created before the first
     * notification is posted.
     */
    override fun onCreate() {
        super.onCreate()
        registerReceivers()
        listenPhoneState()
        player = PlayerManager.instance
        createNotificationChannel()
        updateNotification()
    }

    /**
     * Each receiver registered in registerReceivers is unregistered here; LISTEN_NONE stops
     * call-state callbacks before the listener reference is dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeForeground()
        unregisterReceiver(accsReceiver)
        unregisterReceiver(bluetoothReceiver)
        unregisterReceiver(headsetReceiver)
        unregisterReceiver(mediaReceiver)
        callStateListener?.let {
            (getSystemService(TELEPHONY_SERVICE) as TelephonyManager).listen(it, PhoneStateListener.LISTEN_NONE)
        }
        callStateListener = null
    }

    /**
     * Records the start id and the started flag, then returns START_NOT_STICKY for the shutdown
     * action without touching the player; any other non-null intent goes to handleIntent. A null
     * intent, as delivered when a sticky service is recreated, just returns START_STICKY.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        lastStartId = startId
        started = true
        return if (intent != null) {
            if ("cn.calnovo.karaoke.container.shutdown" == intent.action) {
                return START_NOT_STICKY
            }
            handleIntent(intent)
            START_STICKY
        } else {
            START_STICKY
        }
    }


    /**
     * Clears the player reference so the receivers and later notification builds see no player,
     * then stops the service; returning true asks for onRebind on a later bind.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        removeForeground()
        player = null
        stopSelf()
        return true
    }

    private fun listenPhoneState() {
        val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        callStateListener = CallStateListener()
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE)
    }

    /**
     * Reads the play state and the current track from the player and fills a custom RemoteViews
     * layout; the play button shows the pause drawable while playing and the play drawable
     * otherwise.
     */
    fun buildNotification(): Notification? {
        if (notificationTime == 0L) {
            notificationTime = System.currentTimeMillis()
        }
        val icon = if (player?.isPlaying == true) R.drawable.notify_pause else R.drawable.notify_play
        val title = player?.getCurrentMusic()?.nameNorm
        // When actorsName is null or empty, the subtitle is built from the actor list joined with
        // "/": actors named A and B give "A/B", and no actors leave it empty.
        var subTitle = player?.getCurrentMusic()?.actorsName ?: ""
        if (TextUtils.isEmpty(subTitle)) {
            var index = 0
            player?.getCurrentMusic()?.actor?.forEach { actor ->
                if (index > 0) {
                    subTitle += "/"
                }
                subTitle += actor.nameNorm
                index++
            }
        }
        val remoteViews = RemoteViews(baseContext.packageName, R.layout.remotecontrol)

        // Button Action
        val playIntent = Intent(baseContext, PlayerDaemonService::class.java)
        playIntent.action = playStateAction
        // Play and next both use request code 0 but differ in action, so they stay separate
        // PendingIntents; FLAG_UPDATE_CURRENT refreshes an existing one instead of creating
        // another.
        val playPendingIntent = PendingIntent.getService(this, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViews.setOnClickPendingIntent(R.id.btn_play, playPendingIntent)

        val nextIntent = Intent(baseContext, PlayerDaemonService::class.java)
        nextIntent.action = nextAction
        val nextPendingIntent = PendingIntent.getService(this, 0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViews.setOnClickPendingIntent(R.id.btn_next, nextPendingIntent)

        val exitIntent = Intent(baseContext, ActivityMain::class.java)
        val exitPendingIntent = PendingIntent.getActivity(this, 0, exitIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViews.setOnClickPendingIntent(R.id.btn_exit, exitPendingIntent)

        val intent = Intent().apply {
           // Opens the portrait or the landscape main activity depending on App.isPortrait;
           // CLEAR_TOP brings an existing instance forward by closing the activities above it.
           setClass(this@PlayerDaemonService, if (App.isPortrait) ActivityMain::class.java else ActivityMainLand::class.java)
           flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        remoteViews.setOnClickPendingIntent(R.id.cardview, PendingIntent.getActivity(baseContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))

        remoteViews.setImageViewResource(R.id.btn_play, icon)
        remoteViews.setTextViewText(R.id.tv_title, title)
        remoteViews.setTextViewText(R.id.tv_subtitle, subTitle)

        // A new builder is created on every call and kept in notificationBuilder.
        notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setCustomContentView(remoteViews)
        return notificationBuilder?.build()

    }


    /**
     * Called from onCreate and after each play-state toggle or meta-change command.
     */
    private fun updateNotification() {
        // The placed widgets follow the play state too (PlayerWidgetProvider reads play_status).
        sendBroadcast(Intent(META_CHANGED).putExtra("play_status", player?.isPlaying == true))
        // No notification without a player and a current song, so title and subtitle are
        // never built from a missing track.
        if (player == null || player!!.getCurrentMusic() == null) {
            return
        }
        // The state is fixed at foreground, so every call that gets past the track check ends in
        // startForeground.
        val state = stateForeground
        Log.e("tag","------------------updateNotification "+state)
        // The id is this service's hashCode, which stays the same for the life of the instance, so
        // each update replaces the previous notification.
        val notifyId = this@PlayerDaemonService.hashCode()

        //通知状态发生变化
        if (currentState != state) {
            if (currentState == stateForeground) {
                stopForeground(state == stateIdle || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && state == stateNotify)
            } else if (state == stateIdle) {
                notificationManager?.cancel(notifyId)
                notificationTime = 0L
            }
        }
        //更新通知
        val notification: Notification = buildNotification() ?: return
        if (state == stateForeground) {
            startForeground(notifyId, notification)
            foreground = true
        } else if (state == stateNotify) {
            notificationManager?.notify(notifyId, notification)
        }
        currentState = state
    }


    /**
     * Registered with the shared filter; it acts only while the service is foreground, and only on
     * Bluetooth headset connection changes and noisy-audio broadcasts received while the player is
     * playing.
     */
    internal inner class BluetoothReceiver : BroadcastReceiver() {
        private val bluetoothAdapter: BluetoothAdapter?

        override fun onReceive(context: Context, intent: Intent) {
            if (!foreground) {
                return
            }
            val action = intent.action
            if (action == BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED) {
                //已连接状态改变
                if (bluetoothAdapter != null && bluetoothAdapter
                            .getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_DISCONNECTED && player?.isPlaying == true) {
                    player?.start()
                }
            } else if (action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
                if (player?.isPlaying == true) {
                    player?.start()
                }
            }
        }

        /**
         * Runs during construction in registerReceivers, after intentFilter is set and before the
         * filter is registered, so the added actions take effect.
         */
        init {
            intentFilter?.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
            intentFilter?.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
            // Null on devices without Bluetooth; in that case the connection-state branch does
            // nothing.
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        }
    }

    internal inner class HeadsetReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The plug broadcast carries an int "state"; intents without that extra are ignored.
            if (intent.hasExtra("state")) {
                val state = intent.extras!!.getInt("state")
                when (state) {
                    0//拔出耳机
                    -> {

                    }
                    1//插入耳机
                    -> {

                    }
                }
            }
        }

        /**
         * Adds the headset-plug action to the shared filter before it is registered.
         */
        init {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intentFilter?.addAction(Intent.ACTION_HEADSET_PLUG)
            } else {
                intentFilter?.addAction(Intent.ACTION_HEADSET_PLUG)
            }
        }
    }

    /**
     * Registered in listenPhoneState with LISTEN_CALL_STATE and removed in onDestroy; it reacts
     * only to ringing and off-hook, and every other state does nothing.
     */
    inner class CallStateListener : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            when (state) {
                TelephonyManager.CALL_STATE_RINGING ->
                    player?.start()
                TelephonyManager.CALL_STATE_OFFHOOK ->
                    player?.start()
                else -> {
                }
            }
        }
    }

    /**
     * The action strings are private and read through the properties or getters, so callers and
     * the filter share one value.
     */
    companion object {
        private val filterAction: String = "cn.calnovo.karaoke.container.service"
        private val nextAction: String = "cn.calnovo.karaoke.container.notify.next"
        private val prevAction: String = "cn.calnovo.karaoke.container.notify.prev"
        private val playStateAction: String = "cn.calnovo.karaoke.container.notify.play_state"
        val NEXT_SONG_ACTION get() = nextAction
        val PREVIOUS_SONG_ACTION get() = prevAction
        val PLAY_STATE_ACTION get() = playStateAction
        /**
         * The same string that handleIntent matches and that registerReceivers adds to the filter.
         */
        const val META_CHANGED = "cn.calnovo.karaoke.container.metachanged"

        fun getNextAction(): String {
            return nextAction
        }

        fun getPlayStateAction(): String {
            return playStateAction
        }

        fun getPrevAction(): String {
            return prevAction
        }
    }
}
