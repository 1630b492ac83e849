package cn.calnovo.karaoke.container.migrations.tool

/**
 * Description: 这是一个工具类
 */
object Utils {

	/**
	 *
	 * example:
	 * Utils.sqlAttach(/storage/xxx/yyy/www.db, dbAlias) -> ATTACH DATABASE '/storage/xxx/yyy/www.db' AS dbAlias
	 *
	 * @return attachDatabaseSQL
	 */
	@JvmStatic
	fun sqlAttach(path: String?, alias: String?): String {
		// single quotes are doubled so the path stays inside the SQL string literal
		return String.format("ATTACH DATABASE '%s' AS %s", path?.replace("'", "''"), alias)
	}

	/**
	 * @return detachDatabaseSQL
	 */
	@JvmStatic
	fun sqlDetach(alias: String?): String {
		// The alias goes in unquoted, so it must be a plain SQL identifier.
		return String.format("DETACH DATABASE %s", alias)
	}

}
