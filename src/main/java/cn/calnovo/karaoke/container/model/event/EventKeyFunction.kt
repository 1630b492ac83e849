/*
 * Wraps a key function code, optionally with the KeyEvent behind it. The one-argument constructor
 * leaves event null, and toString prints only the code.
 */
package cn.calnovo.karaoke.container.model.event

import android.view.KeyEvent

/**
 * 键的功能码事件，部分功能码可以直接执行
 */
class EventKeyFunction(var keyFcutionCode: Int) {
    var event: KeyEvent? = null

    override fun toString(): String {
        return "EventKeyFuction{" +
                "keyFcutionCode=" + keyFcutionCode +
                '}'
    }

    constructor(keyFcutionCode: Int, event: KeyEvent?) : this(keyFcutionCode) {
        this.event = event
    }
}
