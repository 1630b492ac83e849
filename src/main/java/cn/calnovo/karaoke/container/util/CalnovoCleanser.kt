package cn.calnovo.karaoke.container.util

import android.content.Context
import cn.calnovo.karaoke.container.dbflow.Preference
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import com.bumptech.glide.Glide
import io.reactivex.schedulers.Schedulers

/**
 * 维修中心清理：clears the image disk cache at most once a calendar day by the app's (server-synced)
 * clock, keeping the day of the last clean in CLEAN_LAST_TIME.
 */
class CalnovoCleanser {

    fun clean(context: Context) {
        val today = DateUtils.instance.formatNow("yyyy-MM-dd")
        if (today == PreferenceUtil.instance.getPreferenceValue(Preference.CLEAN_LAST_TIME, null)) return
        PreferenceUtil.instance.putPreference(Preference.CLEAN_LAST_TIME, today)
        val app = context.applicationContext
        Schedulers.io().scheduleDirect { Glide.get(app).clearDiskCache() }
    }

    fun startCleanTask(context: Context) = clean(context)

    companion object {
        val instance: CalnovoCleanser by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CalnovoCleanser() }
    }
}
