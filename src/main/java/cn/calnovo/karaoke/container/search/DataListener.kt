/*
 * Callback that receives one non-null string per onData call.
 */
package cn.calnovo.karaoke.container.search

interface DataListener {

    fun onData( data: String )
}
