/*
 * Maps the playlist columns music_no, pointTime and topTime onto serialNo, addTime and topTime.
 */
package cn.calnovo.karaoke.container.migrations.predicate

import java.sql.Date

/**
 * Description: 要迁移的歌单
 */
class PredicateUpgradePlayList : Predicate {

	@Col(name = "music_no")
	var serialNo: String? = null

	@Col(name = "pointTime")
	var addTime: Date? = null

	@Col(name = "topTime")
	var topTime: Date? = null

}
