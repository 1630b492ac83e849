package cn.calnovo.karaoke.container.record.control

import cn.calnovo.karaoke.container.player.record.RecordEventListener

/**
 * The recording page's control of the accompaniment, as RecordFragment looks it up in
 * ListenerRegistry under this name.
 */
interface IRecordListener : RecordControl, RecordEventListener
