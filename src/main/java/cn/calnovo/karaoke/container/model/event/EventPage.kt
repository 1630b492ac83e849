/*
 * Asks for a page switch in one of two ways: by a string page code, optionally with a Bundle, or
 * by a target class, which leaves pageCode null.
 */
package cn.calnovo.karaoke.container.model.event

import android.os.Bundle

/**
 * 页面切换事件，通过code
 */
class EventPage {
    var pageCode: String?
    var data: Bundle? = null
    var clazz: Class<*>? = null

    constructor(pageCode: String?) {
        this.pageCode = pageCode
    }

    constructor(pageCode: String?, data: Bundle?) {
        this.pageCode = pageCode
        this.data = data
    }

    constructor(clazz: Class<*>?) {
        this.clazz = clazz
        pageCode = null
    }
}
