package cn.calnovo.karaoke.container.util

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object NotificationUtil {
    /** Whether the user lets the app post notifications (the system setting for this package). */
    @JvmStatic
    fun areNotificationsEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
