/*
 * Stand-in for the safframework coroutine helpers (com.safframework.kotlin.coroutines), written
 * for this project from their callers (RecordPlayer, RecordFragment, WetRecorder, Mp3Recorder,
 * BaseFragmentMusics, FragmentMusicAlbumListChild): scopes for background work and a helper that
 * runs a block on the main thread, over kotlinx-coroutines.
 */
package com.safframework.kotlin.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** A new scope on the IO threads, for waiting and polling. */
fun ioScope(): CoroutineScope = CoroutineScope(Dispatchers.IO)

/** A new scope on the computation threads, for recording, encoding and mixing. */
fun defaultScope(): CoroutineScope = CoroutineScope(Dispatchers.Default)

/** Runs the block on the main thread, from any thread or coroutine. */
fun runOnUI(block: () -> Unit) {
    CoroutineScope(Dispatchers.Main).launch { block() }
}
