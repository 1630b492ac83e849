/*
 * Formats and parses times for the app and keeps a clock that can be set from an outside time
 * source. syncTime stores a given wall-clock value together with the monotonic elapsedRealtime
 * reading taken at that moment, and getCurrentTimeMillis adds the time elapsed since then.
 * formatNow and isInTimeRange read that synced clock, while formatDayOffset and formatRelativeTime
 * read the device clock. Until syncTime runs with a positive value, the current time is the
 * device's own. The formatting methods that take a nullable pattern fall back to "yyyy-MM-dd
 * HH:mm:ss" when it is null or empty.
 */
package cn.calnovo.karaoke.container.util

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import cn.calnovo.karaoke.container.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateUtils {
    
    /**
     * Monotonic reading paired with syncTime; because it ignores wall-clock changes, the synced
     * time keeps advancing correctly after the user changes the device clock.
     */
    private var elapsedBase = SystemClock.elapsedRealtime()
    
    /**
     * Zero means not synced; getCurrentTimeMillis only uses the synced clock while this is
     * positive.
     */
    private var syncTime: Long = 0
    
    /**
     * 将指定格式的时间字符串，转换成Long时间戳
     *
     * @param dateString 时间
     * @param pattern 格式
     * @return long 时间戳
     */
    fun parseToMillis(dateString: String, pattern: String?): Long {
        val realPattern = if (TextUtils.isEmpty(pattern)) "yyyy-MM-dd HH:mm:ss" else pattern!!
        val format = SimpleDateFormat(realPattern, Locale.getDefault())
        try {
            // A string that does not match the pattern throws ParseException, which is logged and
            // turns into 0L. An invalid pattern throws earlier, when the formatter is built
            // outside the try.
            val date = format.parse(dateString)
            return date?.time ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0L
    }
    
    fun getCurrentTimeMillis(): Long {
        // Example: synced to 1,000,000 with 5,000 ms elapsed since gives 1,005,000.
        return if (syncTime > 0) syncTime + (SystemClock.elapsedRealtime() - elapsedBase)
        else System.currentTimeMillis()
    }
    
    /**
     * 根据pattern格式获取格式化当前时间
     *
     * @param pattern 需要的时间格式
     * @return 格式化后时间数据
     */
    fun formatNow(pattern: String?): String {
        val realPattern = if (TextUtils.isEmpty(pattern)) "yyyy-MM-dd HH:mm:ss" else pattern!!
        val format = SimpleDateFormat(realPattern, Locale.getDefault())
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = getCurrentTimeMillis()
        return format.format(calendar.time)
    }
    
    /**
     * format格式，相对于当前时间的天数偏移量向前或者向后所取时间数据
     *
     * @param offset 天数偏移量
     * @param format 需要的时间格式
     * @return 格式化后时间数据
     */
    fun formatDayOffset(offset: Int, format: String): String {
        // Reads the device clock, not the synced one; Calendar carries the offset across months
        // and years, so -1 on the first of a month gives the last day of the previous month.
        val calendar = Calendar.getInstance()
        val dateFormat = SimpleDateFormat(format, Locale.getDefault())
        calendar.add(Calendar.DATE, offset)
        return dateFormat.format(calendar.time)
    }
    
    /**
     * 时间戳转化成时间
     *
     * @param duration 时间戳
     * @return 时间
     */
    fun formatDuration(duration: Int): String? {
        val calendar = Calendar.getInstance()
        // The duration in milliseconds is treated as an instant after the epoch and shown in UTC,
        // so 90,000 becomes "01:30". HH is the hour of the day, so 25 hours shows as "01:00:00".
        calendar.timeInMillis = duration.toLong()
        // The hour field is added from 60 whole minutes on, so 90 minutes uses HH:mm:ss.
        val sdf = if (duration / 1000 / 60 >= 60) SimpleDateFormat("HH:mm:ss")
        else SimpleDateFormat("mm:ss")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(calendar.time)
    }
    
    /**
     * 分类时间显示
     *
     * @param context context
     * @param date 毫秒时间戳
     * @param bailMonth 按天数显示的期限天数
     * @return 格式化后的时间
     */
    fun formatRelativeTime(context: Context, date: Long, bailMonth: Int): String? {
        var chatTime: String? = ""
        //不大于0的时候直接返回空
        if (date > 0) {
            // Uses the device clock, not the synced one. A date of zero or below returns the empty
            // string, and a future date shows as a plain date.
            val currentTimeMillis = System.currentTimeMillis()
    
            //时间不大于当前系统时间
            if (date <= currentTimeMillis) {
                //如果是刚开始创建还处于同一毫秒内
                if (date == currentTimeMillis) {
                    chatTime = context.getString(R.string.date_reminder_recently)
                } else {
                    val todayTime = currentTimeMillis - date
                    // Example: 9,000,000 ms ago (2.5 h) gives "2" followed by hours_front. If
                    // bailMonth is 1 or less, the days branch can never match, so anything a day
                    // or older shows as a date.
                    when {
                        //如果小于一分钟的时候
                        todayTime < 60 * 1000 -> chatTime = context.getString(R.string.date_reminder_recently)
            
                        //如果小于1个小时是几分钟前
                        todayTime < 60 * 1000 * 60 -> chatTime =
                                "${(todayTime / 1000 / 60).toString()}${context.getString(R.string.minute_front)}"
            
                        //如果小于 1天的时候是几个小时前
                        todayTime < 1000 * 60 * 60 * 24 -> chatTime =
                                "${((todayTime) / 1000 / 60 / 60).toString()}${context.getString(R.string.hours_front)}"
            
                        //如果小于期限天数的时候 是几天前
                        todayTime < 1000L * 60 * 60 * 24 * bailMonth -> chatTime =
                                "${((todayTime) / 1000 / 60 / 60 / 24).toString()}${context.getString(R.string.days_ago)}"
            
                        //在期限天数外的
                        else  -> {
                            chatTime = formatTime(date, "yyyy-MM-dd")
                        }
                    }
                }
            } else {
                chatTime = formatTime(date, "yyyy-MM-dd")
            }
        }
        return chatTime
    }
    
    /**
     * 同步当前时间
     *
     * @param context Context
     * @param millis 当前毫秒数
     */
    fun syncTime(context: Context, millis: Long) {
        // A non-positive value falls back to the device time, which still restarts tracking from
        // the new elapsed base.
        syncTime = if (millis > 0) millis else System.currentTimeMillis()
        // Must be reset together with syncTime, otherwise time elapsed before this sync would be
        // added on top.
        elapsedBase = SystemClock.elapsedRealtime()
        CalnovoCleanser.instance.startCleanTask(context)
    }
    
    /**
     * 根据pattern格式，返回毫秒时间戳所对应时间
     *
     * @param date 毫秒时间戳
     * @param pattern 需要的时间格式
     * @return 格式化后时间数据
     */
    fun formatTime(date: Long, pattern: String?): String {
        val realPattern = if (TextUtils.isEmpty(pattern)) "yyyy-MM-dd HH:mm:ss" else pattern!!
        val format = SimpleDateFormat(realPattern, Locale.getDefault())
        return format.format(Date(date))
    }
    
    /**
     * 时间是否在指定范围内
     *
     * @param limited 时间限制
     * @return 是否在范围内
     */
    fun isInTimeRange(limited: List<String>): Boolean {
        val currentDateStr = formatNow("yyyy-MM-dd")  //当前日期
        val startTimeStr = limited[0]
        // A non-numeric hour throws NumberFormatException, which the ParseException catch does not
        // handle.
        val startTimeInt = startTimeStr.split(":")[0].toInt()
        val endTimeStr = limited[1]
        val endTimeInt = endTimeStr.split(":")[0].toInt()
        // Only the hours are compared. If the end hour is below the start hour, the range crosses
        // midnight, so 22:00–06:00 holds from today 22:00 on and until today 06:00. The list needs
        // at least two "HH:mm" entries.
        val copyEndTimeStr = currentDateStr + " " + endTimeStr
        val startTimeStrFill = currentDateStr + " " + startTimeStr
        
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        try {
            val currentTimeDate = Date(getCurrentTimeMillis())
            val startDate = dateFormat.parse(startTimeStrFill)
            val endDate = dateFormat.parse(copyEndTimeStr)
            // Both ends are inclusive.
            val fromStart = !currentTimeDate.before(startDate)
            val untilEnd = !currentTimeDate.after(endDate)
            // Example for 22:00–06:00: at 23:30, fromStart is true, so the result is true; at
            // 12:00, both flags are false, so it is false. Equal hours such as 10:00–10:30 use the
            // plain AND.
            return if (endTimeInt < startTimeInt) fromStart || untilEnd else fromStart && untilEnd
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return false
    }
    
    companion object {
        /**
         * One shared instance, so every caller sees the same synced clock. It is created on first
         * access under a lock.
         */
        val instance: DateUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DateUtils() }
        fun getLazyInstance() = instance
    }
}
