/*
 * Injects one key press as a down-then-up event through Instrumentation on an IO thread, so
 * callers never block; one shared instance is created lazily under a lock.
 */
package cn.calnovo.karaoke.container.util

import android.app.Instrumentation
import cn.calnovo.karaoke.container.observer.FinishingObserver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.LazyThreadSafetyMode

class AccessibilityServiceUtil {

    fun sendKeyAsync(keyCode: Int) {
        Observable
                .create<String> { emitter ->
                    val instrumentation = Instrumentation()
                    // This sync call waits until the event is handled, so it must run off the main
                    // thread.
                    instrumentation.sendKeyDownUpSync(keyCode)
                    emitter.onComplete()
                }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : FinishingObserver<String>() {})
    }

    companion object {

        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AccessibilityServiceUtil()
        }

        fun getLazyInstance() = instance
    }

}
