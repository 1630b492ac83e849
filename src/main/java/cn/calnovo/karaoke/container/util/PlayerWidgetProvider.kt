/*
 * Drives a home-screen player widget. On each update it can wire the next, previous and play/pause
 * buttons to actions on PlayerDaemonService and the song name to ActivityMain, then swaps the
 * play/pause icon from the bundle's play_status flag. Click bindings are set only while
 * pendingUpdate is true. onEnabled sets that flag again and starts the service, so the next update
 * after enabling rebinds the clicks.
 */
package cn.calnovo.karaoke.container.util

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.ActivityMain

import com.pelmezo.android.stb.util.log.Logger

/**
 * 播放器桌面小部件：下一首，上一首，播放/暂停，歌名
 */
class PlayerWidgetProvider : BaseWidgetProvider() {

    /**
     * Set to false after the click handlers are bound, and reset to true by onEnabled.
     */
    private var pendingUpdate = true

    override fun updateViews(context: Context, remoteViews: RemoteViews, serviceName: ComponentName, data: Bundle?) {
        Logger.d("接收到广播------------- onViewsUpdate $serviceName")
        //绑定点击事件
        if (pendingUpdate) {
            // setComponent(serviceName) replaces the class target given to the Intent constructor,
            // so the click goes to the component passed in. Next and previous use flag 0, while
            // play/pause uses FLAG_UPDATE_CURRENT.
            remoteViews.setOnClickPendingIntent(R.id.widgetBtnNext,
                    PendingIntent.getService(context, getSmallSize(),
                            Intent(context, PlayerDaemonService::class.java).setAction(PlayerDaemonService.NEXT_SONG_ACTION)
                                    .setComponent(serviceName), 0))
            remoteViews.setOnClickPendingIntent(R.id.widgetBtnPrevious,
                    PendingIntent.getService(context, getMediumSize(),
                            Intent(context, PlayerDaemonService::class.java).setAction(PlayerDaemonService.PREVIOUS_SONG_ACTION)
                                    .setComponent(serviceName), 0))
            remoteViews.setOnClickPendingIntent(R.id.widgetBtnPause,
                    PendingIntent.getService(context, getLargeSize(),
                            Intent(context, PlayerDaemonService::class.java).setAction(PlayerDaemonService.PLAY_STATE_ACTION)
                                    .setComponent(serviceName), PendingIntent.FLAG_UPDATE_CURRENT))
            remoteViews.setOnClickPendingIntent(R.id.widgetSongName,
                    PendingIntent.getActivity(context, 0, getMainIntent(context), PendingIntent.FLAG_UPDATE_CURRENT))
            pendingUpdate = false
        }
        // A null bundle leaves the icon as it was, and a bundle without play_status shows the play
        // icon.
        if (data != null) {
            val isPlaying = data.getBoolean("play_status", false)
            if (isPlaying) {
                remoteViews.setImageViewResource(R.id.widgetBtnPause, R.drawable.widget_ic_pause)
            } else {
                remoteViews.setImageViewResource(R.id.widgetBtnPause, R.drawable.widget_ic_play)
            }
        }
    }

    fun getMainIntent(context: Context): Intent {
        return Intent(context, ActivityMain::class.java)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        pendingUpdate = true
        val intent = Intent(context, PlayerDaemonService::class.java)
        try {
            // Any failure to start the service is swallowed, so enabling the widget still
            // completes.
            context.startService(intent)
        } catch (e: Exception) {
        }
    }

    override fun getLayoutRes(): Int = R.layout.widget_layout_player
}
