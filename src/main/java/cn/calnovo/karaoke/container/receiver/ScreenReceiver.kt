/*
 * Acts on screen-on broadcasts by calling ChannelSubject.instance.onAttach; the other listed
 * system actions are matched but do nothing. Exceptions thrown while handling are logged rather
 * than propagated.
 */
package cn.calnovo.karaoke.container.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.calnovo.karaoke.container.channel.ChannelSubject
import com.pelmezo.android.stb.util.log.Logger

/**
 * 监听屏幕开关等系统广播，屏幕打开时通知 ChannelSubject
 */
class ScreenReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        try {
            // Actions that are not listed match no branch and are ignored.
            when (intent.action) {
                Intent.ACTION_SCREEN_ON // 屏幕被打开
                -> ChannelSubject.instance.onAttach(context)

                Intent.ACTION_SCREEN_OFF // 屏幕被关闭
                -> {
                }

                Intent.ACTION_CLOSE_SYSTEM_DIALOGS // 最近任务或 Home 键被按下
                -> {
                    val reason = intent.getStringExtra("reason")
                    // reason may be null; writing the constant first means a null simply fails to
                    // match.
                    if ("homekey" == reason) {
                        // Home 键被按下，无需处理
                    }
                }

                Intent.ACTION_LOCALE_CHANGED -> {
                }
                Intent.ACTION_POWER_CONNECTED // 插入充电器
                -> {
                }
                Intent.ACTION_POWER_DISCONNECTED // 拔掉充电器
                -> {
                }
            }
        } catch (e: Exception) {
            Logger.d(e.toString())
        }

    }


}
