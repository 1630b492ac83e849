package cn.calnovo.karaoke.container.campaign

/**
 * Implemented by the host app; CampaignJsBridge forwards page calls here, and any argument may be
 * null.
 */
interface CampaignCallback {
    //打开页面
    fun openPage(id: String?, module: String?, factory: String?)

    //获取免费体验vip
    fun getFreeVip(user: String?)

    //告诉app主动刷新一次
    fun updateUser()

    //关闭活动页
    fun close()

    //暂停播放
    fun releasePlay()

    //恢复播放
    fun restorePlay()

    //拨打电话
    fun dialPhone(phoneNum: String?)

    //复制
    fun copyText(text: String?)
}
