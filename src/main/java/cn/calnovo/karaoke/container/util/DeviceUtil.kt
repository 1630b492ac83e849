/*
 * Measures the display for layout: real and usable widths, status and navigation bar heights,
 * whether the screen is unusually long, and whether it has a notch. Real sizes are cached per
 * orientation, and the long-screen answer is computed once per process, so later rotations or
 * display changes are not seen by those two calls. Notch detection asks the platform cutout API
 * first, then falls back to maker-specific checks through reflection or system features.
 * Reflective failures count as no notch.
 */
package cn.calnovo.karaoke.container.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.DisplayCutout
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.app.AppManager

object DeviceUtil {

    @Volatile
    private var longScreenChecked: Boolean = false
    @Volatile
    private var longScreenFlag: Boolean = false
    /**
     * Index 0 holds the portrait real size; index 1 holds every other orientation.
     */
    private val cachedRealSizes = arrayOfNulls<Point>(2)



    private fun screenWidthPixels(context: Context?): Int {
        return context
                ?.resources
                ?.displayMetrics
                ?.widthPixels ?: 0
    }

    fun getUsableWidth(context: Context): Int{
        return if(!isLongScreen()){
            // Outside long screens the navigation bar height is added to the display-metrics
            // width, e.g. 1794 + 126 = 1920 pixels.
            screenWidthPixels(context)+getNavigationBarHeight()
        } else getRealWidth(context)
    }

    fun getNavigationBarHeight(): Int {
        // Needs a current activity; returns 0 when its decor view holds no navigation bar
        // background.
        val activity = AppManager.instance.currentActivity()!!
        if(!hasNavigationBar(activity)) return 0
        val res = App.instance!!.resources
        return res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height", "dimen", "android"))
    }

    fun getRealWidth(context: Context): Int {
        if (android.os.Build.VERSION.SDK_INT < 17) {
            return screenWidthPixels(context)
        }
        var orientation: Int? = context
                .resources
                ?.configuration
                ?.orientation
        // Falls back to the application's orientation when the context gives none.
        if (orientation == null) {
            var context = App.instance!!
            orientation = context.resources.configuration.orientation
        }
        val widthRefIndex = if (orientation == Configuration.ORIENTATION_PORTRAIT) 0 else 1
        // Measured once per orientation slot and never refreshed.
        if (cachedRealSizes[widthRefIndex] == null) {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val size = Point()
            wm.defaultDisplay.getRealSize(size)
            cachedRealSizes[widthRefIndex] = size
        }
        return cachedRealSizes[widthRefIndex]!!.x
    }

    fun getStatusBarHeight(context: Context): Int {
        val resourceId: Int = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Returns 0 when the platform has no status_bar_height dimension.
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }

