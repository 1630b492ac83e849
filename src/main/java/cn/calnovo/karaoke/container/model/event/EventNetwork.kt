package cn.calnovo.karaoke.container.model.event

import cn.calnovo.karaoke.container.model.bean.NetworkInfoExt

/**
 * 网络状态事件
 */
class EventNetwork(var info: NetworkInfoExt?)
