/*
 * Base for home-screen widgets that redraws every instance of the concrete subclass, on a normal
 * update or on any broadcast whose action starts with the app's prefix. Subclasses supply the
 * layout and fill one RemoteViews, which is then pushed to all widget ids at once. Broadcast
 * extras reach them as the bundle, while normal updates pass null.
 */
package cn.calnovo.karaoke.container.util

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import androidx.annotation.LayoutRes

abstract class BaseWidgetProvider : AppWidgetProvider() {
    /**
     * Size codes 1, 2 and 3, exposed to subclasses through the getters below.
     */
    private val smallSize = 1 //小
    private val mediumSize = 2 //中
    private val largeSize = 3 //大

    private fun updateWidgets(context: Context, manager: AppWidgetManager, appWidgetIds: IntArray, bundle: Bundle?) {
        val componentName = ComponentName(context, PlayerDaemonService::class.java)
        val views = RemoteViews(context.packageName, getLayoutRes())
        try {
            updateViews(context, views, componentName, bundle)
            manager.updateAppWidget(appWidgetIds, views)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    protected fun getSmallSize(): Int {
        return smallSize
    }

    protected fun getLargeSize(): Int {
        return largeSize
    }

    protected fun getMediumSize(): Int {
        return mediumSize
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context) //删除最后一个widget的时候回调
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (action!!.startsWith("cn.calnovo.karaoke.container.")) {
            val manager = AppWidgetManager.getInstance(context)
            // Looks up ids by this.javaClass, so each subclass refreshes only its own widgets.
            val appWidgetIds = manager.getAppWidgetIds(ComponentName(context.packageName, this.javaClass.name))
            updateWidgets(context, manager, appWidgetIds, intent.extras)
        } else {
            super.onReceive(context, intent)
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        updateWidgets(context, appWidgetManager, appWidgetIds, null)
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun updateViews(context: Context, views: RemoteViews, componentName: ComponentName, bundle: Bundle?)


}
