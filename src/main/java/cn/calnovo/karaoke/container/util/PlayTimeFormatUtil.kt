/*
 * Formats millisecond play positions as mm:ss, or as hh:mm:ss once an hour is reached, reusing one
 * Formatter backed by a single StringBuilder. formatTime is synchronized because each call clears
 * and refills that shared builder.
 */
package cn.calnovo.karaoke.container.util

import java.util.Formatter
import java.util.Locale

class PlayTimeFormatUtil private constructor() {

    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PlayTimeFormatUtil()
        }
    }

    private var builder = StringBuilder()
    private var formatter: Formatter? = Formatter(builder, Locale.getDefault())

    @Synchronized
    fun formatTime(timeMs: Int): String {
        val totalSeconds: Int = timeMs / 1000
        val seconds: Int = totalSeconds % 60
        val minutes: Int = totalSeconds / 60 % 60
        val hours: Int = totalSeconds / 3600
        builder.setLength(0)
        // Example: 3725000 ms is 3725 s, giving 01:02:05, and 65000 ms gives 01:05; hours are not
        // capped at two digits.
        return if (hours > 0) formatter?.format("%02d:%02d:%02d", hours, minutes, seconds).toString() else formatter?.format("%02d:%02d", minutes, seconds).toString()
    }

}
