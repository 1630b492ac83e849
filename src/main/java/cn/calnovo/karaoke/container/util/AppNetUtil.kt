/*
 * Caches whether the device has a working network: updateNetworkInfo queries ConnectivityManager
 * and stores the result in networkInfo, and setNetworkInfo can replace it directly. isAvailable
 * and its property form read that cache, giving false until one of those two writers has run.
 * checkNetwork does not touch the cache; it only starts a service.
 */
package cn.calnovo.karaoke.container.util

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import cn.calnovo.karaoke.container.model.bean.NetworkInfoExt
import cn.calnovo.karaoke.container.service.MainService
import kotlin.LazyThreadSafetyMode

class AppNetUtil {
    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppNetUtil()
        }
        fun get() = instance
        fun getLazyInstance() = instance
    }

    private var networkInfo: NetworkInfoExt? = null

    fun updateNetworkInfo(context: Context) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val networkInfoLocal = cm?.activeNetworkInfo
        // The stored object pairs the raw active-network info, which is null when there is no
        // manager or no active network, with this separately computed flag.
        val isConncted = isNetworkConnected(context)
        networkInfo = NetworkInfoExt(networkInfoLocal, isConncted)
    }

    fun isNetworkConnected(context: Context): Boolean {
        val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From API 23 a network counts only when the system has validated that it reaches the
        // internet; older versions use the plain isConnected flag.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val capabilities = connManager.getNetworkCapabilities(connManager.activeNetwork);
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ?: false
        } else {
            val active = connManager.activeNetworkInfo
            active?.isConnected ?: false
        }
    }

    fun isAvailable() = networkInfo?.isAvailable ?: false

    /** isAvailable() for Kotlin callers that read it as a property. */
    val isAvailable: Boolean
        /**
         * Without this JvmName, the getter and isAvailable() would compile to the same JVM
         * signature.
         */
        @JvmName("available") get() = isAvailable()

    /** Asks MainService to test the connection now; it posts EventNetwork with the answer. */
    fun checkNetwork(context: Context) {
        context.startService(Intent(context, MainService::class.java).setAction("ACTION_CHECK_NETWORK"))
    }

    fun setNetworkInfo(networkInfo: NetworkInfoExt?) {
        this.networkInfo = networkInfo
    }
}
