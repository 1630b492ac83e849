/*
 * Marker interface with no members; instances are kept in ListenerRegistry.
 */
package cn.calnovo.karaoke.container.player.record

interface RecordEventListener
