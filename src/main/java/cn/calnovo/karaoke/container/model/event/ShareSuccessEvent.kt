package cn.calnovo.karaoke.container.model.event

/**
 * 分享成功事件
 */
data class ShareSuccessEvent(var type: String? = null)
