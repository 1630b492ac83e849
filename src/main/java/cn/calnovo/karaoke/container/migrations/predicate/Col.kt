package cn.calnovo.karaoke.container.migrations.predicate

/**
 * Database column annotation.
 */
@MustBeDocumented
@Target(AnnotationTarget.FIELD)
annotation class Col(val name: String, val translate: String = "")
