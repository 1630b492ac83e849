/*
 * Open layer over ChannelSessionTimer that adds no members of its own.
 */
package cn.calnovo.karaoke.container.channel

import cn.calnovo.karaoke.container.channel.lifecycle.ChannelSessionTimer

open class ChannelSubjectBase : ChannelSessionTimer()
