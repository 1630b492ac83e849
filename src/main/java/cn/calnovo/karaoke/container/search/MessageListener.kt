/*
 * Callback that receives one non-null message string per onMessage call.
 */
package cn.calnovo.karaoke.container.search

interface MessageListener {

    fun onMessage( message: String )
}
