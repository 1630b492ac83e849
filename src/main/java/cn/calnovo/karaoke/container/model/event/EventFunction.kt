/*
 * Holds a function code and either an optional KeyEvent or an optional string payload. Each
 * secondary constructor fills one and leaves the other null, so a bare null second argument is
 * ambiguous.
 */
package cn.calnovo.karaoke.container.model.event

import android.view.KeyEvent

/**
 * 键的功能码事件，部分功能码可以直接执行
 */
class EventFunction(var functionCode: Int) {
    var event: KeyEvent? = null
    var extData: String? = null

    override fun toString(): String {
        return "EventKeyFuction{" +
                "keyFcutionCode=" + functionCode +
                '}'
    }

    constructor(functionCode: Int, event: KeyEvent?) : this(functionCode) {
        this.event = event
    }

    constructor(functionCode: Int, extData: String?) : this(functionCode) {
        this.extData = extData
    }
}
