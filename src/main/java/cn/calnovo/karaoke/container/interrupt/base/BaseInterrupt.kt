/*
 * Open interrupt check whose default shouldInterrupt answers false for any context and code.
 */
package cn.calnovo.karaoke.container.interrupt.base

import android.content.Context

open class BaseInterrupt {

    open fun shouldInterrupt(context: Context, code: Int) = false

}
