/*
 * Maps old-schema column names onto properties named as in PredicateOfflineDb. For example,
 * music_name feeds name_norm and addtime feeds down_time. Only downstatus carries a translate
 * expression.
 */
package cn.calnovo.karaoke.container.migrations.predicate

import java.sql.Date

/**
 * Description: 迁移老v1.X离线数据到v2.X离线数据 Predicate 对象
 */
class PredicateUpgradeMusicInfo : Predicate {

	@Col(name = "addtime")
	var down_time: Date? = null

	/**
	 * The CASE turns a stored '1' into '3' and every other value into '0', and keeps the
	 * downstatus name through AS. For example, 1 becomes 3 and 2 becomes 0.
	 */
	@Col(name = "downstatus", translate = "(CASE downstatus WHEN '1' THEN '3' ELSE '0' END) AS downstatus")
	var down_state: Int = 0

	@Col(name = "music_name")
	var name_norm: String? = null

	@Col(name = "music_no")
	var serial_no: String? = null

	@Col(name = "music_version")
	var version: Int = 0

	@Col(name = "music_filemark")
	var file_mark: String? = null

	@Col(name = "music_vip")
	var charge: Int = 0

	@Col(name = "music_hd")
	var hd: Int = 0

	@Col(name = "music_org")
	var org: Int = 0

	@Col(name = "music_hot")
	var hot: Int = 0

	@Col(name = "music_type")
	var types: String? = null

	@Col(name = "music_volume")
	var volume: Int = 0

	@Col(name = "music_abbr")
	var abbr_norm: String? = null

	@Col(name = "musiclanguage")
	var language_norm: String? = null

	@Col(name = "actor_no")
	var actors_no: String? = null

	@Col(name = "actor_name")
	var actors_name: String? = null

	@Col(name = "actor_abbr")
	var actors_abbr: String? = null

	@Col(name = "actor_type")
	var actors_type: String? = null

}
