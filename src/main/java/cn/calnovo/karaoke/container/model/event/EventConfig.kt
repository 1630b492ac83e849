/*
 * Event pairing an action string with an integer state; the companion object lists the action
 * names and state codes.
 */
package cn.calnovo.karaoke.container.model.event

/**
 * 初始化参数事件
 *
 * [action] 动作
 * [state] 状态
 *
 */
class EventConfig constructor(var action: String?, var state: Int) {
    /**
     * state is a plain Int, so nothing limits it to these constants. The fetch codes 16 to 19 and
     * the 4K codes 21 and 22 do not overlap.
     */
    companion object {
        const val ACTION_DEFAULT = "ACTION_DEFAULT"
        const val ACTION_UPDATE_SYSTEM = "ACTION_UPDATE_SYSTEM"
        const val ACTION_UPDATE_APPLICATION = "ACTION_UPDATE_APPLICATION"
        const val ACTION_UPDATE_SYSTEM_APPLICATION = "ACTION_UPDATE_SYSTEM_APPLICATION"
        const val ACTION_UHD_SET = "ACTION_UHD_SET"


        const val CONFIG_GET_START = 16//开始初始化
        const val CONFIG_GET_COMPLETED = 17//初始化结束
        const val CONFIG_GET_ERROR = 18//初始化异常
        const val CONFIG_GET_SUCCEED = 19 //初始化成功

        const val CONFIG_UHD_TURN_ON = 21 //打开4K
        const val CONFIG_UHD_TURN_OFF = 22 //关闭4K
    }
}
