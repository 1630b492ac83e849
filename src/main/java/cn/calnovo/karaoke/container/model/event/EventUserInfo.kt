/*
 * Reports a user-info fetch stage as an integer type, with an optional string saying where the
 * action came from.
 */
package cn.calnovo.karaoke.container.model.event

/**
 * 用户信息变更事件
 */
class EventUserInfo {
    var mEventType = 0
    var mActionFrom: String? = null

    constructor(mEventType: Int) {
        this.mEventType = mEventType
    }

    constructor(mEventType: Int, actionFrom: String?) {
        this.mEventType = mEventType
        mActionFrom = actionFrom
    }

    /**
     * Stage codes run from 0x10 to 0x14 (16 to 20); mActionFrom stays null unless the second
     * constructor is used.
     */
    companion object {
        const val USER_GET_START = 0x10
        const val USER_GET_COMPLETED = 0x11
        const val USER_GET_ERROR = 0x12
        const val USER_GET_SUCCEED = 0x13
        const val USER_GET_SUCCEED_CHANGED = 0x14
    }
}
