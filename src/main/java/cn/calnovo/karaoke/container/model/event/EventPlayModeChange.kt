package cn.calnovo.karaoke.container.model.event

import cn.calnovo.karaoke.container.player.advise.PlayModel

/**
 * 播放模式变化事件
 */
class EventPlayModeChange(var playModel: PlayModel)
