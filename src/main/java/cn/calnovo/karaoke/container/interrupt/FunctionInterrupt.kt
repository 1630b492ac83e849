/*
 * Holds one lazily created, lock-guarded FunctionInterrupt that keeps the base answer of never
 * interrupting.
 */
package cn.calnovo.karaoke.container.interrupt

import cn.calnovo.karaoke.container.interrupt.base.BaseInterrupt

class FunctionInterrupt : BaseInterrupt() {

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FunctionInterrupt() }
    }

}
