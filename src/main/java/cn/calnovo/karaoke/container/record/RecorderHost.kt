/*
 * RecorderHost adds no members of its own; RecordManager types its delegate with it.
 */
package cn.calnovo.karaoke.container.record

interface RecorderHost : Recorder
