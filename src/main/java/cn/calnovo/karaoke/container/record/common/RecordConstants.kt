/*
 * Declares an empty interface carrying just an empty companion object.
 */
package cn.calnovo.karaoke.container.record.common

interface RecordConstants {
    companion object
}
