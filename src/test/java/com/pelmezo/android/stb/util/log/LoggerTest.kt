/*
 * Checks that the app's Logger hands its messages to the adapters added to the orhanobut Logger.
 * Debug messages arrive at priority 3 and errors at 6, the tag is null when none is given, and
 * format arguments are filled in.
 */
package com.pelmezo.android.stb.util.log

import com.orhanobut.logger.LogAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import com.orhanobut.logger.Logger as Orhanobut

class LoggerTest {

    private val lines = ArrayList<String>()

    /**
     * Adapters are held globally, so they are cleared after each test.
     */
    @After
    fun clear() = Orhanobut.clearLogAdapters()

    @Test
    fun everyNameReachesTheAdaptersTheAppAdds() {
        Orhanobut.addLogAdapter(object : LogAdapter {
            override fun isLoggable(priority: Int, tag: String?) = true
            override fun log(priority: Int, tag: String?, message: String) {
                lines.add("$priority $tag $message")
            }
        })
        Logger.debug("OemNode", "joined")
        Logger.error("failed")
        Logger.logFormat("update time(%dms)", 12L)
        assertEquals(listOf("3 OemNode joined", "6 null failed", "3 null update time(12ms)"), lines)
    }
}
