/*
 * Empty abstract root of the lifecycle types; ChannelSessionTimer extends it.
 */
package cn.calnovo.karaoke.container.channel.lifecycle

abstract class LifecycleBase
