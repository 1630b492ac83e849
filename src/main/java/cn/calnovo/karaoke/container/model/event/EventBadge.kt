package cn.calnovo.karaoke.container.model.event

/**更新Badge**/
class EventBadge constructor(val index: Int, val num: CharSequence)
