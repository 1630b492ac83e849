/*
 * Describes an offline music row as @Col fields, each named exactly like its column and none using
 * translate. The property names match those in PredicateUpgradeMusicInfo, so both classes describe
 * the same set of values. Only down_time and down_state are public.
 */
package cn.calnovo.karaoke.container.migrations.predicate

import java.sql.Date

/**
 * Description: 迁移原始离线数据 Predicate 对象
 */
class PredicateOfflineDb : Predicate {
	@Col(name = "acc")
	private var acc: Int = 0

	@Col(name = "name_norm")
	private var name_norm: String? = null

	@Col(name = "actors_no")
	private var actors_no: String? = null

	/**
	 * Uses java.sql.Date, as the other migration mappings do for their time columns.
	 */
	@Col(name = "down_time")
	var down_time: Date? = null

	@Col(name = "down_state")
	var down_state: Int = 0

	@Col(name = "version")
	private var version: Int = 0

	@Col(name = "file_mark")
	private var file_mark: String? = null

	@Col(name = "charge")
	private var charge: Int = 0

	@Col(name = "hd")
	private var hd: Int = 0

	@Col(name = "org")
	private var org: Int = 0

	@Col(name = "volume")
	private var volume: Int = 0

	@Col(name = "actors_abbr")
	private var actors_abbr: String? = null

	@Col(name = "abbr_norm")
	private var abbr_norm: String? = null

	@Col(name = "serial_no")
	private var serial_no: String? = null

	@Col(name = "language_norm")
	private var language_norm: String? = null

	@Col(name = "actors_name")
	private var actors_name: String? = null

	@Col(name = "actors_type")
	private var actors_type: String? = null

	@Col(name = "types")
	private var types: String? = null

	@Col(name = "hot")
	private var hot: Int = 0
}
