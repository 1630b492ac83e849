/*
 * Supplies MusicListVM with the adapter and RecyclerView it wires up, and receives the scroll
 * callbacks it forwards.
 */
package cn.calnovo.karaoke.container.presenter.music

import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.adapter.AdapterMusicsImpl

interface MusicListView {
    fun getAdapter(): AdapterMusicsImpl
    fun onListScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
    fun getRecyclerView(): RecyclerView
}
