/*
 * Shows a prompt from kill_others_prompt three times, 30 seconds apart, while the app is the home
 * app and resumed. After the third prompt it restarts with the initial delay 30 seconds longer, up
 * to 180. onResume resets the delay, starts the timer and removes the levitation ball. onStop
 * disposes both subscriptions and shows the ball again for the home app. onResume and onPause also
 * set the foreground flag.
 */
package cn.calnovo.karaoke.container.channel.lifecycle

import android.content.Context
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.helper.LevitationBallHelper
import cn.calnovo.karaoke.container.observer.FinishingObserver
import cn.calnovo.karaoke.container.player.core.PlayerManager
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.util.DeviceInfoUtil
import cn.calnovo.karaoke.container.voice.speech.DskSkillHelper
import com.calnovo.sdk.util.CommonUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

open class ChannelSessionTimer : LifecycleBase() {
    protected open fun getPromptTexts(context: Context?): Array<String>? =
        context?.resources?.getStringArray(R.array.kill_others_prompt)

    protected open fun showPrompt(context: Context?) {
        try {
            // Disposing the previous prompt first keeps only one prompt subscription alive.
            ballDisposable?.dispose()
            ballDisposable = CommonUtils.killOtherProcesses(context, getPromptTexts(context))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var timerDisposable: Disposable? = null
    private var elapsedSeconds: Long = 0
    private var ballDisposable: Disposable? = null

    // 每30秒提示一次，共3次；之后延长起始延时（最多180秒）重新开始
    private fun startTimer(context: Context) {
        // Nothing is scheduled unless the app is the home app.
        if (AppUtil.instance.isHomeApp(context).not()) return
        timerDisposable?.dispose()
        // Trace: with elapsedSeconds 0, prompts come at 0, 30 and 60 s. On tick 2 the delay
        // becomes 30 and the cycle restarts. The delay grows 30 per cycle while under 180, so it
        // stops at 180 (150 becomes 180).
        timerDisposable = Observable.interval(elapsedSeconds, 30, TimeUnit.SECONDS)
            .take(3)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : FinishingObserver<Long>() {
                override fun onNext(tick: Long) {
                    super.onNext(tick)
                    showPrompt(context)
                    if (tick == 2L) {
                        if (elapsedSeconds < 3 * 60) {
                            elapsedSeconds += 30
                        }
                        startTimer(context)
                    }
                }
            })
    }

    //初始化
    open fun onCreate(context: Context) {}

    //启动
    open fun onStart(context: Context) {}

    //停止
    open fun onStop(context: Context) {
        timerDisposable?.dispose()
        ballDisposable?.dispose()
        if (AppUtil.instance.isHomeApp(context)) LevitationBallHelper.instance.showBall(context)
    }

    //销毁
    open fun onDestroy(context: Context) {
        DskSkillHelper.instance.initAwaken()
    }

    //恢复
    open fun onResume(context: Context) {
        DeviceInfoUtil.instance.setForeground(true)
        // Resetting here makes every resume start with an immediate prompt.
        elapsedSeconds = 0
        startTimer(context)
        LevitationBallHelper.instance.removeBall()
    }

    //播放器销毁
    open fun onPlayerReleased(context: Context) {
        PlayerManager.instance.release()
    }

    //附属
    open fun onAttach(context: Context) {}

    //暂停
    open  fun onPause(context: Context) {
        DeviceInfoUtil.instance.setForeground(false)
    }
}
