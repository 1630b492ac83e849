package cn.calnovo.karaoke.container.util

import android.content.Context
import cn.calnovo.karaoke.container.model.event.EventFunction
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus

/**
 * The VIP user's order with the song vendor (Leishi): placed through BaseOrderUtil's chain when the
 * vendor reports none; users without VIP are offered it instead.
 */
class LeishiOrderUtil : BaseOrderUtil() {

    fun syncOrder(): Observable<String> = registerLeishiOrder() ?: Observable.empty()

    /** After the vendor was asked for the user's order: without one, a VIP user's is placed again. */
    fun updateLeishiOrder(context: Context?, hasOrder: Boolean) {
        if (!hasOrder && context != null) checkVipAndReorder(context, true)
    }

    /** A song the vendor refused for want of an order. */
    fun showOrderDialog(context: Context?, init: Boolean) {
        if (context == null) return
        if (UserInfoUtil.instance.isVip()) checkVipAndReorder(context, init) else EventBus.getDefault().post(EventFunction(38))
    }

    companion object {
        val instance: LeishiOrderUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LeishiOrderUtil() }
        fun getInstanceLazy() = instance
    }
}
