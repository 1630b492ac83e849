package cn.calnovo.karaoke.container.consts

object ConstFlags {
    /**
     * Description:是否启动所有控制业务功能
     */
    @JvmField
    var enabled = true

    /** The play mode the user left last (SYSTEM_PLAY_MODE), read as the splash opens. */
    @JvmField
    var isPlayModeBack = true
}
