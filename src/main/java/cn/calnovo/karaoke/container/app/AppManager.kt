package cn.calnovo.karaoke.container.app

import cn.calnovo.karaoke.container.activity.base.ActivityBase
import java.util.Stack

class AppManager private constructor() {

    /**
     * 存放
     */
    private val activities = Stack<ActivityBase<*>>()


    /**
     * 添加Activity 到堆栈
     *
     * @param activity 活动任务
     */
    fun addActivity(activity: ActivityBase<*>?) {
        // Null or already tracked activities are ignored, so each instance appears once and the
        // last one added is the current one.
        if (activity == null || activities.contains(activity)) return
        activities.add(activity)
    }

    /**
     * 获取当前显示的activity
     *
     * @return 当前界面的activity
     */
    fun currentActivity(): ActivityBase<*>? {
        return if (activities.size > 0) activities.lastElement() else null
    }

    /**
     * 关闭所有的activity
     */
    fun finishAllActivities() {
        activities.forEach { l -> l.finish() }
        activities.clear()
    }

    /**
     * 移除activity
     *
     * @param activity 活动任务
     */
    fun removeActivity(activity: ActivityBase<*>?) {
        if (activity == null) return
        // This removes every entry of this instance only. Walking backwards
        // keeps the remaining indices valid while removing.
        for (i in activities.indices.reversed()) {
            if (activities[i] === activity) {
                activities.removeAt(i)
            }
        }
        activities.remove(activity)
    }

    companion object {
        val instance: AppManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppManager() }
        fun getInstanceLazy() = instance
    }
}
