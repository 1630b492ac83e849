/*
 * Keeps a process-wide map of RecordEventListeners by key; registering an existing key replaces
 * its listener.
 */
package cn.calnovo.karaoke.container.player.record

object ListenerRegistry {
    private val listeners = LinkedHashMap<String, RecordEventListener>()

    fun getListener(key: String): RecordEventListener? {
        return listeners[key]
    }

    fun register(key: String, listener: RecordEventListener) {
        listeners[key] = listener
    }
}
