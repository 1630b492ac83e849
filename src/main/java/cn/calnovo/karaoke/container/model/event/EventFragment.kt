package cn.calnovo.karaoke.container.model.event

import android.os.Bundle

/**切换Fragment
 * @param clazz Fragment类
 * @param tabPosition 位置
 * @param bundle 参数
 **/
class EventFragment(var clazz: Class<*>, var tabPosition: Int, var bundle: Bundle? = null)
