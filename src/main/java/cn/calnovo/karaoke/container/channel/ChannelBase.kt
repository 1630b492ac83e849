/*
 * Open subclass of BaseChannel that adds no members of its own.
 */
package cn.calnovo.karaoke.container.channel

open class ChannelBase : BaseChannel()
