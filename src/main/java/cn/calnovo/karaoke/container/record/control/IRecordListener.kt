package cn.calnovo.karaoke.container.record.control

/**
 * The recording page's control of the accompaniment, as RecordFragment looks it up in
 * ListenerRegistry under this name.
 */
interface IRecordListener : RecordControl
