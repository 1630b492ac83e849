/*
 * Turns connectivity broadcasts into a start of MainService, with the action set to either
 * ACTION_CHECK_NETWORK or ACTION_NETWORK_NONE.
 */
package cn.calnovo.karaoke.container.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.text.TextUtils
import cn.calnovo.karaoke.container.service.MainService

/**
 * 检测网络连通性，并将结果通知 MainService
 */
class NetworkReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return
        intent ?: return
        if (!TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION, intent.action)) // 监听网络连通性
        {
            return
        }
        // Without the networkInfo extra, the service is not started at all.
        val networkInfo = intent.getParcelableExtra<NetworkInfo>("networkInfo") ?: return

        var action = "ACTION_NETWORK_NONE"
        if (NetworkInfo.State.CONNECTED == networkInfo.state && networkInfo.isAvailable) {
            action = "ACTION_CHECK_NETWORK"
        } else {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Fallback when the reported network is down: a connected TYPE_ETHERNET network still
            // yields ACTION_CHECK_NETWORK. Example: a broadcast about a lost network while that
            // one is connected sends CHECK, not NONE.
            val mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET)
            if (mobileNetwork != null && mobileNetwork.isConnected) {
                action = "ACTION_CHECK_NETWORK"
            }
        }

        val service = Intent(context, MainService::class.java)
        service.action = action
        // A failed startService is swallowed, so the broadcast gets no retry.
        try {
            context.startService(service)
        } catch (e: Exception) {
            // 启动服务失败时忽略
        }

    }

    companion object {

        val intentFilter: IntentFilter
            get() {
                val intentFilter = IntentFilter()
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                return intentFilter
            }
    }
}