    fun hasNotch(activity: Activity): Boolean {
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            // A non-empty list of cutout rectangles means a notch; a missing cutout or an empty
            // list falls through to the maker checks below.
            activity.window.decorView.rootWindowInsets?.displayCutout?.let { cutout: DisplayCutout ->
                cutout.boundingRects.let { rects: List<Rect> ->
                    for (rect in rects) {
                        Log.e("notch", ("cutout.getSafeInsetTop():" + cutout.safeInsetTop
                                + ", cutout.getSafeInsetBottom():" + cutout.getSafeInsetBottom()
                                + ", cutout.getSafeInsetLeft():" + cutout.getSafeInsetLeft()
                                + ", cutout.getSafeInsetRight():" + cutout.getSafeInsetRight()
                                + ", cutout.rects:" + rect))
                    }
                    cutout.safeInsetTop
                    cutout.safeInsetBottom
                    if (rects.isNotEmpty()) {
                        return true
                    }
                }
            }
        }
        var ret = false;
        var manufacturer = android.os.Build.MANUFACTURER
        // Makers are matched ignoring case, two makers share one check, and any other maker gives
        // false.
        if (!TextUtils.isEmpty(manufacturer)) {
            if (manufacturer.equals("HUAWEI", ignoreCase = true)) {
                ret = hasHuaweiNotch(activity)
            } else if (manufacturer.equals("xiaomi", ignoreCase = true)) {
                ret = hasXiaomiNotch(activity)
            } else if (manufacturer.equals("oppo", ignoreCase = true) || manufacturer.equals("realme", ignoreCase = true)) {
                ret = hasOppoNotch(activity)
            } else if (manufacturer.equals("vivo", ignoreCase = true)) {
                ret = hasVivoNotch(activity)
            }
        }
        return ret
    }

    fun isLongScreen(): Boolean {
        if (longScreenChecked) return longScreenFlag

        // Marked as checked first, so the path for API below 21 also caches false.
        longScreenChecked = true
        longScreenFlag = false

        if (Build.VERSION.SDK_INT < 21) return false

        val wm = App.instance!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        wm.defaultDisplay.getRealSize(size)
        val widthPixels = size.x
        val heightPixels = size.y

        val shortSize: Float
        val longSize: Float
        if (widthPixels < heightPixels) {
            shortSize = widthPixels.toFloat()
            longSize = heightPixels.toFloat()
        } else {
            shortSize = heightPixels.toFloat()
            longSize = widthPixels.toFloat()
        }

        // Long side over short side must be at least 1.97: 2340x1080 gives 2.17 and counts as
        // long, while 1920x1080 gives 1.78 and does not.
        if ((longSize / shortSize) >= 1.97f) {
            longScreenFlag = true
        }
        return longScreenFlag
    }

    private fun hasHuaweiNotch(activity: Activity): Boolean {
        var ret = false;
        try {
            val cl = activity.classLoader
            // Calls a static method by reflection; if the class or method is absent, the exception
            // is swallowed and the result is false.
            val HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get = HwNotchSizeUtil.getMethod("hasNotchInScreen") //获取该方法
            ret = get.invoke(HwNotchSizeUtil) as Boolean //执行该方法并返回结果
        } catch (e: Exception) {
        }

        return ret
    }

    private fun hasXiaomiNotch(activity: Activity): Boolean {
        var ret = false
        try {
            val c = Class.forName("android.os.SystemProperties")
            val method = c.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
            // Reads a system property through reflection; only the value 1 counts as a notch, and
            // the default is 0.
            ret = method.invoke(c, "ro.miui.notch", 0) as Int == 1
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

    private fun hasOppoNotch(activity: Activity): Boolean {
        // Declared through a system feature flag, so no reflection is needed.
        return activity.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
    }

    private fun hasVivoNotch(activity: Activity): Boolean {
        var ret = false
        try {
            val FtFeature = Class.forName("android.util.FtFeature")
            val method = FtFeature.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
            // Any reflective failure is printed and reported as no notch.
            ret = method.invoke(FtFeature, 0x00000020) as Boolean //执行该方法并返回结果
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

    fun hasNavigationBar(context: FragmentActivity): Boolean {
        var canReturn: Boolean = false

        // Scans only the direct children of the decor view for one whose resource entry name is
        // navigationBarBackground.
        val contentView = context.window.decorView as ViewGroup?
        if (contentView != null) {
            val count = contentView.childCount
            if (count > 0) {
                var i = 0
                while (true) {
                    val child = contentView.getChildAt(i)
                    val childPackageName = child.context.packageName
                    var id = child.id
                    // Children without an id are skipped, and ids unknown to these resources give
                    // null and never match.
                    if (id != -1) {
                        val indexName = try { context.resources.getResourceEntryName(id) } catch (e: android.content.res.Resources.NotFoundException) { null }
                        if ("navigationBarBackground" == indexName) {
                            canReturn = true
                            break
                        }
                    }

                    i++
                    if (i >= count) {
                        break
                    }
                }
            }
        }
        return canReturn
    }
}
