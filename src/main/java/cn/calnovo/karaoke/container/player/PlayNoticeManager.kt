/*
 * Builds a one-line "now playing / next song" notice on an IO thread and posts it on the main
 * thread to the default EventBus as an EventPlayNotice. The single shared instance keeps one
 * Disposable, and each updateNotice call disposes the previous one first, so a slower earlier
 * build cannot post after a newer request. buildNotice reads the current song from PlayerManager
 * and picks the next one from PlayListDispatcherNormal.
 */
package cn.calnovo.karaoke.container.player

import android.content.Context
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.model.event.EventPlayNotice
import cn.calnovo.karaoke.container.observer.FinishingObserver
import cn.calnovo.karaoke.container.player.advise.PlayModel
import cn.calnovo.karaoke.container.player.core.PlayListDispatcherNormal
import cn.calnovo.karaoke.container.player.core.PlayerManager
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class PlayNoticeManager {
    private var subscription: Disposable? = null

    fun updateNotice(context: Context?) {
        // Disposal comes before the null check, so a call with a null context still cancels a
        // pending notice without starting a new one.
        subscription?.dispose()
        context ?: return

        // Strings are resolved here on the calling thread, so the background work never touches
        // the Context.
        val nextTipStr = context.getString(R.string.play_notice_next_song)
        val nowPlayStr = context.getString(R.string.play_notice_now_play)
        val noMoreStr = context.getString(R.string.play_notice_next_none)

        subscription = Observable.create<String> { subscriber ->
            buildNotice(nowPlayStr, nextTipStr, noMoreStr, subscriber)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(NoticeSubscriber())
    }

    private fun buildNotice(nowPlayStr: String, nextTipStr: String, noMoreStr: String, emitter: ObservableEmitter<String>) {
        var nowMessage = ""
        PlayerManager.instance.getCurrentMusic()?.let {
            // in single-loop mode the current song is also the next one
            var next = if (PlayerManager.instance.getPlayModel() != PlayModel.SINGLE) {
                PlayListDispatcherNormal.instance.findNextPlayableMusic()
            } else it
            // If the dispatcher finds no playable next song, it falls back to getNextMusic. In
            // SINGLE mode next is already the non-null current song, so this fallback never runs
            // there.
            next = next ?: PlayListDispatcherNormal.instance.getNextMusic()
            // The text is the now-play label, the current name, four spaces, then the next label
            // and name or the no-more label. Example: "Now: A    Next: B".
            nowMessage = "$nowPlayStr${it.nameNorm}" + if (next != null) "    $nextTipStr${next.nameNorm}" else "    $noMoreStr"
        }
        // With no current song an empty string is still emitted. onComplete is never called here.
        emitter.onNext(nowMessage)
    }

    companion object {
        val instance: PlayNoticeManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PlayNoticeManager()
        }
    }

    class NoticeSubscriber : FinishingObserver<String>() {
        /**
         * The base observer's onNext runs before the event is posted.
         */
        override fun onNext(notice: String) {
            super.onNext(notice)
            EventBus.getDefault().post(EventPlayNotice(notice))
        }
    }
}
