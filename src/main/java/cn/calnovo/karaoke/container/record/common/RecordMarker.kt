/*
 * Declares an empty class with no state and no behaviour.
 */
package cn.calnovo.karaoke.container.record.common

class RecordMarker
