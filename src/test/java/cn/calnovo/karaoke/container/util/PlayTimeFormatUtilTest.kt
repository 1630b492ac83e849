/*
 * Checks formatTime on milliseconds: hours appear only from one hour up, and leftover milliseconds
 * are dropped.
 */
package cn.calnovo.karaoke.container.util

import org.junit.Assert.assertEquals
import org.junit.Test

class PlayTimeFormatUtilTest {

    @Test
    fun playTimeShowsHoursOnlyWhenThereAreAny() {
        val util = PlayTimeFormatUtil.instance
        assertEquals("01:05", util.formatTime(65_000))
        assertEquals("01:02:05", util.formatTime(3_725_000))
        assertEquals("00:00", util.formatTime(999))
    }
}
