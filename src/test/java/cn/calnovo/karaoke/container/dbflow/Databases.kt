package cn.calnovo.karaoke.container.dbflow

import cn.calnovo.karaoke.container.model.net.MusicInfo_Table
import com.raizlabs.android.dbflow.config.AppGeneratedDatabaseHolder
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.config.TrackGeneratedDatabaseHolder
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Opens the app's databases as App.initDatabase does (a second call is a restart). */
fun initDatabases() {
    FlowManager.init(FlowConfig.Builder(RuntimeEnvironment.getApplication())
        .addDatabaseHolder(AppGeneratedDatabaseHolder::class.java)
        .addDatabaseHolder(TrackGeneratedDatabaseHolder::class.java)
        .build())
    MusicInfo_Table.index_index_serial_no.createIfNotExists()
}

/** Runs the main looper until the async work has called back, with a limit a loaded machine keeps to. */
fun awaitMain(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 60000
    while (!done() && System.currentTimeMillis() < end) {
        Thread.sleep(10)
        ShadowLooper.idleMainLooper()
    }
}
