/*
 * Exposes one shared ChannelSubject through instance, created on first access under a lock.
 */
package cn.calnovo.karaoke.container.channel

class ChannelSubject : ChannelSubjectBase() {
    companion object {
        // lazy模式：传入线程安全模式
        val instance by lazy (LazyThreadSafetyMode.SYNCHRONIZED){
            ChannelSubject()
        }
    }
}
