/*
 * Sends an exception's stack trace to Umeng through MobclickAgent.reportError, prefixed with
 * device identifiers, app version and a tag. uploadError builds the report on the RxJava io
 * scheduler and observes on the main thread through an ErrorUploadSubscriber. The singleton keeps
 * only the latest Disposable and disposes the previous one before starting a new upload.
 */
package cn.calnovo.karaoke.container.util

import android.content.Context

import com.umeng.analytics.MobclickAgent

import com.calnovo.sdk.util.StringUtil

import com.pelmezo.android.stb.util.log.Logger

import cn.calnovo.karaoke.container.observer.FinishingObserver

import io.reactivex.disposables.Disposable

import java.io.PrintWriter
import java.io.StringWriter

import kotlin.LazyThreadSafetyMode

/**
 * @desc 友盟错误日志收集类
 */
class UmErrorUploadUtil {

    private var disposable: Disposable? = null

    fun uploadError(context: Context?, tag: String?, e: Exception?) {
        // Nothing is reported without both a context and an exception.
        if (context == null || e == null) {
            return
        }
        // Only one subscription is tracked at a time, so the earlier one is disposed before it is
        // replaced.
        if (disposable != null) {
            disposable!!.dispose()
        }
        disposable = io.reactivex.Observable.create<Any?> { uploadErrorReport(e, context, tag, it) }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(ErrorUploadSubscriber())
    }

    class ErrorUploadSubscriber : FinishingObserver<Any?>()
    companion object {
        val instance: UmErrorUploadUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UmErrorUploadUtil() }

        private fun uploadErrorReport(e: Exception, context: Context?, tag: String?, emitter: io.reactivex.ObservableEmitter<Any?>) {
            try {
                val info = StringWriter()
                val printWriter = PrintWriter(info)
                e.printStackTrace(printWriter)
                var result = info.toString()
                // trimIndent strips the shared leading indentation. An empty or null tag prints as
                // an empty value.
                result = """
     deviceId:${DeviceInfoUtil.instance.getDeviceId()}
     tag:${if (StringUtil.isEmpty(tag)) "" else tag}
     appversion:${DeviceInfoUtil.instance.getAppVersion()}
     deviceSn:${DeviceInfoUtil.instance.getSn()}
     wifiMac:${DeviceInfoUtil.instance.getWifiMac()}
     mac:${DeviceInfoUtil.instance.getEthMac()}
     $result
     """.trimIndent()
                MobclickAgent.reportError(context, result)
            } catch (e: Exception) {
                Logger.d(e.toString())
            }
        }
    }
}
