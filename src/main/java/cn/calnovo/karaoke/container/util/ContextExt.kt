/*
 * Screen-adaptation and toast helpers: autoAdaptScreen picks AutoSize's width or height basis and
 * resets the screen width, and showToast forwards a resource id or text to ToastUtil.
 */
package cn.calnovo.karaoke.container.util

import android.content.Context
import androidx.fragment.app.FragmentActivity
import cn.calnovo.karaoke.container.toast.ToastUtil
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

fun FragmentActivity.autoAdaptScreen() {
    val current_width = AutoSizeConfig.getInstance().screenWidth.toFloat() / AutoSizeConfig.getInstance().designWidthInDp
    // The 0.1 bias favours width: a 1920x1080 screen on a 960x540 design gives 2.0 against 2.1, so
    // width becomes the basis.
    val current_height = AutoSizeConfig.getInstance().screenHeight.toFloat() / AutoSizeConfig.getInstance().designHeightInDp + 0.1f
    val isBaseOnwidth = current_width <= current_height //是否宽度基准
    if (AutoSizeConfig.getInstance().isBaseOnWidth != isBaseOnwidth) {
        AutoSizeConfig.getInstance().isBaseOnWidth = isBaseOnwidth
        //重新适配屏幕
        AutoSize.autoConvertDensityOfGlobal(this)
    }
    val width = AppUtil.instance.getScreenWidth(this)
    // A width of 0 or less keeps AutoSize's own value.
    if (width > 0) {
        AutoSizeConfig.getInstance().screenWidth = width
        AutoSizeCompat.autoConvertDensityOfGlobal(this.getResources())
    }
}


fun Context.showToast(id_message: Int) {
    ToastUtil.instance.showResource(this, id_message)
}

fun Context.showToast(msg: String) {
    ToastUtil.instance.showNotice(this, msg)
}
