package cn.calnovo.karaoke.container.migrations.offline

import cn.calnovo.karaoke.container.model.dao.TableOfflineVersion

/**
 * What DbOfflineCheck found for an offline song database: whether its version row is to be
 * inserted or updated once the songs are imported, and that row.
 */
data class OfflineBean(var action: Action? = null, var tableOfflineVersion: TableOfflineVersion? = null) {
    enum class Action { INSERT, UPDATE }
}
