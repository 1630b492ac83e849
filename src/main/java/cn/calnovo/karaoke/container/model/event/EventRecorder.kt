/*
 * Carries one recording action as an integer code, stored in mEventType.
 */
package cn.calnovo.karaoke.container.model.event

/**
 * 录音事件
 */
class EventRecorder(var mEventType: Int) {
    /**
     * Codes 1 to 8 each appear once but are not numbered in step order, and mEventType is never
     * checked against them.
     */
    companion object {
        /**
         * 录制停止
         */
        const val ACTION_STOP = 1
        /**
         * 取消录制
         */
        const val ACTION_CANCEL = 2
        /**
         * 结束录制
         */
        const val ACTION_CANCEL_FINISH = 8
        /**
         * 开始试听
         */
        const val ACTION_LISTEN = 3
        /**
         * 正在试听
         */
        const val ACTION_LISTEN_BEGIN = 6
        /**
         * 结束试听
         */
        const val ACTION_LISTEN_STOP = 7
        /**
         * 已分享
         */
        const val ACTION_SHARED = 4
        /**
         * 重新录制
         */
        const val ACTION_RERECORD = 5
    }
}
