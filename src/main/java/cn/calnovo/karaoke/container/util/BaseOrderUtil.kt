/*
 * Renews a membership order for a VIP user when needed, then asks MainService to reload the user.
 * checkVipAndReorder decides whether to renew. registerLeishiOrder chains three server calls:
 * fetch an order bean, pass its order number and month count to createOrder (supplied by
 * subclasses), then activate the order with the returned end date and code. A Ref.ObjectRef
 * carries the order number from the second step to the third. Only one chain is kept: starting a
 * new one disposes the old.
 */
package cn.calnovo.karaoke.container.util

import android.content.Context
import android.content.Intent
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.model.bean.LeishiOrderBean
import cn.calnovo.karaoke.container.service.MainService
import com.alibaba.fastjson.JSON
import com.pelmezo.ktv.player.download.OrderResultInfo
import com.pelmezo.android.stb.util.log.Logger as f
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import kotlin.jvm.internal.Ref

open class BaseOrderUtil {

    private var orderDisposable: Disposable? = null

    protected open fun createOrder(orderNa: String, orderMonth: Int): Observable<OrderResultInfo>? {
        // Subclasses must override this; the base version throws, which inside the chain ends it
        // in onError.
        throw NullPointerException()
    }

    private fun toOrderRequest(orderNa: Ref.ObjectRef<String?>, self: BaseOrderUtil, data: LeishiOrderBean): Observable<OrderResultInfo>? {
        println("NorvaContainerLog addOrder getLeishiOrder")
        orderNa.element = data.orderNo
        val month = data.months
        println("NorvaContainerLog addOrder params, orderNo=${orderNa.element}, month=$month")
        return self.createOrder(orderNa.element!!, month)
    }

    private fun activateOrder(orderNa: Ref.ObjectRef<String?>, data: OrderResultInfo): Observable<String>? {
        f.d("addOrder", "lsOrderResult:" + JSON.toJSONString(data))
        println("NorvaContainerLog addOrder activeOrder, ${JSON.toJSONString(data)}")
        // A missing or non-string end_date makes the cast throw, which RxJava routes to onError.
        return ApiService.instance.activateLeishiOrder(orderNa.element, data.data["end_date"] as String, data.code)
    }

    open fun checkVipAndReorder(context: Context, init: Boolean) {
        val user = UserInfoUtil.instance.user
        val config = ConfigUtil.instance.config
        if (user?.vipStatus != null && user.vipStatus == 1) {
            if (config?.downMethod == null || config.downMethod != 2) {
                // Reorders when the user lacks the membership, when it has expired by the current
                // time, or when init forces it.
                if (!user.isLeishiVip || (DateUtils.instance.getCurrentTimeMillis() > user.leishiExpireTime) || init) {
                    if (null != orderDisposable) {
                        orderDisposable!!.dispose()
                    }
                    // If createLeishiOrder gives null, no subscription is made and this field
                    // becomes null.
                    orderDisposable = registerLeishiOrder()?.subscribeWith(UserRefreshObserver(context))
                }
            }
        }
    }

    fun registerLeishiOrder(): Observable<String>? {
        val ref = Ref.ObjectRef<String?>()
        ref.element = ""
        println("NorvaContainerLog registerLeishiOrder")
        // observeOn moves only the observer callbacks onto the main thread.
        return ApiService.instance.createLeishiOrder(UserInfoUtil.instance.user?.leishiAuthUserId)
                ?.flatMap { t -> toOrderRequest(ref, this, t) }
                ?.flatMap { t -> activateOrder(ref, t) }
                ?.observeOn(AndroidSchedulers.mainThread())
    }

    class UserRefreshObserver(private val context: Context) : DisposableObserver<String>() {

        override fun onNext(t: String) {
            // Sends the refresh as soon as an activation result arrives; the final completion
            // sends it again.
            onComplete()
        }

        override fun onError(e: Throwable) {
            // Errors are only logged, so no user refresh follows a failed chain.
            f.e("jules ---------- checkVipExpireTimeAndReOrder : $e")
        }

        override fun onComplete() {
            //获取用户信息
            val intent = Intent(context, MainService::class.java)
            intent.action = "ACTION_GET_USER"
            context.startService(intent)
        }
    }
}
