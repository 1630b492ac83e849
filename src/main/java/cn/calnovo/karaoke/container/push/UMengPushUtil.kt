/*
 * Wires the app into UMeng push as one shared instance. init pre-initialises the SDK with the
 * channel and, unless the permission dialog must still be shown, goes straight on to initPush.
 * initPush fully initialises the SDK as a box device, routes incoming messages to
 * UmengPushIntentService and registers for a device token. startPush turns delivery on or off from
 * the stored setting. The registered flag is shared state: it guards initPush and gates
 * onActivityResumed.
 */
package cn.calnovo.karaoke.container.push

import android.app.Activity
import android.content.Context
import cn.calnovo.karaoke.container.service.UmengPushIntentService
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.util.DeviceInfoUtil
import com.pelmezo.android.stb.util.log.Logger
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengCallback
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent

/**
 * UMeng push: pre-initialised at start, registered once the user has consented (the device token
 * lands in DeviceInfoUtil), switched on or off as the push setting says; messages arrive in
 * UmengPushIntentService.
 */
class UMengPushUtil {

    /**
     * Set before any SDK call in initPush, so a second call from init or the consent path does
     * nothing.
     */
    private var registered = false

    private val callback = object : IUmengCallback {
        override fun onSuccess() {}

        // This callback is shared by enable and disable; only failures are logged, with the SDK's
        // two reason strings.
        override fun onFailure(s: String?, s1: String?) {
            Logger.error("UMeng push: $s $s1")
        }
    }

    fun init(context: Context?) {
        if (context == null) return
        UMConfigure.preInit(context.applicationContext, APP_KEY, DeviceInfoUtil.instance.getChannel())
        // When the permission dialog is still needed, registration waits until initPush is called
        // on its own.
        if (!AppUtil.instance.needsPermissionDialog()) initPush(context)
    }

    fun initPush(context: Context) {
        if (registered) return
        registered = true
        val app = context.applicationContext
        UMConfigure.init(app, APP_KEY, DeviceInfoUtil.instance.getChannel(), UMConfigure.DEVICE_TYPE_BOX, MESSAGE_SECRET)
        PushAgent.getInstance(app).apply {
            setPushIntentServiceClass(UmengPushIntentService::class.java)
            register(object : IUmengRegisterCallback {
                override fun onSuccess(deviceToken: String?) {
                    // The token is only stored for other code to read; a failed registration
                    // leaves the stored value unchanged.
                    DeviceInfoUtil.instance.mdeviceToken = deviceToken
                }

                override fun onFailure(s: String?, s1: String?) {
                    Logger.error("UMeng register: $s $s1")
                }
            })
        }
    }

    /** After the device has registered with the app's server: push as the user's setting says. */
    fun startPush(context: Context) {
        if (AppUtil.instance.isPushEnabled()) enablePush(context) else disablePush(context)
    }

    fun enablePush(context: Context?) {
        context?.let { PushAgent.getInstance(it.applicationContext).enable(callback) }
    }

    fun disablePush(context: Context?) {
        context?.let { PushAgent.getInstance(it.applicationContext).disable(callback) }
    }

    fun onActivityResumed(activity: Activity) {
        if (registered) PushAgent.getInstance(activity).onAppStart()
    }

    companion object {
        private const val APP_KEY = "YOUR_UMENG_APP_KEY"
        private const val MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET"
        val instance: UMengPushUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UMengPushUtil() }
    }
}
