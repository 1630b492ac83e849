/*
 * Maps the single column named ids onto a nullable string.
 */
package cn.calnovo.karaoke.container.migrations.predicate

/**
 * Description: 一个对象表中的切面
 */
class PredicateMusicIds : Predicate {
	@Col(name = "ids")
	var ids: String? = null
}
