/*
 * Serializable snapshot used to resume playback: song id, file path, track id, position, current
 * and a playing flag. id, path and trackId are fixed at construction. position, current and
 * isPlaying can change afterwards through the setters.
 */
package cn.calnovo.karaoke.container.player.advise

import java.io.Serializable

/**
 * 描述:恢复对象
 */
class RestorePlay(position: Int, id: String, path: String, trackId: Int, isPlaying: Boolean) : Serializable {
    val id: String
    val path: String
    val trackId: Int
    /**
     * current is not a constructor argument and starts at 0 until setCurrent is called.
     */
    private var current: Int = 0
    private var position: Int = 0
    private var isPlaying: Boolean = false

    init {
        this.position = position
        this.id = id
        this.path = path
        this.trackId = trackId
        this.isPlaying = isPlaying
    }

    fun getCurrent(): Int {
        // A negative value is clamped to 0 and written back, so later reads and toString also show
        // 0.
        if (current < 0) current = 0
        return current
    }

    fun setCurrent(current: Int) {
        this.current = current
    }

    fun getPosition(): Int {
        // This uses the same clamp-and-store rule as getCurrent. Example: setPosition(-5) followed
        // by getPosition() returns 0.
        if (position < 0) position = 0
        return position
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun isPlaying(): Boolean {
        return isPlaying
    }

    fun setPlaying(playing: Boolean) {
        isPlaying = playing
    }

    /**
     * The snapshot counts as invalid when either id or path is empty. trackId and position are not
     * checked.
     */
    fun invalid(): Boolean {
        return id.length == 0 || path.length == 0
    }

    override fun toString(): String {
        return "RestorePlay{" +
                "current=" + current + ", position=" + position +
                ", id='" + id + '\''.toString() +
                ", path='" + path + '\''.toString() +
                ", trackId=" + trackId +
                ", isPlaying=" + isPlaying +
                '}'.toString()
    }
}
