/*
 * Constants naming a cache database, its version and music-ID table.
 */
package cn.calnovo.karaoke.container.model.dao

object DbCache {
  const val NAME = "cache_db"
  const val VERSION = 1

  const val MUSIC_IDS = "music_ids"
}
