/*
 * Caps how many serial numbers may be received, using a limit loaded from stored JSON at
 * construction and replaced through setLimit. Type 1 counts every accepted use against total minus
 * current. Type 2 counts distinct serial numbers, so a serial already used is accepted again.
 * isSerialAllowed checks a serial, recordUsage commits it and reports it to ApiService, and
 * remainingCount reads what is left, showing unlimited to VIP users. The counters live only in
 * memory.
 */
package cn.calnovo.karaoke.container.util

import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.dbflow.Preference
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import cn.calnovo.karaoke.container.model.net.BeanConfig
import com.alibaba.fastjson.JSON
import com.calnovo.sdk.util.StringUtil

/**
 * 接收编号次数限制
 */
class NumberLimitUtil {

    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            NumberLimitUtil()
        }
    }

    /**
     * Holds the distinct serials accepted. For type 2 it is the counter itself, and setLimit also
     * fills it from the server's currentSerialNo list.
     */
    private val usedSerialNos = hashSetOf<String>()

    private var usedCount: Int = 0

    //未设置即不限制
    private var limit: BeanConfig.NumberLimit? = null

    init {
        // An absent or empty stored value leaves limit null, which means no cap.
        val jsonString = PreferenceUtil.instance.getPreferenceValue(Preference.NUMBER_LIMIT_DATA, "")
        if (StringUtil.isNotEmpty(jsonString)) {
            limit = JSON.parseObject(jsonString, BeanConfig.NumberLimit::class.java)
        }
    }

    fun recordUsage(serialNo: String) {
        if (isLimitOpen()) {
            when (limit!!.type) {
                1 -> {
                    // Example: total 10, current 7 and usedCount 2 gives 3 > 2, so the serial is
                    // accepted; once usedCount reaches 3, further calls do nothing.
                    if (limit!!.total - limit!!.current > usedCount) {
                        usedCount++
                        usedSerialNos.add(serialNo)
                        ApiService.instance.reportMusicRecord(serialNo)
                    }
                }
                2 -> {
                    // A serial already in the set is accepted even at the cap, and usedCount still
                    // goes up.
                    if (limit!!.total > usedSerialNos.size || usedSerialNos.contains(serialNo)) {
                        usedCount++
                        usedSerialNos.add(serialNo)
                        ApiService.instance.reportMusicRecord(serialNo)
                    }
                }
            }
        }

    }

    val remainingCount: Int
        get() {
        if (UserInfoUtil.instance.isVip() || !isLimitOpen()) {
            return Int.MAX_VALUE
        }
        // A server count above total returns 0 before either type's formula is applied.
        if (limit!!.current > limit!!.total) {
            return 0
        }
        when (limit!!.type) {
            1 -> {
                return limit!!.total - limit!!.current - usedCount
            }
            2 -> {
                return limit!!.total - usedSerialNos.size
            }
            else -> {
                // Unknown types are treated as unlimited.
                return Int.MAX_VALUE
            }
        }
    }


    val total: Int
        get() = limit?.total ?: 0

    /**
     * 编号是否已使用
     */
    fun isSerialUsed(serialNo: String): Boolean {
        return usedSerialNos.contains(serialNo)
    }

    /**
     * 编号是否允许接收
     */
    fun isSerialAllowed(serialNo: String): Boolean {
        if (isLimitOpen()) {
            when (limit?.type) {
                1 -> {
                    if (limit!!.total - limit!!.current <= usedCount) {
                        return false
                    }
                }
                2 -> {
                    if (limit!!.total <= usedSerialNos.size && !usedSerialNos.contains(serialNo)) {
                        return false
                    }
                }
            }
            return true
        }

        // Returns false whenever no limit is open, while remainingCount reports Int.MAX_VALUE in
        // that case.
        return false
    }

    /** isLimitOpen() for Kotlin callers that read it as a property. */
    val isLimitOpen: Boolean
        /**
         * A property getter named isLimitOpen would clash on the JVM with the isLimitOpen()
         * function, so it is given a different JVM name.
         */
        @JvmName("limitOpen") get() = isLimitOpen()

    fun isLimitOpen(): Boolean {
        if (limit?.isOpen == true) {
            return true
        }
        return false
    }

    /**
     * 类型为1时移除已使用的编号
     */
    fun releaseSerialNo(serialNo: String) {
        if (isLimitOpen()) {
            if (limit!!.type == 1) {
                // Only the set shrinks; usedCount is not decremented, so remainingCount for type 1
                // does not change.
                usedSerialNos.remove(serialNo)
            }
        }
    }

    fun setLimit(limit1: BeanConfig.NumberLimit?) {
        // Passing null removes the cap but keeps the counters and the stored JSON.
        limit = limit1
        limit1?.let {
            // Only usedCount is reset; serials already in usedSerialNos stay there, and type 2
            // adds the server's comma-separated list.
            usedCount=0
            PreferenceUtil.instance.putValue("NUMBER_LIMIT_DATA", JSON.toJSONString(it))
            if (it.type == 2 && it.currentSerialNo != null) {
                usedSerialNos.addAll(it.currentSerialNo!!.split(","))
            }
        }

    }
}
