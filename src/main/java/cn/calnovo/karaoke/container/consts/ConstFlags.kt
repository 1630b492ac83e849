package cn.calnovo.karaoke.container.consts

object ConstFlags {
    /**
     * Description:是否启动所有控制业务功能
     */
    @JvmField
    var enabled = true
}
