/*
 * Holds the current user in memory, loading it lazily from the USER_INFO preference as JSON and
 * writing it back on every setUser. A user counts as logged in when its uuid is non-empty, and as
 * VIP when vipStatus is 1. setUser compares the new user with the cached one to choose follow-up
 * actions: ChannelSetImpl.onReady, ChannelSetImpl.onShow, or posting a LoginEvent. logout clears
 * the uuid and goes through setUser.
 */
package cn.calnovo.karaoke.container.util

import android.text.TextUtils

import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.channel.ChannelSetImpl
import cn.calnovo.karaoke.container.dbflow.Preference
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import cn.calnovo.karaoke.container.model.bean.LoginEvent
import cn.calnovo.karaoke.container.model.net.BeanUser

import com.alibaba.fastjson.JSON
import com.calnovo.sdk.util.StringUtil

import com.pelmezo.android.stb.util.log.Logger

import kotlin.LazyThreadSafetyMode

import org.greenrobot.eventbus.EventBus

/**
 * 用户信息工具类
 */
class UserInfoUtil {

    /**
     * Null means nothing has loaded yet or no user is stored. getUser therefore rereads the
     * preference on every call until a user is found.
     */
    private var cachedUser: BeanUser? = null

    /** The user getUser() loads, for Kotlin callers that read it as a property. */
    val user: BeanUser?
        @JvmName("user") get() = getUser()

    /**
     * Alias of the isLoggedIn property.
     */
    fun isLogin() = isLoggedIn

    /** isVip() for Kotlin callers that read it as a property. */
    val isVip: Boolean
        /**
         * Renamed on the JVM so this getter does not clash with the isVip() function's signature.
         */
        @JvmName("vip") get() = isVip()

    fun  getUser(): BeanUser? {
        if (cachedUser == null) {
            val userString: String? = PreferenceUtil.instance.getPreferenceValue(Preference.USER_INFO, null)
            // If no JSON is stored, the cache stays null and null is returned.
            userString?.run {  cachedUser = JSON.parseObject(userString, BeanUser::class.java) }
        }
        return cachedUser
    }

    val isLoggedIn: Boolean
        get() {
            if (cachedUser == null) {
                cachedUser = getUser()
            }
            if (cachedUser != null) {
                if (StringUtil.isNotEmpty(cachedUser!!.uuid)) {
                    return true
                }
            }
            return false
        }

    /**
     * Errors while loading or reading the user are logged, and the result is false.
     */
    fun isVip(): Boolean {
        try {
            if (cachedUser == null) {
                cachedUser = getUser()
            }
            if (cachedUser != null) {
                if (cachedUser!!.vipStatus == 1) {
                    return true
                }
            }
        } catch (e: Exception) {
            Logger.d(e.toString())
        }
        return false
    }

    /**
     * Keeps the rest of the stored record and persists it with a null uuid. setUser then posts
     * LoginEvent(true).
     */
    fun logout() {
        if (cachedUser == null) {
            cachedUser = getUser()
        }
        if (cachedUser != null) {
            if (!TextUtils.isEmpty(cachedUser!!.uuid)) {
                cachedUser!!.uuid = null
                setUser(cachedUser)
            }
        }
    }

    fun setUser(user: BeanUser?) {
        var needReady = false
        var needBanner = false
        if (user != null) {
            if (StringUtil.isNotEmpty(user.uuid)) {
                // A sign-in is assumed when there was no cached user or the uuid differs. Example:
                // cached uuid "a" and new uuid "b" set needReady.
                if (this.cachedUser != null) {
                    if (user.uuid != this.cachedUser!!.uuid) {
                        //登录
                        needReady = true
                    }
                } else {
                    //登录
                    needReady = true
                }
            }
        }
        if (user != null) {
            if (this.cachedUser != null) {
                // A banner refresh needs an existing cached user, plus either isLeishiVip turning
                // from false to true or vipStatus becoming 1.
                if (!this.cachedUser!!.isLeishiVip && user.isLeishiVip || this.cachedUser!!.vipStatus != 1 && user.vipStatus == 1) {
                    needBanner = true
                }
            }
        }
        // The cache and stored JSON are updated before the callbacks run, so they read the new
        // user. A null user deletes the stored entry.
        this.cachedUser = user
        if (user == null) {
            PreferenceUtil.instance.removePreference(Preference.USER_INFO)
        } else {
            PreferenceUtil.instance.putPreference(Preference.USER_INFO, JSON.toJSONString(this.cachedUser))
        }
        // onReady takes precedence, so at most one of the two channel callbacks runs.
        if (needReady) {
            ChannelSetImpl.instance.onReady()
        } else if (needBanner) {
            ChannelSetImpl.instance.onShow(App.instance)
        }
        // A null user or an empty uuid, including after logout, posts LoginEvent(true).
        if(TextUtils.isEmpty(user?.uuid)){
            EventBus.getDefault().post(LoginEvent(true))
        }
    }

    companion object {
        /**
         * Created on first access under a lock. getInstanceLazy returns the same object.
         */
        val instance: UserInfoUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserInfoUtil() }
        fun getInstanceLazy() = instance
    }
}
