/*
 * Reacts to storage mount, unmount and eject broadcasts by showing a toast and scheduling
 * MusicFileManager.storageInitial on the io scheduler after a short delay. It passes removable
 * true for removal and false for insertion. Each new schedule disposes the pending one, so
 * broadcasts arriving within the delay on the same receiver instance collapse into the last one.
 */
package cn.calnovo.karaoke.container.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.storage.MusicFileManager
import cn.calnovo.karaoke.container.toast.ToastUtil
import com.pelmezo.android.stb.util.log.Logger
import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver
import java.util.concurrent.TimeUnit

class MediaReceiver : BroadcastReceiver() {

    private var scheduledTask: DisposableObserver<*>? = null

    private fun scheduleStorageInit(context: Context, delay: Long, removable: Boolean) {
        scheduledTask?.dispose()
        scheduledTask = Observable.just(true).delay(delay, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(StorageInitObserver(context, removable))

    }

    override fun onReceive(context: Context, intent: Intent) {
        try {
            val action = intent.action

            // Broadcasts without a data URI are dropped before any toast or schedule.
            intent.data ?: return

            action ?: return

            // In milliseconds. Example: EJECT followed by UNMOUNTED within 5 ms runs
            // storageInitial once, with removable true.
            val delay = 5L
            when (action) {
                Intent.ACTION_MEDIA_EJECT, Intent.ACTION_MEDIA_UNMOUNTED -> {
                    scheduleStorageInit(context, delay, true)
                    ToastUtil.instance.showResource(context, R.string.tip_storage_removed)
                }
                Intent.ACTION_MEDIA_MOUNTED -> {
                    scheduleStorageInit(context, delay, false)
                    ToastUtil.instance.showResource(context, R.string.tip_storage_inserted)
                }
            }

        } catch (e: Exception) {
            Logger.d(e.toString())
        }


    }


    class StorageInitObserver(private val context: Context, private val removable: Boolean) : DisposableObserver<Boolean>() {

        override fun onNext(t: Boolean) {
            // Runs once per schedule on an io thread; its errors are not reported.
            MusicFileManager.instance.storageInitial(context, removable)
        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {

        }
    }
}
