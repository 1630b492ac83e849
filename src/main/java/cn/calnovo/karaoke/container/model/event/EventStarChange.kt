package cn.calnovo.karaoke.container.model.event

import cn.calnovo.karaoke.container.model.net.BeanMusicList

/**
 * 收藏事件
 */
class EventStarChange(var musicInfo: BeanMusicList.MusicInfo)
