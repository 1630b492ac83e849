package cn.calnovo.karaoke.container.model.event

//本地歌曲删除事件
class EventLocalSongDelete
