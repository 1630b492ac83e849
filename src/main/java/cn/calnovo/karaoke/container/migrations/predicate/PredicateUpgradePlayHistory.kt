/*
 * Maps the sing-history columns music_no, singTimes and historyTime onto properties, two of which
 * have different names.
 */
package cn.calnovo.karaoke.container.migrations.predicate

import java.sql.Date

/**
 * Description: 迁移历史演唱表, 对象的 Predicate 对象
 */
class PredicateUpgradePlayHistory : Predicate {

	@Col(name = "music_no")
	var serialNo: String? = null

	@Col(name = "singTimes")
	var singTimes: Int = 0

	/**
	 * The column historyTime is read into updateTime.
	 */
	@Col(name = "historyTime")
	var updateTime: Date? = null
	
}
